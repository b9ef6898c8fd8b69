/*
 * Holds an action session id together with raw QR code image data.
 */
package com.talrovex.sso.bus.ao.token;

import lombok.Data;

@Data
public class ActionSessionId {

    private String qrCodeImageRaw;

    private String actionSessionId;

}

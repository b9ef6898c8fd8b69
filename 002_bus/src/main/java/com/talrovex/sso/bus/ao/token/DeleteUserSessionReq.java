/*
 * Carries the sub token whose user session is to be deleted.
 */
package com.talrovex.sso.bus.ao.token;

import lombok.Data;

@Data
public class DeleteUserSessionReq {
    private String subToken;
}

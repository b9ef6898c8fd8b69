/*
 * Pairs an action name with its arguments and an optional, possibly null, attachment.
 */
package com.talrovex.sso.bus.ao.token;

import lombok.Data;
import org.springframework.lang.Nullable;

@Data
public class ActionAdjuster {

    private ActionArgs actionArgs;

    private String action;

    @Nullable
    private Object attachment;

}

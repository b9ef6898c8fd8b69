/*
 * Holds only the session id string.
 */
package com.talrovex.sso.bus.ao.token;

import lombok.Data;

/**
 * 动作会话参数
 */
@Data
public class ActionArgs {

    private String id;
}

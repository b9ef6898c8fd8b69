/*
 * Action name with an untyped attachment.
 */
package com.talrovex.sso.bus.ao.token;

import lombok.Data;

/**
 * 动作会话结果; 超时时为空
 */
@Data
public class ActionSession {

    private String action;

    private Object attachment;
}

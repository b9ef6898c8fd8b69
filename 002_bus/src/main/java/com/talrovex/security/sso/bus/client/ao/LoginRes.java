/*
 * Login reply holding a token, a message and an untyped attachment.
 */
package com.talrovex.security.sso.bus.client.ao;

import lombok.Data;

/**
 * 登录结果
 */
@Data
public class LoginRes {

    private String token;

    private String message;

    private Object attachment;
}

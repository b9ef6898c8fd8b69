/*
 * Token an SSO user got from logging in, with the user id.
 */
package com.talrovex.sso.client.ato.vo;

import lombok.Data;

/**
 * SSO用户登录获得的令牌
 */
@Data
public class LoginTokenReq {

    private String token;

    private String userId;
}

/*
 * SSO user login request carrying account name and password.
 */
package com.talrovex.sso.client.ato.vo;

import lombok.Data;

/**
 * SSO用户登录请求
 */
@Data
public class LoginReq {

    private String accountName;

    private String password;
}

/*
 * Back-office user registration request with user name and password.
 */
package com.talrovex.sso.client.ato.ao;

import lombok.Data;

/**
 * 后台用户注册请求
 */
@Data
public class RegisterParam {

    private String userName;

    private String password;
}

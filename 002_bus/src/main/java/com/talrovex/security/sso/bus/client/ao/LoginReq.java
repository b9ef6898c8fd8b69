/*
 * Credentials plus a user type, held in a plain Lombok data class.
 */
package com.talrovex.security.sso.bus.client.ao;

import lombok.Data;

/**
 * 登录请求
 */
@Data
public class LoginReq {

    private String userType;

    private String userId;

    private String password;
}

/*
 * Names the token to end. Lombok generates its accessors.
 */
package com.talrovex.security.sso.bus.client.ao;

import lombok.Data;

/**
 * 登出请求
 */
@Data
public class LogoutReq {

    private String token;
}

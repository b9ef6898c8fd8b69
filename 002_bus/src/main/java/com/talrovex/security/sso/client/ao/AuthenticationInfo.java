/*
 * Account id and password pair. The all-args constructor builds it in one step.
 */
package com.talrovex.security.sso.client.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 发给SSO节点校验的账号密码
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AuthenticationInfo {

    private String userId;

    private String password;
}

/*
 * Carries only a user id. The all-args constructor wraps it in one call.
 */
package com.talrovex.security.sso.client.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 通知SSO节点登出的用户
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserInfo {

    private String userId;
}

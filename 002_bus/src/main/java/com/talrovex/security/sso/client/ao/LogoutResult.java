/*
 * Node reply to a logout. success is a Boolean object and may be null.
 */
package com.talrovex.security.sso.client.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * SSO节点的登出结果
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LogoutResult {

    private Boolean success;

    private String message;
}

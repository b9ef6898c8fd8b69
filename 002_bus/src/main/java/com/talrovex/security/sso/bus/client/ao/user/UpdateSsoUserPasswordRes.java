/*
 * Result of a password change. Unlike the other user results, it has no success or fail factories.
 */
package com.talrovex.security.sso.bus.client.ao.user;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 修改用户密码结果
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UpdateSsoUserPasswordRes {

    private boolean success;

    private String message;
}

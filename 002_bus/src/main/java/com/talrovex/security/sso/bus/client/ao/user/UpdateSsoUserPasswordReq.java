/*
 * Names the user, by type and id, and the new password.
 */
package com.talrovex.security.sso.bus.client.ao.user;

import lombok.Data;

/**
 * 修改用户密码请求
 */
@Data
public class UpdateSsoUserPasswordReq {

    private String userType;

    private String userId;

    private String password;
}

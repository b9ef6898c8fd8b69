/*
 * User id and new password sent to an SSO node.
 */
package com.talrovex.security.sso.user.api.ao;

import lombok.Data;

/**
 * SSO节点修改密码请求
 */
@Data
public class UpdateUserPasswordReq {

    private String userId;

    private String password;
}

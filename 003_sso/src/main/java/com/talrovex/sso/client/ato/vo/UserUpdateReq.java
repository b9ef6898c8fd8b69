/*
 * Request body that carries a user's id, type, account name and password for syncing.
 */
package com.talrovex.sso.client.ato.vo;

import lombok.Data;

/**
 * SSO用户信息同步请求
 */
@Data
public class UserUpdateReq {

    private String userId;

    private String userType;

    private String accountName;

    private String userPwd;
}

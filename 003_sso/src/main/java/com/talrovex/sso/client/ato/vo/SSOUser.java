/*
 * SSO user found by token verification: id, type, account name and nickname.
 */
package com.talrovex.sso.client.ato.vo;

import lombok.Data;

/**
 * 令牌验证得到的SSO用户
 */
@Data
public class SSOUser {

    private String userId;

    private String userType;

    private String accountName;

    private String nickName;
}

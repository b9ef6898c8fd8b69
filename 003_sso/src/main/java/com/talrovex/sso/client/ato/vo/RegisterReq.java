/*
 * SSO user registration request: ids, type, account, password, nickname, phone and a bizJson
 * string.
 */
package com.talrovex.sso.client.ato.vo;

import lombok.Data;

/**
 * SSO用户注册请求
 */
@Data
public class RegisterReq {

    private String userId;

    private String userType;

    private String accountName;

    private String userPwd;

    private String nickName;

    private String userPhone;

    private String bizJson;
}

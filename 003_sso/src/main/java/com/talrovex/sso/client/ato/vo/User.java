/*
 * One entry of an SSO user list: id, account, nickname, phone, password and enabled flag, with
 * login count and IP, last login time and creation time.
 */
package com.talrovex.sso.client.ato.vo;

import java.util.Date;

import lombok.Data;

/**
 * SSO用户列表项
 */
@Data
public class User {

    private String userId;

    private String accountName;

    private String nickName;

    private String userPhone;

    private String userPwd;

    private Integer isEnable;

    private Integer loginCount;

    private String loginIp;

    private Date lastLoginTime;

    private Date createTime;
}

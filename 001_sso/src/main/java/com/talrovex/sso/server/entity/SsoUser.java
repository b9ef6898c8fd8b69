/*
 * SSO account row with Lombok accessors: a numeric key and an external userId, login name and
 * password hash, profile fields, enable flag, row state and login tracking.
 */
package com.talrovex.sso.server.entity;

import java.util.Date;

import lombok.Data;

/**
 * sso用户, 由各应用注册同步; 密码为MD5
 */
@Data
public class SsoUser {

    private Long id;

    private String userId;

    private String userType;

    private String accountName;

    private String userPwd;

    private Date createTime;

    private Date updateTime;

    private Integer dbState;

    private String loginIp;

    private Integer loginCount;

    private Date lastLoginTime;

    private Integer isEnable;

    private String bizJson;

    private String nickName;

    private String userPhone;
}

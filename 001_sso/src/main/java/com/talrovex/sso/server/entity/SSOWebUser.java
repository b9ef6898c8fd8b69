/*
 * Back-office account row with Lombok-generated accessors: generated id, login name, stored
 * password hash, type and last-login tracking.
 */
package com.talrovex.sso.server.entity;

import java.util.Date;

import lombok.Data;

/**
 * 后台用户, 密码为MD5
 */
@Data
public class SSOWebUser {

    private String userId;

    private String username;

    private String password;

    private String userType;

    private String loginIp;

    private Integer loginCount;

    private Date lastLoginTime;

    private Date createTime;
}

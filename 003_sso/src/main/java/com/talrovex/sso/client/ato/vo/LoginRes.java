/*
 * Back-office login result: user id, name and type, with last login time, count and IP.
 */
package com.talrovex.sso.client.ato.vo;

import java.util.Date;

import lombok.Data;

/**
 * 后台用户登录结果
 */
@Data
public class LoginRes {

    private String userId;

    private String userName;

    private String userType;

    private Date lastLoginTime;

    private Integer loginCount;

    private String loginIp;
}

/*
 * Links a userId string to a role id, with row state and timestamps.
 */
package com.talrovex.sso.server.entity;

import java.util.Date;

import lombok.Data;

/**
 * 用户和角色的关联
 */
@Data
public class SsoUserRole {

    private Integer id;

    private String userId;

    private Integer roleId;

    private Integer dbState;

    private Date createTime;

    private Date updateTime;
}

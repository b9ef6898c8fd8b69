/*
 * Role row with Lombok accessors: name, enable flag, row state and timestamps.
 */
package com.talrovex.sso.server.entity;

import java.util.Date;

import lombok.Data;

/**
 * 角色
 */
@Data
public class SsoRole {

    private Integer id;

    private String name;

    private Integer isEnable;

    private Integer dbState;

    private Date createTime;

    private Date updateTime;
}

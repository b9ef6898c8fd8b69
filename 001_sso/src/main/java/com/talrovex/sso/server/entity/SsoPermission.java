/*
 * Permission row that belongs to one app, with an optional parent id, a menu flag, an enable flag,
 * an icon, row state and timestamps; Lombok adds the accessors.
 */
package com.talrovex.sso.server.entity;

import java.util.Date;

import lombok.Data;

/**
 * 权限(含菜单)
 */
@Data
public class SsoPermission {

    private Integer id;

    private Integer appId;

    private Long parentId;

    private String name;

    private Integer isMenu;

    private Integer isEnable;

    private String icon;

    /**
     * 查询时标记角色是否拥有该权限, 不入库
     */
    private Boolean checked;

    private Integer dbState;

    private Date createTime;

    private Date updateTime;
}

/*
 * Links one role to one permission within an app, with row state and timestamps; Lombok adds the
 * accessors and the no-argument constructor.
 */
package com.talrovex.sso.server.entity;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 角色和权限的关联
 */
@Data
@NoArgsConstructor
public class SsoRelation {

    private Integer id;

    private Integer appId;

    private Integer roleId;

    private Integer permissionId;

    private Integer dbState;

    private Date createTime;

    private Date updateTime;

    /**
     * Sets only the three link ids; id, dbState and both timestamps stay null.
     */
    public SsoRelation(Integer appId, Integer roleId, Integer permissionId) {
        this.appId = appId;
        this.roleId = roleId;
        this.permissionId = permissionId;
    }
}

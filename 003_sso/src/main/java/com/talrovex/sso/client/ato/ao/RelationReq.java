/*
 * Request linking one permission to one role within an app.
 */
package com.talrovex.sso.client.ato.ao;

import lombok.Data;

/**
 * 角色权限关联请求
 */
@Data
public class RelationReq {

    private Integer appId;

    private Integer roleId;

    private Integer permissionId;
}

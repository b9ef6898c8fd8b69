/*
 * Permission tree query filtered by app, role and enabled flag.
 */
package com.talrovex.sso.client.ato.ao;

import lombok.Data;

/**
 * 权限树查询请求
 */
@Data
public class PermissionReq {

    private Integer appId;

    private Integer roleId;

    private Integer isEnable;
}

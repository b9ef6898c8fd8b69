/*
 * Request to save a permission under an app and parent; an id means update.
 */
package com.talrovex.sso.client.ato.ao;

import lombok.Data;

/**
 * 权限信息保存请求; 带id时修改, 否则新增
 */
@Data
public class PermissionInfo {

    private Integer id;

    private Integer appId;

    private Long parentId;

    private String name;

    private Integer isMenu;

    private Integer isEnable;

    private String icon;
}

/*
 * Carries one permission entry for API responses; Lombok @Data generates accessors, equals,
 * hashCode and toString, and Swagger annotations describe each field.
 */
package com.talrovex.sso.client.ato.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class PermissionRes {
    @ApiModelProperty("应用id")
    private int appId;

    @ApiModelProperty("父ID")
    private long parentId;

    @ApiModelProperty("权限名称")
    private String name;

    @ApiModelProperty("是否菜单")
    private int isMenu;

    @ApiModelProperty("是否启用")
    private int isEnable;

    @ApiModelProperty("图标")
    private String icon;

    /**
     * A boolean, whereas the menu and enable flags above are int values.
     */
    @ApiModelProperty("是否有这个权限")
    private boolean checked;

}

/*
 * Paged role query with a name filter, page number and size.
 */
package com.talrovex.sso.client.ato.ao;

import lombok.Data;

/**
 * 角色分页查询请求
 */
@Data
public class RolePageReq {

    private String name;

    private Integer pageNo;

    private Integer pageSize;
}

/*
 * Paging query scoped to one user type. page and limit are nullable Integers.
 */
package com.talrovex.security.sso.bus.client.ao.user;

import lombok.Data;

/**
 * 用户列表请求
 */
@Data
public class ListSsoUsersReq {

    private String userType;

    private Integer page;

    private Integer limit;
}

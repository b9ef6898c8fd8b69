/*
 * Node paging query. page and limit are nullable Integers.
 */
package com.talrovex.security.sso.user.api.ao;

import lombok.Data;

/**
 * SSO节点用户列表请求
 */
@Data
public class ListUsersReq {

    private Integer page;

    private Integer limit;
}

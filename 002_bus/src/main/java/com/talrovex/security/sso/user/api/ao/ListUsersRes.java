/*
 * Node user page, given as a long total plus attribute maps.
 */
package com.talrovex.security.sso.user.api.ao;

import java.util.List;

import lombok.Data;

/**
 * SSO节点用户列表结果
 */
@Data
public class ListUsersRes {

    private long total;

    private List<UserAttrs> users;
}

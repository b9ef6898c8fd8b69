/*
 * Page of user attribute maps with a total count and a status.
 */
package com.talrovex.security.sso.bus.client.ao.user;

import com.talrovex.security.sso.user.api.ao.UserAttrs;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户列表结果
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ListSsoUsersRes {

    private boolean success;

    private String message;

    private long total;

    private List<UserAttrs> users;

    public static ListSsoUsersRes success(long total, List<UserAttrs> users) {
        return new ListSsoUsersRes(true, "ok", total, users);
    }

    public static ListSsoUsersRes fail(String message) {
        // fail sets total to 0 and users to null, so a reader checks success before using users.
        return new ListSsoUsersRes(false, message, 0, null);
    }
}

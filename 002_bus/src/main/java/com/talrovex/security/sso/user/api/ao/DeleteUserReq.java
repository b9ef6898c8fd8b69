/*
 * Ids of the users to delete on a node. The all-args constructor takes the list.
 */
package com.talrovex.security.sso.user.api.ao;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * SSO节点删除用户请求
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DeleteUserReq {

    private List<String> userIds;
}

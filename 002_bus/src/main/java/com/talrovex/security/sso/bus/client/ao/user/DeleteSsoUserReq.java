/*
 * Lists the user ids to delete within one user type.
 */
package com.talrovex.security.sso.bus.client.ao.user;

import java.util.List;

import lombok.Data;

/**
 * 删除用户请求
 */
@Data
public class DeleteSsoUserReq {

    private String userType;

    private List<String> userIds;
}

/*
 * Pairs a user type with the UniversalUser to be created.
 */
package com.talrovex.security.sso.bus.client.ao.user;

import com.talrovex.security.consensus.UniversalUser;
import lombok.Data;

/**
 * 添加用户请求, 由 userType 对应的SSO节点处理
 */
@Data
public class AddSsoUserReq {

    private String userType;

    private UniversalUser user;
}

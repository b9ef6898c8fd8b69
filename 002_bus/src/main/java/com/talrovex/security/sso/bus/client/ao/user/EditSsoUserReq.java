/*
 * Pairs a user type with the UniversalUser holding the new values.
 */
package com.talrovex.security.sso.bus.client.ao.user;

import com.talrovex.security.consensus.UniversalUser;
import lombok.Data;

/**
 * 修改用户请求, 由 userType 对应的SSO节点处理
 */
@Data
public class EditSsoUserReq {

    private String userType;

    private UniversalUser user;
}

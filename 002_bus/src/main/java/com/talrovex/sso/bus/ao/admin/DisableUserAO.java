/*
 * User id and user type naming a disabled user.
 */
package com.talrovex.sso.bus.ao.admin;

import lombok.Data;

/**
 * 被禁用的用户
 */
@Data
public class DisableUserAO {

    private String userId;

    private String userType;
}

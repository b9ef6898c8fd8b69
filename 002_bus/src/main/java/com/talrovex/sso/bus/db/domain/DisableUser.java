/*
 * Row holding an id, a user id and a user type.
 */
package com.talrovex.sso.bus.db.domain;

import lombok.Data;

/**
 * 被禁用的用户
 */
@Data
public class DisableUser {

    private Long id;

    private String userId;

    private String userType;
}

/*
 * User type paired with the list of attribute names.
 */
package com.talrovex.security.sso.user.api.ao;

import java.util.List;

import lombok.Data;

/**
 * SSO节点的用户元数据: 用户类型与用户属性名
 */
@Data
public class UserMetadata {

    private String userType;

    private List<String> attrs;
}

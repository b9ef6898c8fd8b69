package com.talrovex.security.sso.user.api.ao;

import java.util.HashMap;

/**
 * SSO节点的用户属性
 */
public class UserAttrs extends HashMap<String, Object> {
}

package com.talrovex.security.sso.bus.client.ao.user;

import java.util.HashMap;

/**
 * SSO用户属性
 */
public class SsoUserAttrs extends HashMap<String, Object> {
}

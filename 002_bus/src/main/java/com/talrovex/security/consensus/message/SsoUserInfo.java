/*
 * Identity that VerifyRes carries after a token check.
 */
package com.talrovex.security.consensus.message;

import org.springframework.util.StringUtils;

import lombok.Data;

/**
 * SSO用户
 */
@Data
public class SsoUserInfo {

    private String userId;

    private String userType;

    private String userLevel;

    private Object attachment;

    public boolean hasUserIdAndType() {
        // hasText is false for null, empty or whitespace-only strings, so each field needs at
        // least one visible character.
        return StringUtils.hasText(userId) && StringUtils.hasText(userType);
    }
}

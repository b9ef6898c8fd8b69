/*
 * Outcome of adding a user. success() fills true and "ok", and fail(message) fills false with the
 * given text, so callers rarely need the constructors.
 */
package com.talrovex.security.sso.bus.client.ao.user;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户操作结果
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AddSsoUserRes {

    private boolean success;

    private String message;

    public static AddSsoUserRes success() {
        return new AddSsoUserRes(true, "ok");
    }

    public static AddSsoUserRes fail(String message) {
        return new AddSsoUserRes(false, message);
    }
}

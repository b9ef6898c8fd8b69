/*
 * Outcome of deleting users. success() gives true with "ok", and fail(message) gives false with
 * the caller's text, covering both results without the constructors.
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
public class DeleteSsoUserRes {

    private boolean success;

    private String message;

    public static DeleteSsoUserRes success() {
        return new DeleteSsoUserRes(true, "ok");
    }

    public static DeleteSsoUserRes fail(String message) {
        return new DeleteSsoUserRes(false, message);
    }
}

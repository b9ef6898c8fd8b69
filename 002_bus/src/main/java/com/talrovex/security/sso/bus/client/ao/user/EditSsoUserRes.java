/*
 * Outcome of editing a user. success() gives true with "ok", and fail(message) gives false with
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
public class EditSsoUserRes {

    private boolean success;

    private String message;

    public static EditSsoUserRes success() {
        return new EditSsoUserRes(true, "ok");
    }

    public static EditSsoUserRes fail(String message) {
        return new EditSsoUserRes(false, message);
    }
}

/*
 * Result of a token check. On success it carries the user's SsoUserInfo.
 */
package com.talrovex.security.sso.bus.client.ao;

import com.talrovex.security.consensus.message.SsoUserInfo;
import lombok.Data;

/**
 * Token验证结果; 失败时 pass 为 false, 带错误码与原因
 */
@Data
public class VerifyRes {

    private boolean pass;

    private Integer code;

    private String message;

    private SsoUserInfo ssoUser;

    public static VerifyRes fail(Integer code, String message) {
        // fail sets only code and message, so pass keeps its default false and ssoUser stays null.
        VerifyRes verifyRes = new VerifyRes();
        verifyRes.setCode(code);
        verifyRes.setMessage(message);
        return verifyRes;
    }
}

/*
 * Token owner's id and type, a message, and the TokenStore read for the token, any of which may be
 * null.
 */
package com.talrovex.sso.bus.db.ao;

import com.talrovex.sso.bus.db.domain.TokenStore;
import lombok.Data;

/**
 * 令牌解析结果: 已登出的令牌只带登出消息
 */
@Data
public class TokenOpsInfo {

    private String userId;

    private String userType;

    private String message;

    private TokenStore tokenStore;
}

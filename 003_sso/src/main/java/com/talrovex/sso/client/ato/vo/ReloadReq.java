/*
 * Request naming the token whose expiry is extended or which is cleared.
 */
package com.talrovex.sso.client.ato.vo;

import lombok.Data;

/**
 * 令牌延时或清除请求
 */
@Data
public class ReloadReq {

    private String token;
}

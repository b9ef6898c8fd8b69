/*
 * Token check input that adds the caller's IP, HTTP method and URL to the token.
 */
package com.talrovex.security.sso.bus.client.ao;

import lombok.Data;

/**
 * Token验证请求; url 为空时不做接口限流
 */
@Data
public class VerifyReq {

    private String token;

    private String ip;

    private String method;

    private String url;
}

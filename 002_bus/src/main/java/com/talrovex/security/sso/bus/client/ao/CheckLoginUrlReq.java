/*
 * Carries the URL to be tested. Lombok generates its accessors.
 */
package com.talrovex.security.sso.bus.client.ao;

import lombok.Data;

/**
 * 检测登录URL请求
 */
@Data
public class CheckLoginUrlReq {

    private String url;
}

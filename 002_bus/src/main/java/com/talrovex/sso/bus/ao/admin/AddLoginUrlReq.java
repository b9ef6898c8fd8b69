/*
 * Single URL to be added. Lombok generates its accessors.
 */
package com.talrovex.sso.bus.ao.admin;

import lombok.Data;

/**
 * 添加登录页面
 */
@Data
public class AddLoginUrlReq {

    private String url;
}

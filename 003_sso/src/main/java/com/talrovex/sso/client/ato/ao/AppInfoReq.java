/*
 * Request to save an app by name and server name.
 */
package com.talrovex.sso.client.ato.ao;

import lombok.Data;

/**
 * 应用信息保存请求
 */
@Data
public class AppInfoReq {

    private String name;

    private String serverName;
}

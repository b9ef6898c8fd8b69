/*
 * Either an id or a type. Both fields are nullable.
 */
package com.talrovex.sso.bus.ao.admin;

import lombok.Data;

/**
 * 删除SSO客户端, 按类型或ID
 */
@Data
public class DeleteSsoClientReq {

    private Long id;

    private String type;
}

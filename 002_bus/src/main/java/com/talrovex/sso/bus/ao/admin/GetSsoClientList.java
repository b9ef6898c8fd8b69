/*
 * Paging query with nullable page and limit Integers.
 */
package com.talrovex.sso.bus.ao.admin;

import lombok.Data;

/**
 * SSO客户端分页查询
 */
@Data
public class GetSsoClientList {

    private Integer page;

    private Integer limit;
}

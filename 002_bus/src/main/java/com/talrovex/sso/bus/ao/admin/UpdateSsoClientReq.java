/*
 * Updated client fields. Unlike the add request, loadBalanced has no default here and may stay
 * null.
 */
package com.talrovex.sso.bus.ao.admin;

import lombok.Data;

/**
 * 修改SSO客户端
 */
@Data
public class UpdateSsoClientReq {

    private Long id;

    private String host;

    private Integer port;

    private String type;

    private Integer loadBalanced;
}

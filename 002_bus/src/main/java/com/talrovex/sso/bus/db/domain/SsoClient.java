/*
 * Client node row with host, port, type and an Integer loadBalanced flag.
 */
package com.talrovex.sso.bus.db.domain;

import lombok.Data;

/**
 * SSO客户端节点, 一种用户类型一个
 */
@Data
public class SsoClient {

    private Long id;

    private String host;

    private Integer port;

    private String type;

    private Integer loadBalanced;
}

/*
 * Host and port plus a primitive loadBalanced flag that defaults to false.
 */
package com.talrovex.sso.bus.discovery;

import lombok.Data;

/**
 * SSO客户端节点地址
 */
@Data
public class ServerInfo {

    private String host;

    private Integer port;

    private boolean loadBalanced;
}

package com.talrovex.sso.bus.ao.admin;

import lombok.Data;

/**
 * 添加SSO客户端; loadBalanced 为 1 时经服务发现调用, 否则按 host:port
 */
@Data
public class AddSsoClientReq {

    private String host;

    private Integer port;

    private String type;

    private Integer loadBalanced = 0;
}

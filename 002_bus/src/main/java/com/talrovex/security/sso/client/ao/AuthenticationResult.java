/*
 * Node reply to a credential check. pass is a Boolean object, so it can be null as well as true or
 * false.
 */
package com.talrovex.security.sso.client.ao;

import java.util.List;

import lombok.Data;

/**
 * SSO节点的校验结果: 通过时带用户id, 允许的IP列表, 层级与附加内容
 */
@Data
public class AuthenticationResult {

    private Boolean pass;

    private String message;

    private String userId;

    private List<String> ipList;

    private String userLevel;

    private Object attachment;
}

/*
 * User record sent to an SSO node. Lombok @Data supplies accessors, equals and hashCode over all
 * five fields.
 */
package com.talrovex.security.consensus;

import java.util.List;

import lombok.Data;

/**
 * SSO节点上的用户: 账号, 密码, 允许的IP列表, 层级与附加内容
 */
@Data
public class UniversalUser {

    private String userId;

    private String password;

    private List<String> ipList;

    private String userLevel;

    private Object attachment;
}

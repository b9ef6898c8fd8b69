/*
 * Edit result reported by an SSO node as a success flag and a message.
 */
package com.talrovex.security.sso.user.api.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * SSO节点的用户操作结果
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class EditUserRes {

    private boolean success;

    private String message;
}

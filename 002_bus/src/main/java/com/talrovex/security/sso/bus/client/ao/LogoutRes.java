/*
 * Logout reply with an int code and a message, built through its all-args constructor.
 */
package com.talrovex.security.sso.bus.client.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 登出结果
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LogoutRes {

    private int code;

    private String message;
}

/*
 * Result of enabling login, given as a success flag and a message, built through the all-args
 * constructor.
 */
package com.talrovex.sso.bus.ao.admin;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 开启登录结果
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class EnableLoginRes {

    private boolean success;

    private String message;
}

/*
 * Holds a single boolean answer. The all-args constructor lets a caller build it as new
 * CheckLoginUrlRes(pass).
 */
package com.talrovex.security.sso.bus.client.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 检测登录URL结果: pass 为 true 时该URL是启用的登录地址
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CheckLoginUrlRes {

    private boolean pass;
}

/*
 * Wraps a list of URL strings. The all-args constructor takes that list directly.
 */
package com.talrovex.security.sso.bus.client.ao;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 启用的登录地址
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GetLoginUrlRes {

    private List<String> urls;
}

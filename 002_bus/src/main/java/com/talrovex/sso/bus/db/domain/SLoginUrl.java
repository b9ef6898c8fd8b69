/*
 * Login URL row with a nullable Integer state.
 */
package com.talrovex.sso.bus.db.domain;

import lombok.Data;

/**
 * 登录页面; state 1 为启用
 */
@Data
public class SLoginUrl {

    private Long id;

    private String url;

    private Integer state;
}

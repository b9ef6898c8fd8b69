/*
 * Login IP and device, the allowed IP list, the level and an attachment.
 */
package com.talrovex.sso.bus.db.domain;

import java.util.List;

import lombok.Data;

/**
 * 令牌在 Redis 中保存的内容
 */
@Data
public class TokenStore {

    private String ip;

    private String device;

    private List<String> ips;

    private String userLevel;

    private Object attachment;
}

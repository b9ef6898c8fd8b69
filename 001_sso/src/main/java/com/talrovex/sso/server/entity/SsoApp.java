/*
 * Application row with Lombok accessors: display name, service code, enable flag, row state and
 * create/update timestamps.
 */
package com.talrovex.sso.server.entity;

import java.util.Date;

import lombok.Data;

/**
 * 应用
 */
@Data
public class SsoApp {

    private Integer id;

    private String name;

    /**
     * 服务编码, 权限变更时作为jms消息发出
     */
    private String serverName;

    private Integer isEnable;

    private Integer dbState;

    private Date createTime;

    private Date updateTime;
}

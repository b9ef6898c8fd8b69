/*
 * SimpleSqlProvider maps this class to t_online_user, so expireTime becomes expire_time, loginIp
 * becomes login_ip and deviceInfo becomes device_info.
 */
package com.talrovex.sso.bus.db.domain;

import com.talrovex.common.mysql_mybatis.mybatis.annotation.Table;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 在线用户令牌
 */
@Data
@Table("t_online_user")
public class OnlineUser {

    private Long id;

    private String userId;

    private String userType;

    private String token;

    private LocalDateTime expireTime;

    private String loginIp;

    private String deviceInfo;
}

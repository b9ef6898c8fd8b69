/*
 * One logged-in device. Its times are strings here, unlike the LocalDateTime expireTime in
 * OnlineUser.
 */
package com.talrovex.sso.bus.ao.admin;

import lombok.Data;

/**
 * 用户在线设备
 */
@Data
public class OnlineUserDevice {

    private Long id;

    private String token;

    private String deviceInfo;

    private String loginIp;

    private String loginTime;

    private String expireTime;
}

/*
 * Sub-token, device, IP and creation time, with the time kept as a string.
 */
package com.talrovex.sso.bus.ao.token;

import lombok.Data;

/**
 * 登录的子设备
 */
@Data
public class ChildDevice {

    private String subToken;

    private String device;

    private String ip;

    private String createTime;
}

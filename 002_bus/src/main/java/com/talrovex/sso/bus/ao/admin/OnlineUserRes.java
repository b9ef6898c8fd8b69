package com.talrovex.sso.bus.ao.admin;

import com.talrovex.security.consensus.message.SsoUserInfo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 在线人员响应
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
public class OnlineUserRes {

    /**
     * 在线总数
     */
    private long total;

    /**
     * 在线用户信息
     */
    private List<SsoUserInfo> ssoUsers;
}

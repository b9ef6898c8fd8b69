package com.talrovex.sso.bus.ao.admin;

import com.talrovex.security.consensus.message.SsoUserInfo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 开启登录请求
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class EnableLoginReq {

    /**
     * 用户
     */
    private SsoUserInfo ssoUser;

    /**
     * 是否开启登录
     */
    private boolean enableLogin;

}

package com.talrovex.sso.bus.utils;

import com.talrovex.common.tools.util.Maps;
import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.db.domain.TokenConfig;

import java.util.function.Consumer;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Applies the config's RejectPolicy once a user's login count is reached.
 */
public class RejectUtil {

    /**
     * REJECT hands the rejectMessage, with ${device} and ${ip} filled from the context, to the
     * callback that takes the older sessions offline; QUEUE refuses the new login.
     */
    public static void checkLoginCount(TokenConfig tokenConfig, LoginContext loginContext, Consumer<String> rejectCallback) throws SsoBusException {
        if (tokenConfig.getRejectPolicy() == RejectPolicy.REJECT) {
            rejectCallback.accept(StringUtil.template(tokenConfig.getRejectMessage(),
                    Maps.of("device", loginContext.getDevice(), "ip", loginContext.getIp())));
        } else {
            SsoBusException.raise("已达到最大登录数，请先退出其他设备");
        }
    }

    /**
     * 新登录的设备与IP
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class LoginContext {

        private String device;

        private String ip;
    }
}

/*
 * Maps a user type to the ServerInfo of its registered sub-application through the given mapper. A
 * null or unknown type is rejected with SsoBusException.
 */
package com.talrovex.sso.bus.utils;

import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.db.domain.SsoClient;
import com.talrovex.sso.bus.db.mapper.SsoClientMapper;
import com.talrovex.sso.bus.discovery.ServerInfo;

import java.util.Objects;

import org.springframework.beans.BeanUtils;

public class SsoClientFindUtil {

    public static ServerInfo getByUserType(String userType, SsoClientMapper ssoClientMapper) throws SsoBusException {
        if (Objects.isNull(userType)) {
            SsoBusException.raise("不识别的用户类型");
        }
        SsoClient ssoClient = ssoClientMapper.getByType(userType);
        if (Objects.isNull(ssoClient)) {
            SsoBusException.raise("不识别的用户类型(check sso client)");
        }
        ServerInfo serverInfo = new ServerInfo();
        BeanUtils.copyProperties(ssoClient, serverInfo);
        // The numeric loadBalanced column becomes a boolean: 1 is true, and any other value is
        // false.
        serverInfo.setLoadBalanced(ssoClient.getLoadBalanced() == 1);
        return serverInfo;
    }

}

/*
 * Pairs server information with user information as the input for logout handling.
 */
package com.talrovex.sso.bus.ao.token;

import com.talrovex.security.sso.client.ao.UserInfo;
import com.talrovex.sso.bus.discovery.ServerInfo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Constructor argument order is server info, then user info.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LogoutLogicReq {

    private ServerInfo serverInfo;

    private UserInfo userInfo;

}

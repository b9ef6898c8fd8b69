/*
 * Groups server and authentication information into one password-check request.
 */
package com.talrovex.sso.bus.ao.token;

import com.talrovex.security.sso.client.ao.AuthenticationInfo;
import com.talrovex.sso.bus.discovery.ServerInfo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-argument constructor takes server info first, then authentication info.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CheckUserPasswordReq {

    private ServerInfo serverInfo;

    private AuthenticationInfo authenticationInfo;

}

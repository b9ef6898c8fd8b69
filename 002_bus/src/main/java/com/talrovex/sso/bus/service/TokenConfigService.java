/*
 * Reads the token configuration for one user type and updates it; only the update declares
 * SsoBusException.
 */
package com.talrovex.sso.bus.service;

import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.ao.admin.TokenConfigRes;
import com.talrovex.sso.bus.ao.admin.UpdateTokenConfigReq;

public interface TokenConfigService {

    TokenConfigRes getTokenConfig(String userType);

    void updateTokenConfig(UpdateTokenConfigReq req) throws SsoBusException;

}

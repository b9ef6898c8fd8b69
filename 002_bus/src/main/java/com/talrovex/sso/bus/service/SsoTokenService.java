/*
 * Token-side queries: check a login URL request, list the token types and return the login URLs.
 */
package com.talrovex.sso.bus.service;

import com.talrovex.security.sso.bus.client.ao.CheckLoginUrlReq;
import com.talrovex.security.sso.bus.client.ao.CheckLoginUrlRes;
import com.talrovex.security.sso.bus.client.ao.GetLoginUrlRes;

import java.util.List;

public interface SsoTokenService {

    CheckLoginUrlRes checkLoginUrl(CheckLoginUrlReq req);

    List<String> tokenTypes();

    GetLoginUrlRes getLoginUrls();

}

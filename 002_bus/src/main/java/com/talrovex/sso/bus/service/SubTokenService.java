package com.talrovex.sso.bus.service;

import com.talrovex.security.sso.bus.client.ao.LoginReq;
import com.talrovex.security.sso.bus.client.ao.LoginRes;
import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.ao.token.ChildDevice;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.lang.Nullable;

public interface SubTokenService {

    /**
     * Logs in through a sub token. The servlet request is passed alongside the login body.
     */
    LoginRes subTokenLogin(LoginReq req, HttpServletRequest request) throws SsoBusException;

    String newSubTokenByToken(String token, String type, String userId) throws SsoBusException;

    /**
     * subToken may be null. The token and tokenType are still required.
     */
    void markSubTokenOffline(@Nullable String subToken, String token, String tokenType) throws SsoBusException;

    /**
     * Lists the child devices linked to the token.
     */
    List<ChildDevice> listChildDevices(String token) throws SsoBusException;

}

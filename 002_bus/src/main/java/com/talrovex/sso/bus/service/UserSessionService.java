package com.talrovex.sso.bus.service;

import com.talrovex.security.sso.bus.client.ao.LoginReq;
import com.talrovex.security.sso.bus.client.ao.LoginRes;
import com.talrovex.security.sso.bus.client.ao.LogoutRes;
import com.talrovex.security.sso.bus.client.ao.VerifyReq;
import com.talrovex.security.sso.bus.client.ao.VerifyRes;
import com.talrovex.sso.bus.SsoBusException;

import javax.servlet.http.HttpServletRequest;

public interface UserSessionService {

    /**
     * Removes one session, identified by user, type and token.
     */
    void deleteUserSession(String userId, String type, String token) throws SsoBusException;

    LoginRes login(LoginReq loginReq, HttpServletRequest request) throws SsoBusException;

    VerifyRes verify(VerifyReq verifyReq) throws SsoBusException;

    LogoutRes logout(String token, String type) throws SsoBusException;

    /**
     * Marks every sub token of the given user and token type as offline.
     */
    void markAllSubTokenOffline(String userId, String tokenType, String token) throws SsoBusException;

}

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
     * Logs out every session of the given user and type, with the given reason.
     */
    void deleteUserSession(String userId, String userType, String reason) throws SsoBusException;

    LoginRes login(LoginReq loginReq, HttpServletRequest request) throws SsoBusException;

    VerifyRes verify(VerifyReq verifyReq) throws SsoBusException;

    LogoutRes logout(String token, String reason) throws SsoBusException;

    /**
     * Marks every sub token of the given user and type as offline, with the given message.
     */
    void markAllSubTokenOffline(String userType, String userId, String logoutMessage) throws SsoBusException;

}

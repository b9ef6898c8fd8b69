/*
 * Sub token handling: log in with a sub token using the servlet request, issue a new sub token
 * from an existing token for a user and type, mark a sub token offline, and list a token's child
 * devices. Every method declares SsoBusException.
 */
package com.talrovex.sso.bus.service;

import com.talrovex.security.sso.bus.client.ao.LoginReq;
import com.talrovex.security.sso.bus.client.ao.LoginRes;
import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.ao.token.ChildDevice;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.lang.Nullable;

public interface SubTokenService {

    LoginRes subTokenLogin(LoginReq req, HttpServletRequest request) throws SsoBusException;

    String newSubTokenByToken(String userId, String userType, String token) throws SsoBusException;

    /**
     * The master token may be null. The subToken and logoutMessage are still required.
     */
    void markSubTokenOffline(@Nullable String token, String subToken, String logoutMessage) throws SsoBusException;

    List<ChildDevice> listChildDevices(String token) throws SsoBusException;

}

/*
 * Declares registration, login, logout and password reset for web users; login receives the
 * servlet request and logout the session, so both work on HTTP session state.
 */
package com.talrovex.sso.server.api;

import com.talrovex.sso.client.ato.ao.RegisterParam;
import com.talrovex.sso.client.ato.vo.LoginRes;
import com.ysscale.framework.exception.CommonException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 用户服务
 */
public interface ApiWebUserService {
    /**
     * 注册用户
     */
     int register(RegisterParam registerParam) throws CommonException;
    /**
     * 用户登录
     */
    LoginRes login(String userName, String password, HttpServletRequest request) throws CommonException;
    /**
     * 用户退出
     */
    void logout(HttpSession httpSession);

    /**
     * Takes the new password first and the user id second.
     */
    int resetPassword(String password, String userId)throws CommonException;

}

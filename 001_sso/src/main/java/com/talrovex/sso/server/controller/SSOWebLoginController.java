/*
 * Handles registration, login, logout and password change for back-office users under /admin/web,
 * delegating the work to ApiWebUserService. Login receives the servlet request and logout the HTTP
 * session, so the service can work with session state. resetPassword reads a "currentUser"
 * attribute from the session to check who is calling. A password change therefore only succeeds
 * when an SSOWebUser is stored under that attribute name.
 */
package com.talrovex.sso.server.controller;

import com.talrovex.sso.client.ato.ao.RegisterParam;
import com.talrovex.sso.client.ato.vo.LoginRes;
import com.talrovex.sso.server.api.ApiWebUserService;
import com.talrovex.sso.server.entity.SSOWebUser;
import com.ysscale.framework.exception.BusinessException;
import com.ysscale.framework.exception.CommonException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 后台用户注册、登录管理
 */
@RestController
@RequestMapping("/admin/web")
@Api(tags = "SSO后台管理")
public class SSOWebLoginController {

    /**
     * Injected by Spring; every endpoint here delegates to it.
     */
    @Autowired
    private ApiWebUserService apiWebUserService;

    @PostMapping("/register")
    @ApiOperation(value = "后台用户注册", notes = "仅是后台用户")
    public int register(@RequestBody RegisterParam registerParam) throws CommonException {
        // The service's int is returned as is.
        return apiWebUserService.register(registerParam);
    }

    @PostMapping("/login")
    @ApiOperation(value = "后台用户登录", notes = "仅是后台用户")
    public LoginRes login(@ApiParam(value = "用户名", required = true)
                          @RequestParam(name = "userName",required = true) String userName,
                       @ApiParam(value = "密码", required = true) @RequestParam(name = "password",
                               required = true)String password,HttpServletRequest request) throws CommonException {
        // Credentials come as request parameters rather than a JSON body, and the raw request is
        // passed along so the service can reach the session or other request data.
        return apiWebUserService.login(userName,password,request);
    }


    @PostMapping("/logout")
    @ApiOperation(value = "后台用户退出登录", notes = "仅是后台用户")
    public void logout(HttpSession httpSession) {
        // The session is handed to the service, and the endpoint returns an empty body.
        apiWebUserService.logout(httpSession);
    }


    @PostMapping("/resetPassword")
    @ApiOperation(value = "后台用户修改密码", notes = "仅是后台用户")
    public int resetPassword(@ApiParam(value = "用户新密码", required = true)
                          @RequestParam(name = "password") String password,
                             @ApiParam(value = "用户id", required = true) @RequestParam(name = "userId",
                          required = true)String userId, HttpSession httpSession) throws CommonException {
        // 仅能修改当前登录用户自己的密码
        SSOWebUser currentUser = (SSOWebUser) httpSession.getAttribute("currentUser");
        // Rejects the call when the session holds no user or when the given userId differs from
        // the logged-in user's id; a session holding user "u1" with userId "u2" fails. The cast
        // assumes the attribute is an SSOWebUser, and any other type would raise
        // ClassCastException.
        if (currentUser == null || !userId.equals(currentUser.getUserId())) {
            // Thrown with code 45000 and a message that only the current user's password may be
            // changed, so the service is never reached.
            throw new BusinessException("45000", new String[]{"只能修改当前登录用户的密码"});
        }
        // Reached only after the ownership check passes; the new password is passed on as
        // received.
        return apiWebUserService.resetPassword(password,userId);
    }

}

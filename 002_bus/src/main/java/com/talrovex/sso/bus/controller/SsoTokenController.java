/*
 * Serves the /token REST endpoints for login, logout, token checks, child-device sub-tokens, login
 * URLs and action sessions. Each handler passes its input to one of four services and keeps no
 * state of its own. Path variables and the X-Token header are copied into the service calls.
 * verify is the only handler that catches SsoBusException and turns it into a response body. The
 * other handlers that can raise it declare it and let it leave the method.
 */
package com.talrovex.sso.bus.controller;

import com.talrovex.common.views.vo.Agreed;
import com.talrovex.security.sso.bus.client.ao.CheckLoginUrlReq;
import com.talrovex.security.sso.bus.client.ao.CheckLoginUrlRes;
import com.talrovex.security.sso.bus.client.ao.GetLoginUrlRes;
import com.talrovex.security.sso.bus.client.ao.LoginReq;
import com.talrovex.security.sso.bus.client.ao.LoginRes;
import com.talrovex.security.sso.bus.client.ao.LogoutReq;
import com.talrovex.security.sso.bus.client.ao.LogoutRes;
import com.talrovex.security.sso.bus.client.ao.VerifyReq;
import com.talrovex.security.sso.bus.client.ao.VerifyRes;
import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.ao.token.ActionAdjuster;
import com.talrovex.sso.bus.ao.token.ActionArgs;
import com.talrovex.sso.bus.ao.token.ActionSession;
import com.talrovex.sso.bus.ao.token.ActionSessionId;
import com.talrovex.sso.bus.ao.token.ChildDevice;
import com.talrovex.sso.bus.ao.token.DeleteUserSessionReq;
import com.talrovex.sso.bus.service.ActionSessionService;
import com.talrovex.sso.bus.service.SsoTokenService;
import com.talrovex.sso.bus.service.SubTokenService;
import com.talrovex.sso.bus.service.UserSessionService;

import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/token")
public class SsoTokenController {

    private final SsoTokenService ssoTokenService;
    private final UserSessionService userSessionService;
    private final SubTokenService subTokenService;
    private final ActionSessionService actionSessionService;

    public SsoTokenController(SsoTokenService ssoTokenService,
                              UserSessionService userSessionService,
                              SubTokenService subTokenService,
                              ActionSessionService actionSessionService) {
        this.ssoTokenService = ssoTokenService;
        this.userSessionService = userSessionService;
        this.subTokenService = subTokenService;
        this.actionSessionService = actionSessionService;
    }

    @ApiOperation("验证Token")
    @PostMapping("/verify")
    public VerifyRes verify(@RequestBody VerifyReq verifyReq){
        try {
            return userSessionService.verify(verifyReq);
        }catch (SsoBusException e){
            // The service failure becomes a VerifyRes failure that carries the exception's code
            // and localized message, so the caller gets a body rather than a thrown exception.
            return VerifyRes.fail(e.getCode(),e.getLocalizedMessage());
        }
    }

    /**
     * 创建用户会话。
     *
     * @param loginReq loginReq
     * @param request request
     * @return LoginRes
     * @throws SsoBusException SsoBusException
     */
    @ApiOperation("创建用户会话。")
    @PostMapping("/user-session")
    public LoginRes createUserSession(@RequestBody LoginReq loginReq, HttpServletRequest request) throws SsoBusException {
        // This handler and /login call the same login method with the same arguments. Here the
        // user type comes only from the request body.
        return userSessionService.login(loginReq,request);
    }

    /**
     * 创建某类型用户会话。
     *
     * @param userType userType
     * @param loginReq loginReq
     * @param request request
     * @return LoginRes
     * @throws SsoBusException SsoBusException
     */
    @ApiOperation("创建某类型用户会话。")
    @PostMapping("/{userType}/user-session")
    public LoginRes createUserSessionByUserType(@PathVariable("userType") String userType,
                                                @RequestBody LoginReq loginReq,
                                                HttpServletRequest request) throws SsoBusException {
        // The path value overwrites any user type in the body. For example, POST
        // /token/app/user-session logs in with userType "app" whatever the body said.
        loginReq.setUserType(userType);
        return userSessionService.login(loginReq,request);
    }

    /**
     * 创建某类型用户会话。（不同设备）
     *
     * @param userType userType
     * @param loginReq loginReq
     * @param request request
     * @return LoginRes
     * @throws SsoBusException SsoBusException
     */
    @ApiOperation("创建某类型用户会话。（不同设备）")
    @PostMapping("/{userType}/user-child-session")
    public LoginRes createUserSessionByUserTypeAndDevice(@PathVariable("userType") String userType,
                                                         @RequestBody LoginReq loginReq,
                                                         HttpServletRequest request) throws SsoBusException {
        loginReq.setUserType(userType);
        // The same body and path are routed to the sub-token login instead of the main session
        // login.
        return subTokenService.subTokenLogin(loginReq,request);
    }

    /**
     * 删除用户会话
     * @param token token
     * @param deleteUserSessionReq deleteUserSessionReq
     * @return LogoutRes
     * @throws SsoBusException SsoBusException
     */
    @ApiOperation("删除用户会话")
    @DeleteMapping("/user-session")
    public LogoutRes deleteUserSession(@RequestHeader("X-Token") String token,
                                       @RequestBody(required = false) DeleteUserSessionReq deleteUserSessionReq ) throws SsoBusException {
        // With no body, the caller's own session is logged out. With a body, only the named
        // sub-token is marked offline, and the caller's token is left as it is.
        if(Objects.isNull(deleteUserSessionReq)) {
            return userSessionService.logout(token,"用户主动退出");
        }else{
            subTokenService.markSubTokenOffline(token,deleteUserSessionReq.getSubToken(),"主令牌强制下线");
            // The sub-token branch builds its own success response with code 200 and "ok". Nothing
            // from markSubTokenOffline is returned to the caller.
            LogoutRes logoutRes = new LogoutRes();
            logoutRes.setCode(200);
            logoutRes.setMessage("ok");
            return logoutRes;
        }
    }

    /**
     * 登录子设备列表
     * @param token token
     * @return List
     * @throws SsoBusException SsoBusException
     */
    @ApiOperation("登录子设备列表")
    @GetMapping("/child-devices")
    public List<ChildDevice> listChildDevices(@RequestHeader("X-Token") String token) throws SsoBusException {
        // The child-device list is looked up from the caller's X-Token header.
        return subTokenService.listChildDevices(token);
    }

    @ApiOperation("登陆获取Token。不需要Token验证")
    @PostMapping("/login")
    public LoginRes login(@RequestBody LoginReq loginReq, HttpServletRequest request) throws SsoBusException {
        return userSessionService.login(loginReq,request);
    }

    @ApiOperation("携带Token登出")
    @PostMapping("/logout")
    public LogoutRes logout(@RequestBody LogoutReq logoutReq) throws SsoBusException {
        // Unlike DELETE /user-session, this endpoint reads the token from the request body, not
        // from the X-Token header. It logs out with the same reason text.
        return userSessionService.logout(logoutReq.getToken(),"用户主动退出");
    }


    @ApiOperation("检测登陆URL")
    @PostMapping("/check-login-url")
    public CheckLoginUrlRes checkLoginUrl(@RequestBody CheckLoginUrlReq checkLoginUrlReq){
        // The request is passed straight to the token service, and its result is returned as is.
        return ssoTokenService.checkLoginUrl(checkLoginUrlReq);
    }

    @ApiOperation("登陆地址获取")
    @PostMapping("/login-urls")
    public GetLoginUrlRes getLoginUrls(){
        return ssoTokenService.getLoginUrls();
    }

    @ApiOperation("Token种类（userType）。不需要Token验证")
    @GetMapping("/types")
    public List<String> tokenTypes(){
        // The list of user types comes from the token service.
        return ssoTokenService.tokenTypes();
    }

    @ApiOperation("动作会话。不需要Token验证")
    @PostMapping("/action-session")
    public ActionSession actionSession(@RequestBody ActionArgs actionArgs){
        // Starts an action session from the body arguments alone. No token header is read.
        return actionSessionService.actionSession(actionArgs);
    }

    @ApiOperation("调整动作会话")
    @PostMapping("/action-adjuster")
    public Agreed adjustActionSession(@RequestHeader(value = "X-Token") String token, @RequestBody ActionAdjuster actionAdjuster) throws SsoBusException {
        // The adjustment is tied to the caller's X-Token. Agreed.ok() is returned only after the
        // call finishes without an exception, and any SsoBusException propagates.
        actionSessionService.adjustActionSession(token,actionAdjuster);
        return Agreed.ok();
    }

    @ApiOperation("动作会话ID二维码")
    @GetMapping("/action-session-id")
    public ActionSessionId actionSessionId(){
        // Takes no input, and the service builds the whole ActionSessionId.
        return actionSessionService.actionSessionId();
    }



}

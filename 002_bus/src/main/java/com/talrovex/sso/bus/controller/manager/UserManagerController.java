/*
 * Admin endpoints under /admin/user cover login permission, the disabled-user list,
 * UserPasswordCheckCounter.overCD, online sessions and forced logout. Most calls pass straight to
 * AdminService. Forced logout instead loops over the given tokens and calls
 * UserSessionService.logout for each one. The three collaborators arrive through the constructor
 * and are the controller's only state.
 */
package com.talrovex.sso.bus.controller.manager;

import com.talrovex.security.consensus.message.SsoUserInfo;
import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.ao.admin.DisableUserAO;
import com.talrovex.sso.bus.ao.admin.EnableLoginReq;
import com.talrovex.sso.bus.ao.admin.EnableLoginRes;
import com.talrovex.sso.bus.ao.admin.LogoutUsersReq;
import com.talrovex.sso.bus.ao.admin.OnlineUserDevice;
import com.talrovex.sso.bus.ao.admin.OnlineUserReq;
import com.talrovex.sso.bus.ao.admin.OnlineUserRes;
import com.talrovex.sso.bus.db.redis.UserPasswordCheckCounter;
import com.talrovex.sso.bus.service.AdminService;
import com.talrovex.sso.bus.service.UserSessionService;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admin/user")
public class UserManagerController {

    private final AdminService adminService;
    private final UserSessionService userSessionService;
    private final UserPasswordCheckCounter userPasswordCheckCounter;

    public UserManagerController(AdminService adminService,
                                 UserPasswordCheckCounter userPasswordCheckCounter,
                                 UserSessionService userSessionService) {
        this.adminService = adminService;
        this.userPasswordCheckCounter = userPasswordCheckCounter;
        this.userSessionService = userSessionService;
    }


    @PostMapping("/login-perm")
    public EnableLoginRes enableLogin(@RequestBody EnableLoginReq enableLoginReq) throws SsoBusException {
        adminService.enableLogin(enableLoginReq);
        // The reply is a fixed success result; a failed enable shows up as the service's
        // SsoBusException, never as a false flag.
        return new EnableLoginRes(true,"ok");
    }

    @GetMapping("/disable-login")
    public List<DisableUserAO> listDisableUsers(@RequestParam("userType") String userType) {
        return adminService.disableUserList(userType);
    }

    @PostMapping("/over-cd")
    public boolean overCD(@RequestBody SsoUserInfo ssoUserInfo) {
        // Only userId and userType are read from the posted SsoUserInfo, and any other fields in
        // the body are ignored.
        userPasswordCheckCounter.overCD(ssoUserInfo.getUserId(), ssoUserInfo.getUserType());
        return true;
    }


    @PostMapping("/online-device")
    public List<OnlineUserDevice> listOnlineUserDevice(@RequestBody SsoUserInfo ssoUser) {
        return adminService.listOnlineUserDevice(ssoUser);
    }


    @PostMapping("/online-list")
    public OnlineUserRes onlineUser(@RequestBody OnlineUserReq onlineUserReq) throws SsoBusException {
        return adminService.onlineUser(onlineUserReq);
    }

    @PostMapping("/logout-users")
    public boolean logoutUsers(@RequestBody LogoutUsersReq logoutUsersReq) throws SsoBusException {
        // This checks for a missing tokens list before the loop below iterates it. An empty list
        // passes the check and logs nobody out.
        if(logoutUsersReq.getTokens()==null){
            SsoBusException.raise("错误的请求");
        }
        // Each token is logged out in turn with the same reason text. If one call throws, the
        // tokens after it are not processed, and the logouts already done stay in effect.
        for(String token:logoutUsersReq.getTokens()){
            userSessionService.logout(token,"强迫下线");
        }
        return true;
    }
}

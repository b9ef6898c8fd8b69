/*
 * Serves the /user endpoints for SSO user metadata, create, edit, password change, delete, list,
 * existence check and lookup. Every call goes through the field-injected SsoUserService. Most
 * handlers catch SsoBusException and return a failure response that carries the exception's
 * message, so those failures arrive as a normal body. getSsoUserByUserId catches nothing, so an
 * SsoBusException leaves that method.
 */
package com.talrovex.sso.bus.controller;

import com.talrovex.security.consensus.message.SsoUserInfo;
import com.talrovex.security.sso.bus.client.ao.user.AddSsoUserReq;
import com.talrovex.security.sso.bus.client.ao.user.AddSsoUserRes;
import com.talrovex.security.sso.bus.client.ao.user.DeleteSsoUserReq;
import com.talrovex.security.sso.bus.client.ao.user.DeleteSsoUserRes;
import com.talrovex.security.sso.bus.client.ao.user.EditSsoUserReq;
import com.talrovex.security.sso.bus.client.ao.user.EditSsoUserRes;
import com.talrovex.security.sso.bus.client.ao.user.ListSsoUsersReq;
import com.talrovex.security.sso.bus.client.ao.user.ListSsoUsersRes;
import com.talrovex.security.sso.bus.client.ao.user.LoadUserMetadataRes;
import com.talrovex.security.sso.bus.client.ao.user.SsoUserAttrs;
import com.talrovex.security.sso.bus.client.ao.user.UpdateSsoUserPasswordReq;
import com.talrovex.security.sso.bus.client.ao.user.UpdateSsoUserPasswordRes;
import com.talrovex.security.sso.user.api.ao.UserMetadata;
import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.service.SsoUserService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/user")
public class SsoUserController {

    @Autowired
    private SsoUserService ssoUserService;

    @PostMapping("/load-metadata")
    public LoadUserMetadataRes loadUserMetadata(@RequestParam("userType") String userType) {
        try {
            final UserMetadata userMetadata = ssoUserService.loadUserMetadata(userType);
            return new LoadUserMetadataRes(userMetadata, "ok");
        } catch (SsoBusException e) {
            // On failure the metadata is null and the exception message takes the place of "ok".
            return new LoadUserMetadataRes(null, e.getMessage());
        }
    }

    @PostMapping("/add")
    public AddSsoUserRes addSsoUser(@RequestBody AddSsoUserReq addSsoUserReq) {
        try {
            ssoUserService.addSsoUser(addSsoUserReq);
            // success() is reached only if addSsoUser returned without an exception.
            return AddSsoUserRes.success();
        } catch (SsoBusException e) {
            // The failure response carries only the exception message. Any code on the exception
            // is not passed on.
            return AddSsoUserRes.fail(e.getMessage());
        }
    }

    @PostMapping("/edit")
    public EditSsoUserRes editSsoUser(@RequestBody EditSsoUserReq editSsoUserReq) {
        try {
            ssoUserService.editSsoUser(editSsoUserReq);
            // Same pattern as add: success after the service call returns, and the message on
            // failure.
            return EditSsoUserRes.success();
        } catch (SsoBusException e) {
            return EditSsoUserRes.fail(e.getMessage());
        }
    }

    @PostMapping("/update-password")
    public UpdateSsoUserPasswordRes updateSsoUserPassword(@RequestBody UpdateSsoUserPasswordReq updateSsoUserPasswordReq) {
        try {
            ssoUserService.updateSsoUserPassword(updateSsoUserPasswordReq);
            // The boolean flag reports the outcome, true here with "ok" and false with the
            // exception message below.
            return new UpdateSsoUserPasswordRes(true, "ok");
        } catch (SsoBusException e) {
            return new UpdateSsoUserPasswordRes(false, e.getMessage());
        }
    }

    @PostMapping("/delete")
    public DeleteSsoUserRes deleteSsoUser(@RequestBody DeleteSsoUserReq deleteSsoUserReq) {
        try {
            ssoUserService.deleteSsoUser(deleteSsoUserReq);
            // success() is reached only if deleteSsoUser returned without an exception.
            return DeleteSsoUserRes.success();
        } catch (SsoBusException e) {
            return DeleteSsoUserRes.fail(e.getMessage());
        }
    }

    @PostMapping("/list")
    public ListSsoUsersRes listSsoUsers(@RequestBody ListSsoUsersReq listSsoUsersReq) {
        try {
            // The service builds the whole list response. The controller replaces it only when an
            // SsoBusException is thrown.
            return ssoUserService.listSsoUsers(listSsoUsersReq);
        } catch (SsoBusException e) {
            return ListSsoUsersRes.fail(e.getMessage());
        }
    }

    @PostMapping("/exists")
    public boolean existsUser(@RequestBody SsoUserInfo ssoUser) {
        try {
            return ssoUserService.existsUser(ssoUser);
        } catch (SsoBusException e) {
            // A service failure is reported as false, the same as a user that does not exist, so
            // the caller cannot tell the two cases apart.
            return false;
        }
    }

    @GetMapping("/{userType}/{userId}")
    public SsoUserAttrs getSsoUserByUserId(@PathVariable("userType") String userType, @PathVariable("userId") String userId) throws SsoBusException {
       // Path variables are passed unchanged, and an SsoBusException propagates to the caller.
       return ssoUserService.getSsoUserByUserId(userType,userId);
    }

}

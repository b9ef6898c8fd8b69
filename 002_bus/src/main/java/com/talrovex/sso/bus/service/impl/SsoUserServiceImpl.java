/*
 * Passes SSO user administration requests from the bus to a remote SSO user node chosen by user
 * type. Each method resolves the node with SsoUtil.ssoNodeInfo(userType), turns the bus request
 * into the user API form or unwraps it, and calls SsoClientFetcher. Write operations check the
 * success flag of the reply and turn a failure into an SsoBusException that carries the remote
 * message. Read operations return the remote data directly or repackage it.
 */
package com.talrovex.sso.bus.service.impl;

import com.talrovex.security.component.common.util.BeanUtils;
import com.talrovex.security.consensus.message.SsoUserInfo;
import com.talrovex.security.sso.bus.client.ao.user.AddSsoUserReq;
import com.talrovex.security.sso.bus.client.ao.user.DeleteSsoUserReq;
import com.talrovex.security.sso.bus.client.ao.user.EditSsoUserReq;
import com.talrovex.security.sso.bus.client.ao.user.ListSsoUsersReq;
import com.talrovex.security.sso.bus.client.ao.user.ListSsoUsersRes;
import com.talrovex.security.sso.bus.client.ao.user.SsoUserAttrs;
import com.talrovex.security.sso.bus.client.ao.user.UpdateSsoUserPasswordReq;
import com.talrovex.security.sso.user.api.ao.AddUserRes;
import com.talrovex.security.sso.user.api.ao.DeleteUserReq;
import com.talrovex.security.sso.user.api.ao.DeleteUserRes;
import com.talrovex.security.sso.user.api.ao.EditUserRes;
import com.talrovex.security.sso.user.api.ao.ListUsersReq;
import com.talrovex.security.sso.user.api.ao.ListUsersRes;
import com.talrovex.security.sso.user.api.ao.UpdateUserPasswordReq;
import com.talrovex.security.sso.user.api.ao.UpdateUserPasswordRes;
import com.talrovex.security.sso.user.api.ao.UserMetadata;
import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.discovery.ServerInfo;
import com.talrovex.sso.bus.discovery.SsoClientFetcher;
import com.talrovex.sso.bus.service.SsoUserService;
import com.talrovex.sso.bus.utils.SsoUtil;

import org.springframework.stereotype.Service;

@Service
public class SsoUserServiceImpl implements SsoUserService {

    /**
     * Every method in the class reaches the remote SSO user nodes through this single fetcher.
     */
    private final SsoClientFetcher ssoClientFetcher;


    public SsoUserServiceImpl(SsoClientFetcher ssoClientFetcher) {
        this.ssoClientFetcher = ssoClientFetcher;
    }


    /**
     * 用户列表
     */
    @Override
    public ListSsoUsersRes listSsoUsers(ListSsoUsersReq listSsoUsersReq) throws SsoBusException {
        // Copies the paging and filter properties into the user API request, then clamps paging. A
        // null or sub-1 page becomes 1, and a null or sub-1 limit becomes 10, so a request with
        // page 0 and no limit is sent as page 1, limit 10.
        ListUsersReq listUsersReq = BeanUtils.copyPropertiesAndNew(listSsoUsersReq, ListUsersReq.class);
        if (listUsersReq.getPage() == null || listUsersReq.getPage() < 1) {
            listUsersReq.setPage(1);
        }
        if (listUsersReq.getLimit() == null || listUsersReq.getLimit() < 1) {
            listUsersReq.setLimit(10);
        }

        // The node is picked from the user type of the original bus request, not from the copy.
        // The reply's total and user list are wrapped in a success response.
        ListUsersRes listUsersRes = ssoClientFetcher.listUsers(listUsersReq, SsoUtil.ssoNodeInfo(listSsoUsersReq.getUserType()));
        return ListSsoUsersRes.success(listUsersRes.getTotal(), listUsersRes.getUsers());
    }

    /**
     * 是否存在用户
     */
    @Override
    public boolean existsUser(SsoUserInfo ssoUser) throws SsoBusException {
        // The whole SsoUserInfo is forwarded to the node; its user type also decides which node is
        // asked.
        return ssoClientFetcher.existsUser(ssoUser, SsoUtil.ssoNodeInfo(ssoUser.getUserType()));
    }

    @Override
    public void addSsoUser(AddSsoUserReq addSsoUserReq) throws SsoBusException {
        ServerInfo serverInfo = SsoUtil.ssoNodeInfo(addSsoUserReq.getUserType());
        // Only the nested user object is sent to the node, and the user type is used just for
        // routing. A reply with isSuccess false is raised as SsoBusException with the node's
        // message, so callers see either a normal return or that exception.
        AddUserRes addUserRes = ssoClientFetcher.addUser(addSsoUserReq.getUser(), serverInfo);
        if (!addUserRes.isSuccess()) {
            SsoBusException.raise(addUserRes.getMessage());
        }
    }

    @Override
    public void editSsoUser(EditSsoUserReq editSsoUserReq) throws SsoBusException {
        ServerInfo serverInfo = SsoUtil.ssoNodeInfo(editSsoUserReq.getUserType());
        EditUserRes editUserRes = ssoClientFetcher.editUser(editSsoUserReq.getUser(), serverInfo);
        if (!editUserRes.isSuccess()) {
            SsoBusException.raise(editUserRes.getMessage());
        }
    }

    @Override
    public void deleteSsoUser(DeleteSsoUserReq deleteSsoUserReq) throws SsoBusException {
        ServerInfo serverInfo = SsoUtil.ssoNodeInfo(deleteSsoUserReq.getUserType());
        // Only the list of user IDs goes into the delete request. A refused delete is raised with
        // the remote message, as in add and edit.
        DeleteUserReq deleteUserReq = new DeleteUserReq(deleteSsoUserReq.getUserIds());
        DeleteUserRes deleteUserRes = ssoClientFetcher.deleteUser(deleteUserReq, serverInfo);
        if (!deleteUserRes.isSuccess()) {
            SsoBusException.raise(deleteUserRes.getMessage());
        }
    }

    @Override
    public UserMetadata loadUserMetadata(String userType) throws SsoBusException {
        // Returns the user metadata of the node for this user type without change.
        return ssoClientFetcher.loadUserMetaData(SsoUtil.ssoNodeInfo(userType));
    }

    @Override
    public void updateSsoUserPassword(UpdateSsoUserPasswordReq updateSsoUserPasswordReq) throws SsoBusException {
        ServerInfo serverInfo = SsoUtil.ssoNodeInfo(updateSsoUserPasswordReq.getUserType());
        // The password request is copied property by property into the user API type before it is
        // sent to the node chosen by user type. A failed reply is raised with its message.
        UpdateUserPasswordReq updateUserPasswordReq = BeanUtils.copyPropertiesAndNew(updateSsoUserPasswordReq, UpdateUserPasswordReq.class);
        UpdateUserPasswordRes updateUserPasswordRes = ssoClientFetcher.updateUserPassword(updateUserPasswordReq, serverInfo);
        if (!updateUserPasswordRes.isSuccess()) {
            SsoBusException.raise(updateUserPasswordRes.getMessage());
        }
    }

    @Override
    public SsoUserAttrs getSsoUserByUserId(String userType, String userId) throws SsoBusException {
        ServerInfo serverInfo = SsoUtil.ssoNodeInfo(userType);
        // Builds a lookup key from only the user ID and type. Every key-value pair of the returned
        // result is then put into a new SsoUserAttrs, so an empty result gives an empty attribute
        // set.
        SsoUserInfo ssoUserInfo = new SsoUserInfo();
        ssoUserInfo.setUserId(userId);
        ssoUserInfo.setUserType(userType);
        SsoUserAttrs ssoUserAttrs = new SsoUserAttrs();
        ssoClientFetcher.getSsoUserByUserId(ssoUserInfo, serverInfo)
                .forEach(ssoUserAttrs::put);
        return ssoUserAttrs;
    }
}

/*
 * Defines the calls the bus makes on an SSO client service: password check, logout, metadata load,
 * adding, editing, deleting and listing users, password update, existence check and attribute
 * lookup. checkUserPassword and logoutLogic carry the target server inside their request object;
 * every other method takes a ServerInfo argument. Every method declares SsoBusException.
 */
package com.talrovex.sso.bus.discovery;

import com.talrovex.security.consensus.UniversalUser;
import com.talrovex.security.consensus.message.SsoUserInfo;
import com.talrovex.security.sso.client.ao.AuthenticationResult;
import com.talrovex.security.sso.client.ao.LogoutResult;
import com.talrovex.security.sso.user.api.ao.AddUserRes;
import com.talrovex.security.sso.user.api.ao.DeleteUserReq;
import com.talrovex.security.sso.user.api.ao.DeleteUserRes;
import com.talrovex.security.sso.user.api.ao.EditUserRes;
import com.talrovex.security.sso.user.api.ao.ListUsersReq;
import com.talrovex.security.sso.user.api.ao.ListUsersRes;
import com.talrovex.security.sso.user.api.ao.UpdateUserPasswordReq;
import com.talrovex.security.sso.user.api.ao.UpdateUserPasswordRes;
import com.talrovex.security.sso.user.api.ao.UserAttrs;
import com.talrovex.security.sso.user.api.ao.UserMetadata;
import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.ao.token.CheckUserPasswordReq;
import com.talrovex.sso.bus.ao.token.LogoutLogicReq;

public interface SsoClientFetcher {

    /**
     * The request holds both the target server info and the authentication info sent to it.
     */
    AuthenticationResult checkUserPassword(CheckUserPasswordReq checkUserPasswordReq) throws SsoBusException;

    /**
     * In LoadBalancedSsoClientFetcher, a missing reply becomes a failed LogoutResult rather than
     * null.
     */
    LogoutResult logoutLogic(LogoutLogicReq logoutLogicReq) throws SsoBusException;

    UserMetadata loadUserMetaData(ServerInfo serverInfo) throws SsoBusException;

    AddUserRes addUser(UniversalUser universalUser, ServerInfo serverInfo) throws SsoBusException;

    EditUserRes editUser(UniversalUser universalUser, ServerInfo serverInfo) throws SsoBusException;

    UpdateUserPasswordRes updateUserPassword(UpdateUserPasswordReq updateUserPasswordReq,
                                             ServerInfo serverInfo) throws SsoBusException;

    DeleteUserRes deleteUser(DeleteUserReq deleteUserReq, ServerInfo serverInfo) throws SsoBusException;

    ListUsersRes listUsers(ListUsersReq listUsersReq, ServerInfo serverInfo) throws SsoBusException;

    /**
     * In LoadBalancedSsoClientFetcher, any reply other than true, including an empty one, gives
     * false.
     */
    boolean existsUser(SsoUserInfo ssoUser, ServerInfo serverInfo) throws SsoBusException;

    UserAttrs getSsoUserByUserId(SsoUserInfo ssoUserInfo, ServerInfo serverInfo) throws SsoBusException;

}

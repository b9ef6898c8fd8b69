/*
 * Bus-level user management that lists, checks the existence of, adds, edits and deletes users,
 * loads metadata, updates passwords and looks up a user by id. Unlike SsoClientFetcher, no method
 * takes a ServerInfo; the two lookups take the user type as a plain String, and the others take
 * bus client request types. Every method declares SsoBusException.
 */
package com.talrovex.sso.bus.service;

import com.talrovex.security.consensus.message.SsoUserInfo;
import com.talrovex.security.sso.bus.client.ao.user.AddSsoUserReq;
import com.talrovex.security.sso.bus.client.ao.user.DeleteSsoUserReq;
import com.talrovex.security.sso.bus.client.ao.user.EditSsoUserReq;
import com.talrovex.security.sso.bus.client.ao.user.ListSsoUsersReq;
import com.talrovex.security.sso.bus.client.ao.user.ListSsoUsersRes;
import com.talrovex.security.sso.bus.client.ao.user.SsoUserAttrs;
import com.talrovex.security.sso.bus.client.ao.user.UpdateSsoUserPasswordReq;
import com.talrovex.security.sso.user.api.ao.UserMetadata;
import com.talrovex.sso.bus.SsoBusException;

public interface SsoUserService {
    ListSsoUsersRes listSsoUsers(ListSsoUsersReq listSsoUsersReq) throws SsoBusException;
    boolean existsUser(SsoUserInfo ssoUser) throws SsoBusException;

    void addSsoUser(AddSsoUserReq addSsoUserReq) throws SsoBusException;

    void editSsoUser(EditSsoUserReq editSsoUserReq) throws SsoBusException;

    void deleteSsoUser(DeleteSsoUserReq deleteSsoUserReq) throws SsoBusException;

    /**
     * Metadata is loaded for one user type.
     */
    UserMetadata loadUserMetadata(String userType) throws SsoBusException;

    /**
     * Takes the bus-side request type, whereas SsoClientFetcher.updateUserPassword takes an
     * UpdateUserPasswordReq together with a ServerInfo.
     */
    void updateSsoUserPassword(UpdateSsoUserPasswordReq updateSsoUserPasswordReq) throws SsoBusException;

    /**
     * The user is looked up by id within the given user type.
     */
    SsoUserAttrs getSsoUserByUserId(String userType, String userId) throws SsoBusException;
}

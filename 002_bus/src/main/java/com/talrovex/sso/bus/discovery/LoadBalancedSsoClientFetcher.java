/*
 * Implements SsoClientFetcher by sending each operation as an HTTP POST to an SSO client service,
 * using one fixed path under /sso/user/ per operation. Every public method goes through
 * postForObject. That method picks the load-balanced or the default RestTemplate from
 * serverInfo.isLoadBalanced(), builds the URL with getUrl and turns any exception from the call
 * into an SsoBusException. checkUserPassword and logoutLogic read the ServerInfo from their
 * request object. The other methods take it as an argument. The two templates are injected by bean
 * name.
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

import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class LoadBalancedSsoClientFetcher implements SsoClientFetcher {

    private static final Logger LOG = LoggerFactory.getLogger(LoadBalancedSsoClientFetcher.class);

    /**
     * Used when serverInfo.isLoadBalanced() is true; getUrl then leaves the port out of the URL.
     */
    @Resource(name = "loadBalancedRestTemplate")
    private RestTemplate loadBalancedRestTemplate;

    /**
     * Used for servers that are not load balanced, whose URL includes host and port.
     */
    @Resource(name = "restTemplate")
    private RestTemplate defaultRestTemplate;

    @Override
    public AuthenticationResult checkUserPassword(CheckUserPasswordReq checkUserPasswordReq) throws SsoBusException {
        // Only the authentication info is sent as the body; the server info in the same request
        // chooses the target.
        return postForObject(checkUserPasswordReq.getServerInfo(), "/sso/user/login",
                checkUserPasswordReq.getAuthenticationInfo(), AuthenticationResult.class);
    }

    @Override
    public LogoutResult logoutLogic(LogoutLogicReq logoutLogicReq) throws SsoBusException {
        LogoutResult logoutResult = postForObject(logoutLogicReq.getServerInfo(), "/sso/user/logout",
                logoutLogicReq.getUserInfo(), LogoutResult.class);
        // A null result, for example from an empty response body, is logged as an error with the
        // client's host and replaced by a failed LogoutResult, so this method never returns null.
        if (Objects.isNull(logoutResult)) {
            LOG.error("系统异常！SSO Client: {}, 未实现登出逻辑！", logoutLogicReq.getServerInfo().getHost());
            return new LogoutResult(false, "系统异常");
        }
        return logoutResult;
    }

    @Override
    public UserMetadata loadUserMetaData(ServerInfo serverInfo) throws SsoBusException {
        // Posts with no request body.
        return postForObject(serverInfo, "/sso/user/load-metadata", null, UserMetadata.class);
    }

    @Override
    public AddUserRes addUser(UniversalUser universalUser, ServerInfo serverInfo) throws SsoBusException {
        return postForObject(serverInfo, "/sso/user/add", universalUser, AddUserRes.class);
    }

    @Override
    public EditUserRes editUser(UniversalUser universalUser, ServerInfo serverInfo) throws SsoBusException {
        return postForObject(serverInfo, "/sso/user/edit", universalUser, EditUserRes.class);
    }

    @Override
    public UpdateUserPasswordRes updateUserPassword(UpdateUserPasswordReq updateUserPasswordReq,
                                                    ServerInfo serverInfo) throws SsoBusException {
        return postForObject(serverInfo, "/sso/user/update-password", updateUserPasswordReq, UpdateUserPasswordRes.class);
    }

    @Override
    public DeleteUserRes deleteUser(DeleteUserReq deleteUserReq, ServerInfo serverInfo) throws SsoBusException {
        return postForObject(serverInfo, "/sso/user/delete", deleteUserReq, DeleteUserRes.class);
    }

    @Override
    public ListUsersRes listUsers(ListUsersReq listUsersReq, ServerInfo serverInfo) throws SsoBusException {
        return postForObject(serverInfo, "/sso/user/list", listUsersReq, ListUsersRes.class);
    }

    @Override
    public boolean existsUser(SsoUserInfo ssoUser, ServerInfo serverInfo) throws SsoBusException {
        // The response body is read as a boolean; an empty body reads as false.
        return Boolean.TRUE.equals(postForObject(serverInfo, "/sso/user/exists-user", ssoUser, Boolean.class));
    }

    @Override
    public UserAttrs getSsoUserByUserId(SsoUserInfo ssoUserInfo, ServerInfo serverInfo) throws SsoBusException {
        return postForObject(serverInfo, "/sso/user/get-user-attrs", ssoUserInfo, UserAttrs.class);
    }

    /**
     * Any exception from the call, whether a connection failure, an HTTP error status or a body
     * that cannot be read, becomes an SsoBusException whose message is "SSOBus: " followed by the
     * original localized message. Only that text is passed on. A reply with an empty body returns
     * null to the caller.
     */
    private <T> T postForObject(ServerInfo serverInfo, String api, Object req, Class<T> returnType) throws SsoBusException {
        RestTemplate restTemplate = serverInfo.isLoadBalanced() ? loadBalancedRestTemplate : defaultRestTemplate;
        String url = this.getUrl(serverInfo, api);
        try {
            return restTemplate.postForObject(url, req, returnType);
        } catch (Exception e) {
            throw new SsoBusException("SSOBus: " + e.getLocalizedMessage());
        }
    }

    private String getUrl(ServerInfo serverInfo, String uri) {
        return "http://" + serverInfo.getHost() + (serverInfo.isLoadBalanced() ? "" : ":" + serverInfo.getPort()) + uri;
    }

}

/*
 * Answers SSO client queries from the login-URL and client tables. It checks whether a URL is an
 * active login URL, lists every client type and lists all active login URLs, where active means
 * state 1, the state AdminServiceImpl gives new URLs.
 */
package com.talrovex.sso.bus.service.impl;

import com.talrovex.security.sso.bus.client.ao.CheckLoginUrlReq;
import com.talrovex.security.sso.bus.client.ao.CheckLoginUrlRes;
import com.talrovex.security.sso.bus.client.ao.GetLoginUrlRes;
import com.talrovex.sso.bus.db.domain.SLoginUrl;
import com.talrovex.sso.bus.db.domain.SsoClient;
import com.talrovex.sso.bus.db.mapper.SLoginUrlMapper;
import com.talrovex.sso.bus.db.mapper.SsoClientMapper;
import com.talrovex.sso.bus.service.SsoTokenService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

@Service
public class SsoTokenServiceImpl implements SsoTokenService {

    private final SsoClientMapper ssoClientMapper;

    private final SLoginUrlMapper loginUrlMapper;

    public SsoTokenServiceImpl(SsoClientMapper ssoClientMapper, SLoginUrlMapper loginUrlMapper) {
        this.ssoClientMapper = ssoClientMapper;
        this.loginUrlMapper = loginUrlMapper;
    }

    /**
     * Joins the addresses with a trailing comma after each one. For example, ["a","b"] gives
     * "a,b,". A null or empty list yields null rather than an empty string.
     */
    private String ipListToString(List<String> ipList) {
        if (Objects.isNull(ipList) || ipList.size() == 0) {
            return null;
        }
        StringBuilder ips = new StringBuilder();
        for (String ip : ipList) {
            ips.append(ip).append(",");
        }
        return ips.toString();
    }

    @Override
    public CheckLoginUrlRes checkLoginUrl(CheckLoginUrlReq checkLoginUrlReq) {
        SLoginUrl sLoginUrl = loginUrlMapper.getByUrlAndState(checkLoginUrlReq.getUrl(), 1);
        if (Objects.isNull(sLoginUrl)) {
            sLoginUrl = loginUrlMapper.getByUrlAndState("/**", 1);
        }
        return new CheckLoginUrlRes(Objects.nonNull(sLoginUrl));
    }

    @Override
    public List<String> tokenTypes() {
        // Returns one entry per stored client, its type, in the order findAll returns them.
        List<SsoClient> ssoClients = ssoClientMapper.findAll();
        List<String> tokenTypes = new ArrayList<>(ssoClients.size());
        for (SsoClient ssoClient : ssoClients) {
            tokenTypes.add(ssoClient.getType());
        }
        return tokenTypes;
    }

    @Override
    public GetLoginUrlRes getLoginUrls() {
        // Only URLs in state 1 are returned. URLs switched to another state through
        // changeLoginUrlState are left out.
        List<SLoginUrl> loginUrls = loginUrlMapper.findByState(1);
        List<String> urls = new ArrayList<>(loginUrls.size());
        for (SLoginUrl loginUrl : loginUrls) {
            urls.add(loginUrl.getUrl());
        }
        return new GetLoginUrlRes(urls);
    }

}

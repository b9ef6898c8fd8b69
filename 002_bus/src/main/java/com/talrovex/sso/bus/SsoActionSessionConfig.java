/*
 * Builds the etcd-backed ActionSessionService and its jetcd Client. It applies only when
 * talrovex.security.sso.etcd.endpoints is set. Without it, no action session service comes from
 * here, and SsoBusConfig's @ConditionalOnMissingBean fallback can supply an empty one.
 */
package com.talrovex.sso.bus;

import com.talrovex.sso.bus.ao.JetcdConfig;
import com.talrovex.sso.bus.ao.SsoConfig;
import com.talrovex.sso.bus.db.mapper.SubTokenMapper;
import com.talrovex.sso.bus.service.ActionSessionService;
import com.talrovex.sso.bus.service.SubTokenService;
import com.talrovex.sso.bus.service.UserSessionService;
import com.talrovex.sso.bus.service.impl.ActionSessionServiceImpl;

import io.etcd.jetcd.Client;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(prefix = "talrovex.security.sso.etcd", value = "endpoints")
public class SsoActionSessionConfig {

    @Bean
    public ActionSessionService actionSessionService(JetcdConfig jetcdConfig, SsoConfig ssoConfig, UserSessionService userSessionService, SubTokenService subTokenService, SubTokenMapper subTokenMapper){
        // Calls jetcdClient directly. Inside a @Configuration class, Spring's proxy returns the
        // singleton Client bean instead of building a second one.
        return new ActionSessionServiceImpl(jetcdClient(jetcdConfig),ssoConfig,userSessionService,subTokenService,subTokenMapper);
    }

    @Bean
    public Client jetcdClient(JetcdConfig jetcdConfig){
       // The endpoint list is turned into an array because the jetcd builder takes a varargs of
       // strings.
       return Client.builder().endpoints(jetcdConfig.getEndpoints().toArray(new String[]{})).build();
    }

}

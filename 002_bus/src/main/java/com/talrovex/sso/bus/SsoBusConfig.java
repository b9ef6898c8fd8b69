/*
 * Central Spring wiring for the bus. It defines two RestTemplates built from one timeout setup, a
 * Redis template with string keys, and two named local caches. Each cache is filled once when
 * created and refilled by a scheduled loop over every injected CacheFlushLogic bean. The path
 * matcher and action session beans are fallbacks, registered only when no other bean of that type
 * exists.
 */
package com.talrovex.sso.bus;

import com.talrovex.security.component.cache.base.CacheFlushException;
import com.talrovex.security.component.cache.base.CacheFlushLogic;
import com.talrovex.security.component.cache.base.LocalCache;
import com.talrovex.security.component.cache.base.impl.SimpleLocalCache;
import com.talrovex.sso.bus.ao.SsoConfig;
import com.talrovex.sso.bus.cache.ConfigCacheFlushLogic;
import com.talrovex.sso.bus.cache.UserApiFlowLimitFlushLogic;
import com.talrovex.sso.bus.service.ActionSessionService;
import com.talrovex.sso.bus.service.impl.EmptyActionSessionService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.client.loadbalancer.LoadBalanced;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.client.RestTemplate;

import springfox.documentation.swagger2.annotations.EnableSwagger2;

@Configuration
@EnableSwagger2
@EnableScheduling
public class SsoBusConfig {

    /**
     * All CacheFlushLogic beans in the context, in the order Spring injects them; flushCaches
     * walks this list.
     */
    @Autowired
    private List<CacheFlushLogic> cacheFlushLogics;

    @Bean(value = "loadBalancedRestTemplate")
    @LoadBalanced
    public RestTemplate loadBalancedRestTemplate(SsoConfig ssoConfig) {
        return new RestTemplate(httpRequestFactory(ssoConfig));
    }

    /**
     * Creates a new factory on each call, so every RestTemplate gets its own instance with the
     * same timeouts.
     */
    private SimpleClientHttpRequestFactory httpRequestFactory(SsoConfig ssoConfig){
        SimpleClientHttpRequestFactory httpRequestFactory = new SimpleClientHttpRequestFactory();
        // The long millisecond settings are narrowed to int for the factory setters; with the
        // defaults this is 2000 ms to connect and 4000 ms to read.
        httpRequestFactory.setConnectTimeout((int)ssoConfig.getHttpRequestConnectTimeout());
        httpRequestFactory.setReadTimeout((int)ssoConfig.getHttpRequestReadTimeout());
        return httpRequestFactory;
    }

    @Bean(value = "restTemplate")
    public RestTemplate restTemplate(SsoConfig ssoConfig) {
        return new RestTemplate(httpRequestFactory(ssoConfig));
    }

    @Bean
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory redisConnectionFactory) {
        RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();
        // Keys and hash keys are stored as plain strings, while values and hash values use Java
        // serialization, so stored objects must be Serializable and readers need the same classes.
        redisTemplate.setKeySerializer(new StringRedisSerializer());
        redisTemplate.setHashKeySerializer(new StringRedisSerializer());
        redisTemplate.setHashValueSerializer(new JdkSerializationRedisSerializer());
        redisTemplate.setValueSerializer(new JdkSerializationRedisSerializer());
        redisTemplate.setConnectionFactory(redisConnectionFactory);
        return redisTemplate;
    }


    /**
     * Refills the caches below every cache-flush-interval milliseconds, so that admin changes to
     * token configs and flow limits reach login and verify.
     */
    @Scheduled(fixedDelayString = "${talrovex.security.sso.cache-flush-interval:30000}",
            initialDelayString = "${talrovex.security.sso.cache-flush-interval:30000}")
    public void flushCaches() throws CacheFlushException {
        // A CacheFlushException from one flush stops the loop, so later caches keep their old
        // contents until the next run. With fixedDelay and the default, the next run starts 30000
        // ms after this one ends.
        for (CacheFlushLogic cacheFlushLogic : cacheFlushLogics) {
            cacheFlushLogic.flush();
        }
    }

    /**
     * Filled when the bean is created and again by flushCaches. Two LocalCache beans exist, so
     * injection points must name the one they want.
     */
    @Bean("flow-limit-cache")
    public LocalCache flowLimitCache(UserApiFlowLimitFlushLogic flowLimitFlushLogic) {
        LocalCache localCache = new SimpleLocalCache();
        flowLimitFlushLogic.flush(localCache);
        return localCache;
    }

    /**
     * Filled at creation by the config flush logic and again by flushCaches.
     */
    @Bean("token-configs")
    public LocalCache tokenConfig(ConfigCacheFlushLogic configCacheFlushLogic) {
        LocalCache localCache = new SimpleLocalCache();
        configCacheFlushLogic.flush(localCache);
        return localCache;
    }

    /**
     * A shared path matcher, skipped if another AntPathMatcher bean is defined.
     */
    @Bean
    @ConditionalOnMissingBean
    public AntPathMatcher antPathMatcher(){
        return new AntPathMatcher();
    }

    /**
     * Registered only when no ActionSessionService exists, for example when etcd endpoints are
     * unset and SsoActionSessionConfig is skipped.
     */
    @Bean
    @ConditionalOnMissingBean
    public ActionSessionService emptyActionSessionService(){
        return new EmptyActionSessionService();
    }
}

/*
 * A Redis counter bean whose keys all carry the system prefix plus "UAFL:". Counting, increments
 * and expiry come from CommonCounterImpl.
 */
package com.talrovex.sso.bus.db.redis;

import com.talrovex.sso.bus.constant.SystemConst;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class ApiFlowLimitCheckCounter extends CommonCounterImpl {

    private static final String USER_API_FLOW_LIMIT = "UAFL:";

    public ApiFlowLimitCheckCounter(RedisTemplate<String, String> redisTemplate) {
        super(SystemConst.REDIS_PREFIX + USER_API_FLOW_LIMIT, redisTemplate);
    }

}

/*
 * Rebuilds a LocalCache that groups the enabled API flow limits, those returned by
 * findByEnabled(1), into lists keyed by user type. flush(LocalCache) stores the cache it is given
 * and then runs flush(), and flush() reads that field. Rows are handled in the order the mapper
 * returns them. The first row of a user type creates and caches a new list. Each later row for
 * that user type is added to the list fetched back from the cache.
 */
package com.talrovex.sso.bus.cache;

import com.talrovex.security.component.cache.base.CacheFlushException;
import com.talrovex.security.component.cache.base.CacheFlushLogic;
import com.talrovex.security.component.cache.base.LocalCache;
import com.talrovex.sso.bus.db.domain.ApiFlowLimit;
import com.talrovex.sso.bus.db.mapper.ApiFlowLimitMapper;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component(value = "component.cache.user-api-flow-limit")
public class UserApiFlowLimitFlushLogic implements CacheFlushLogic {

    private static final Logger log = LoggerFactory.getLogger(UserApiFlowLimitFlushLogic.class);

    private LocalCache userApiFlowLimitCache;

    private final ApiFlowLimitMapper apiFlowLimitMapper;

    public UserApiFlowLimitFlushLogic(ApiFlowLimitMapper apiFlowLimitMapper) {
        this.apiFlowLimitMapper = apiFlowLimitMapper;
    }

    @Override
    public void flush() throws CacheFlushException {
        userApiFlowLimitCache.clear();
        final List<ApiFlowLimit> apiFlowLimits = apiFlowLimitMapper.findByEnabled(1);
        apiFlowLimits.forEach(apiFlowLimit -> {
            // When the user type already has an entry, the row is appended to the list returned by
            // get and no new cache call is made. For example, rows A(x), B(x), C(y) reach the
            // cache as two put calls, one for x and one for y.
            if(userApiFlowLimitCache.contains(apiFlowLimit.getUserType())){
                final List apiFlowLimitList = userApiFlowLimitCache.get(apiFlowLimit.getUserType(),List.class);
                apiFlowLimitList.add(apiFlowLimit);
            }else{
                List<ApiFlowLimit> apiFlowLimitList = new ArrayList<>();
                apiFlowLimitList.add(apiFlowLimit);
                userApiFlowLimitCache.cache(apiFlowLimit.getUserType(),apiFlowLimitList);
                // Logging happens only when a list is first created, so each log line shows that
                // list holding a single row.
                log.info("ReCache: {}", apiFlowLimitList);
            }
        });
    }

    @Override
    public void flush(LocalCache localCache) {
        this.userApiFlowLimitCache = localCache;
        try {
            flush();
        } catch (CacheFlushException e) {
            // Only CacheFlushException is logged and swallowed. Any other exception from the
            // mapper or the cache leaves this method.
            log.warn(e.getMessage());
        }
    }
}

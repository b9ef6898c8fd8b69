/*
 * Mirrors SSO client node records into one Redis hash, keyed by client type, with ServerInfo JSON
 * as each value. The constructor rebuilds the hash from the database at startup. add and
 * deleteByType keep single entries current, and getByType reads one back.
 */
package com.talrovex.sso.bus.db.redis;

import com.talrovex.security.component.common.util.Jsons;
import com.talrovex.sso.bus.constant.SystemConst;
import com.talrovex.sso.bus.db.domain.SsoClient;
import com.talrovex.sso.bus.db.mapper.SsoClientMapper;
import com.talrovex.sso.bus.discovery.ServerInfo;

import java.util.List;
import java.util.Objects;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class SsoClientCache {

    private RedisTemplate<String,String> redisTemplate;

    private final static String REDIS_KEY_SSO_CLIENTS = SystemConst.REDIS_PREFIX + "SSO_NODES";  // ssoclient(中继客户端)节点信息集合

    public SsoClientCache(SsoClientMapper ssoClientMapper,RedisTemplate<String,String> redisTemplate){
        this.redisTemplate = redisTemplate;
        this.loadSsoClients(ssoClientMapper.findAll());
    }

    private void loadSsoClients(List<SsoClient> ssoClients){
        // Clears the hash first so types no longer in the database do not linger. Two rows with
        // the same type leave only the later one.
        redisTemplate.delete(REDIS_KEY_SSO_CLIENTS);
        for(SsoClient client:ssoClients){
           ServerInfo serverInfo = new ServerInfo();
           serverInfo.setHost(client.getHost());
           serverInfo.setPort(client.getPort());
           // Only an exact value of 1 counts as load balanced; null or any other number gives
           // false.
           serverInfo.setLoadBalanced(Integer.valueOf(1).equals(client.getLoadBalanced()));
           redisTemplate.opsForHash().put(REDIS_KEY_SSO_CLIENTS, client.getType(), Jsons.toJsonString(serverInfo));
        }
    }

    // 存
    public void add(SsoClient ssoClient) {
        // Stored as a ServerInfo, the form loadSsoClients writes and getByType reads.
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setHost(ssoClient.getHost());
        serverInfo.setPort(ssoClient.getPort());
        serverInfo.setLoadBalanced(Integer.valueOf(1).equals(ssoClient.getLoadBalanced()));
        redisTemplate.opsForHash().put(REDIS_KEY_SSO_CLIENTS, ssoClient.getType(), Jsons.toJsonString(serverInfo));
    }


    // 取
    public ServerInfo getByType(String type) {
        Object object = redisTemplate.opsForHash().get(REDIS_KEY_SSO_CLIENTS,type);
        // An unknown type returns null instead of throwing.
        if(Objects.isNull(object)){
            return null;
        }
        return Jsons.parse(object.toString(),ServerInfo.class);
    }

    public void deleteByType(String type){
        redisTemplate.opsForHash().delete(REDIS_KEY_SSO_CLIENTS,type);
    }

}

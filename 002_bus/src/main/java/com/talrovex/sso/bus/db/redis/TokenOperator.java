package com.talrovex.sso.bus.db.redis;

import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.db.ao.TokenOpsInfo;
import com.talrovex.sso.bus.db.domain.TokenConfig;
import com.talrovex.sso.bus.db.domain.TokenStore;

import java.util.Collection;
import java.util.List;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

public interface TokenOperator {

    /**
     * 生成新token
     *
     * @param userType 用户类型标识
     * @param userId   用户标识
     * @return token令牌
     */
    String newToken(String userType, String userId, TokenStore store);

    /**
     * 重置token有效期时间
     * @param token 令牌
     * @param tokenConfig 用户令牌配置信息
     */
    void resetTokenExpiry(String token,TokenConfig tokenConfig);

    /**
     * 解析获取相应的TokenOpsInfo信息
     * @param token 令牌
     * @throws SsoBusException 用户会话过期异常
     */
    TokenOpsInfo getTokenOpsInfo(String token) throws SsoBusException;

    /**
     * 让token失效
     *
     * @param userType 用户类型标识
     * @param userId 用户标识
     * @param tokens 需要失效的token令牌
     * @param message 强制下线原因
     */
    void removeTokens(String userType, String userId, @NonNull Collection<String> tokens, @Nullable String message);

    /**
     * 让该用户所有token失效
     * @param userType 用户类型标识
     * @param userId 用户标识
     * @param message 强制下线原因
     */
    void removeTokens(String userType, String userId, String message);

    /**
     * 修改是否可用的状态
     *
     * @param userType 用户类型标识
     * @param userId 用户标识
     * @param usable 是否可用
     */
    void changeUsablePerm(String userType, String userId, boolean usable);

    /**
     * 获取用户是否被禁用
     *
     * @param userType 用户类型标识
     * @param userId 用户标识
     * @return true 用户可用 false 用户不可用
     */
    boolean usableUser(String userType, String userId);

    /**
     * 获取用户在线Token数量
     *
     * @param userType 用户类型标识
     * @param userId 用户标识
     * @return token数量
     */
    long tokenCount(String userType, String userId);

    /**
     * 获取用户在线Token集合
     *
     * @param userType 用户类型标识
     * @param userId 用户标识
     * @return token集合
     */
    List<String> tokens(String userType, String userId);

}

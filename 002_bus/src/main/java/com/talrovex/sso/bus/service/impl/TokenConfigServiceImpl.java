/*
 * Reads and partly updates the token configuration kept per user type through TokenConfigMapper.
 * It converts between the stored entity and the admin request and response objects by property
 * copy.
 */
package com.talrovex.sso.bus.service.impl;

import com.talrovex.common.mysql_mybatis.mybatis.syntax.Updater;
import com.talrovex.security.component.common.util.BeanUtils;
import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.ao.admin.TokenConfigRes;
import com.talrovex.sso.bus.ao.admin.UpdateTokenConfigReq;
import com.talrovex.sso.bus.db.domain.TokenConfig;
import com.talrovex.sso.bus.db.mapper.TokenConfigMapper;
import com.talrovex.sso.bus.service.TokenConfigService;

import org.springframework.stereotype.Service;

@Service
public class TokenConfigServiceImpl implements TokenConfigService {

    private final TokenConfigMapper tokenConfigMapper;

    public TokenConfigServiceImpl(TokenConfigMapper tokenConfigMapper) {
        this.tokenConfigMapper = tokenConfigMapper;
    }

    @Override
    public TokenConfigRes getTokenConfig(String userType) {
        // Looks up by user type rather than by ID and copies the entity into the response type.
        TokenConfig tokenConfig = tokenConfigMapper.getByUserType(userType);
        return BeanUtils.copyPropertiesAndNew(tokenConfig,TokenConfigRes.class);
    }

    @Override
    public void updateTokenConfig(UpdateTokenConfigReq updateTokenConfigReq) throws SsoBusException {
        // The update is refused with SsoBusException when no row has the request's ID. Otherwise
        // the condition id=#{id} is set just before the non-null update, which takes both the ID
        // and the new values from the copied entity.
        if(tokenConfigMapper.getById(updateTokenConfigReq.getId())==null){
            SsoBusException.raise("不存在的配置");
        }
        Updater.where("id=#{id}");
        tokenConfigMapper.updateNonNullByUpdater(BeanUtils.copyPropertiesAndNew(updateTokenConfigReq,TokenConfig.class));
    }
}

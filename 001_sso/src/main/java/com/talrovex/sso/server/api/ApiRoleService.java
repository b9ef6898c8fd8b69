/*
 * Declares role paging, batch enable or disable, saving and batch deletion, where the batch
 * operations take their ids as one string.
 */
package com.talrovex.sso.server.api;

import com.talrovex.sso.client.ato.ao.RolePageReq;
import com.talrovex.sso.client.ato.vo.PageRes;
import com.talrovex.sso.server.entity.SsoRole;
import com.ysscale.framework.exception.CommonException;

/**
 * 角色业务
 */
public interface ApiRoleService {
    PageRes<SsoRole> list(RolePageReq rolePageReq);
    void enable(String ids,Integer isEnable);
    boolean save(SsoRole ssoRole);
    boolean delete(String ids)throws CommonException;
}

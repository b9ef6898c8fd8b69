package com.talrovex.sso.server.service;

import com.talrovex.sso.server.entity.SsoRole;
import com.github.pagehelper.PageInfo;
import com.ysscale.framework.exception.CommonException;

import java.util.List;

/**
 * enable returns void here, unlike AppService.enable, so callers get no count or success flag for
 * the roles changed.
 */
public interface RoleService {
    /**
     * 执行启用或者停用的功能
     *
     * @param isEnable
     * @param idList
     */
    void enable(Integer isEnable, List<Integer> idList);

    /**
     * 根据角色名称查询角色集合信息
     *
     * @param roleName
     * @return
     */
    PageInfo<SsoRole> findPaginationByName(String roleName, Integer isEnable,Integer pageNo, Integer pageSize);

    /**
     * 查找所有角色信息
     *
     * @return
     */
    List<SsoRole> findByAll(Integer dbState);

    /**
     * 批量删除角色集合
     *
     * @param list
     * @return
     */
    boolean deleteByIds(List<Integer> list) throws CommonException;

    /**
     * 保存角色信息
     * @param ssoRole
     * @return
     */
    boolean saveRole(SsoRole ssoRole);
}

package com.talrovex.sso.server.service;

import com.talrovex.sso.client.ato.ao.PermissionInfo;
import com.talrovex.sso.server.entity.SsoPermission;
import com.ysscale.framework.exception.CommonException;

import java.util.List;

/**
 * 权限服务
 */
public interface PermissionService {
    /**
     * 查询应用的权限, checked标记角色已拥有的权限
     *
     * @param appId
     * @param roleId
     * @param isEnable
     * @return
     */
    List<SsoPermission> findByAppId(Integer appId, Integer roleId, Integer isEnable) throws CommonException;

    /**
     * 保存权限信息, 带id时修改, 否则新增
     *
     * @param permissionInfo
     * @return
     */
    boolean savePermission(PermissionInfo permissionInfo) throws CommonException;

    /**
     * 删除权限及其角色关联
     *
     * @param id
     * @param appId
     * @return
     */
    boolean deletePermission(Integer id, Integer appId) throws CommonException;

    /**
     * 根据应用id批量删除权限
     *
     * @param appIds
     * @return 删除的条数
     */
    int deleteByAppIds(List<Integer> appIds) throws CommonException;
}

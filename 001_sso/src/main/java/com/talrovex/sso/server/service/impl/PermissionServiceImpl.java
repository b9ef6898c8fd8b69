/*
 * Reads, saves and deletes an app's permissions. A read combines two sources: the permission DAO
 * supplies the app's rows, and AuthorizationService supplies the role's relations, which set each
 * row's checked flag. A save updates when the copied id is present and inserts otherwise. A delete
 * removes the role links before the permission row itself.
 */
package com.talrovex.sso.server.service.impl;

import com.talrovex.sso.client.ato.ao.PermissionInfo;
import com.talrovex.sso.common.VerificationUtils;
import com.talrovex.sso.server.dao.PermissionDao;
import com.talrovex.sso.server.entity.SsoPermission;
import com.talrovex.sso.server.entity.SsoRelation;
import com.talrovex.sso.server.service.AuthorizationService;
import com.talrovex.sso.server.service.PermissionService;
import com.ysscale.framework.exception.CommonException;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PermissionServiceImpl implements PermissionService {
    @Autowired
    private PermissionDao permissionDao;
    @Autowired
    private AuthorizationService authorizationService;

    @Override
    public List<SsoPermission> findByAppId(Integer appId, Integer roleId, Integer isEnable) throws CommonException {
        // isEnable is passed straight to the DAO as a filter on the app's permissions.
        List<SsoPermission> list = permissionDao.findByAppId(appId, isEnable);
        // 角色已关联的权限标记为checked
        Set<Integer> permissionIds = authorizationService.findRelationByRoleId(roleId).stream()
                .map(SsoRelation::getPermissionId).collect(Collectors.toSet());
        // checked is always set to true or false and never left null: with relations to
        // permissions 3 and 5, the row with id 5 gets true and the row with id 7 gets false.
        list.forEach(it -> it.setChecked(permissionIds.contains(it.getId())));
        return list;
    }

    @Override
    public boolean savePermission(PermissionInfo permissionInfo) throws CommonException {
        VerificationUtils.check("权限信息不能为空", permissionInfo, permissionInfo.getAppId(), permissionInfo.getName());
        SsoPermission ssoPermission = new SsoPermission();
        // Copies properties with matching names, so an id present in the request makes this save
        // an update below.
        BeanUtils.copyProperties(permissionInfo, ssoPermission);
        // 未指定状态时启用
        if (ssoPermission.getIsEnable() == null) {
            ssoPermission.setIsEnable(1);
        }
        ssoPermission.setUpdateTime(new Date());
        // 带id时修改, 否则新增
        if (ssoPermission.getId() != null) {
            // True only when exactly one row changed; an unknown id gives false rather than an
            // exception.
            return permissionDao.update(ssoPermission) == 1;
        }
        // Creation time and dbState 1 are set only on the insert path.
        ssoPermission.setCreateTime(new Date());
        ssoPermission.setDbState(1);
        return permissionDao.insert(ssoPermission) == 1;
    }

    @Override
    public boolean deletePermission(Integer id, Integer appId) throws CommonException {
        VerificationUtils.check("权限id和应用id不能为空", id, appId);
        // Both the relation delete and deleteById take lists, so the single id is wrapped.
        List<Integer> idList = Collections.singletonList(id);
        // 先删除角色关联; 没有关联时返回false, 不影响删除
        authorizationService.deleteRelationByPermissionIds(idList);
        // True only if exactly one permission row was deleted.
        return permissionDao.deleteById(idList) == 1;
    }

    @Override
    public int deleteByAppIds(List<Integer> appIds) throws CommonException {
        VerificationUtils.checkList("应用id不能为空", appIds);
        // Returns the DAO's count of deleted permission rows, which can be zero.
        return permissionDao.deleteByAppIds(appIds);
    }
}

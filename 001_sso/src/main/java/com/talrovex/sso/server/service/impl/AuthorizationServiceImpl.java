package com.talrovex.sso.server.service.impl;

import com.talrovex.sso.common.VerificationUtils;
import com.talrovex.sso.server.dao.RoleDao;
import com.talrovex.sso.server.dao.RolePermissionDao;
import com.talrovex.sso.server.dao.UserRoleDao;
import com.talrovex.sso.server.entity.SsoRelation;
import com.talrovex.sso.server.entity.SsoRole;
import com.talrovex.sso.server.entity.SsoUserRole;
import com.talrovex.sso.server.service.AuthorizationService;
import com.ysscale.framework.exception.BusinessException;
import com.ysscale.framework.exception.CommonException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Role-to-permission relations go through RolePermissionDao and user-to-role links through
 * UserRoleDao. Batch deletes succeed when at least one row is deleted; an id may match many rows.
 */
@Service
public class AuthorizationServiceImpl implements AuthorizationService {

    /**
     * Class-wide logger.
     */
    private final static Logger LOGGER = LoggerFactory.getLogger(AuthorizationServiceImpl.class);

    /**
     * Stores the role-to-permission relations that every method named with Relation or Permission
     * works on.
     */
    @Autowired
    private RolePermissionDao rolePermissionDao;
    /**
     * Used only to confirm that a role exists before it is linked to a user.
     */
    @Autowired
    private RoleDao roleDao;
    /**
     * Stores the user-to-role links used by findUserRole, allocateByUserId and the later methods.
     */
    @Autowired
    private UserRoleDao userRoleDao;

    @Override
    public List<SsoRelation> findRelationByRoleId(Integer roleId) throws CommonException {
        // A null role id is rejected with code 45000 before the lookup.
        if (roleId == null) {
            throw new BusinessException("45000", "角色id不能为空");
        }
        return rolePermissionDao.findByRoleId(roleId);
    }

    @Override
    public void allocateRelation(Integer appId, Integer roleId, List<Integer> permissionIdList) {
        // Clears every relation for this app and role first, so the final set is exactly
        // permissionIdList. An empty list leaves the role with no permissions in this app.
        rolePermissionDao.deleteByAppAndRoleId(appId, roleId);
        List<SsoRelation> list = new ArrayList<>();
        // permissionIdList must be non-null; each id becomes one relation, so [4, 9] yields two
        // relations for the same app and role.
        Iterator<Integer> iterator = permissionIdList.iterator();
        while (iterator.hasNext()) {
            Integer permissionId = iterator.next();
            list.add(new SsoRelation(appId, roleId, permissionId));
        }
        if (!CollectionUtils.isEmpty(list)) {
            // Inserts one row at a time; unlike saveSSORelation, these relations get no timestamps
            // or dbState set here.
            list.forEach(it->rolePermissionDao.insert(it));
        }
    }

    @Override
    public boolean deleteRelationByPermissionIds(List<Integer> idList) throws CommonException {
        VerificationUtils.checkList("权限id不能为空", idList);
        // True when any row was deleted; a permission id linked to no role makes it false.
        return rolePermissionDao.deleteByPermissionIds(idList) > 0;
    }

    @Override
    public boolean deleteRelationByRoleIds(List<Integer> idList) throws CommonException {
        VerificationUtils.checkList("角色id不能为空", idList);
        // As with permission ids, true when at least one relation row went away.
        return rolePermissionDao.deleteByRoleIds(idList) > 0;
    }

    @Override
    public boolean deleteRelationByAppIds(List<Integer> idList) throws CommonException {
        VerificationUtils.checkList("应用id不能为空", idList);
        // One app id can remove many relations across roles, and any row counts as success.
        return rolePermissionDao.deleteByAppIds(idList) > 0;
    }

    @Override
    public List<Integer> findRoleIdByAppId(Integer appId) throws CommonException {
        // check is given the app id to validate before querying.
        VerificationUtils.check("应用id不能为空", appId);
        return rolePermissionDao.findRoleByAppId(appId);
    }

    @Override
    public List<Integer> findPermissionByAppId(Integer appId) throws CommonException {
        VerificationUtils.check("应用id不能为空", appId);
        return rolePermissionDao.findPermissionByAppId(appId);
    }

    @Override
    public int saveSSORelation(SsoRelation ssoRelation) {
        // The relation is stamped with dbState 1 and fresh create and update times, overwriting
        // the caller's values.
        ssoRelation.setCreateTime(new Date());
        ssoRelation.setDbState(1);
        ssoRelation.setUpdateTime(new Date());
        return rolePermissionDao.insert(ssoRelation);
    }

    @Override
    public SsoUserRole findUserRole(Integer userId, Integer roleId) throws CommonException {
        // Both ids are passed to check together before the lookup.
        VerificationUtils.check("用户id和角色id不能为空", userId,roleId);
        return userRoleDao.findByUserRoleId(userId, roleId);
    }

    @Override
    public void allocateByUserId(String userId, List<SsoUserRole> list) {
        // Removes all of this user's existing role links, then inserts the given list, so the user
        // ends up with exactly those links. Arrays.asList wraps the single id for the batch
        // delete.
        userRoleDao.deleteByUserIds(Arrays.asList(userId));
        // Each SsoUserRole is inserted as given; the userId argument is used only by the delete
        // above, and an empty list leaves the user with no roles.
        list.forEach(it->userRoleDao.insert(it));
    }

    @Override
    public boolean deleteByRoleIds(List<Integer> idList) throws CommonException {
        // A null or empty list is rejected with code 45000.
        if (idList == null || idList.isEmpty()) {
            throw new BusinessException("45000", "用户id不能为空");
        }
        // True when any user-role link was removed for the given roles.
        return userRoleDao.deleteByRoleIds(idList) > 0;
    }

    @Override
    public boolean deleteByUserIds(List<String> idList) throws CommonException {
        if (idList == null || idList.isEmpty()) {
            throw new BusinessException("45000", "用户id不能为空");
        }
        // True when at least one link row was deleted, so a user with no roles gives false.
        return userRoleDao.deleteByUserIds(idList) > 0;
    }

    @Override
    public List<String> findUserIdsByRoleIds(List<Integer> roleIds) throws CommonException {
        VerificationUtils.checkList("角色id不能为空", roleIds);
        // Returns the ids of users linked to any of the given roles.
        return userRoleDao.findUserByRoleId(roleIds);
    }

    @Override
    public int createRoleForUser(String userId, Integer roleId) throws CommonException {
        VerificationUtils.check("用户id或角色id不能为空", userId,roleId);
        // The role must exist; a missing role throws 45000 and nothing is inserted.
        SsoRole ssoRole = roleDao.get(roleId);
        if (ssoRole == null) {
            throw new BusinessException("45000", "该角色不存在");
        }
        // Builds a new link with dbState 1 and current timestamps, and returns the insert count,
        // which is 1 on success.
        SsoUserRole ssoUserRole = new SsoUserRole();
        ssoUserRole.setCreateTime(new Date());
        ssoUserRole.setUpdateTime(new Date());
        ssoUserRole.setDbState(1);
        ssoUserRole.setUserId(userId);
        ssoUserRole.setRoleId(roleId);
        return userRoleDao.insert(ssoUserRole);
    }
}

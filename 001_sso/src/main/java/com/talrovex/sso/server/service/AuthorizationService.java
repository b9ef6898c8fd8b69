package com.talrovex.sso.server.service;

import com.talrovex.sso.server.entity.SsoRelation;
import com.talrovex.sso.server.entity.SsoUserRole;
import com.ysscale.framework.exception.CommonException;

import java.util.List;

/**
 * Covers role-to-permission relations (SsoRelation) and user-to-role links (SsoUserRole). The
 * boolean delete methods report whether any row was deleted. allocateRelation and allocateByUserId
 * replace the existing links rather than adding to them.
 */
public interface AuthorizationService {
    /**
     * 根据角色id查询分配的权限信息
     *
     * @param roleId
     * @return
     */
    List<SsoRelation> findRelationByRoleId(Integer roleId) throws CommonException;

    /**
     * 给角色分配权限
     *
     * @param appId
     * @param roleId
     * @param permissionIdList
     */
    void allocateRelation(Integer appId, Integer roleId, List<Integer> permissionIdList);

    /**
     * 删除指定权限关联信息
     *
     * @param idList
     * @return
     */
    boolean deleteRelationByPermissionIds(List<Integer> idList) throws CommonException;

    /**
     * 删除指定角色关联信息
     *
     * @param idList
     * @return
     */
    boolean deleteRelationByRoleIds(List<Integer> idList) throws CommonException;

    /**
     * 删除指定应用关联信息
     *
     * @param idList
     * @return
     */
    boolean deleteRelationByAppIds(List<Integer> idList) throws CommonException;

    /**
     * 根据appid查询所有的角色集合
     *
     * @param appId
     * @return
     */
    List<Integer> findRoleIdByAppId(Integer appId) throws CommonException;

    /**
     * 根据应用id查询所有权限
     *
     * @param appId
     * @return
     */
    List<Integer> findPermissionByAppId(Integer appId) throws CommonException;

    /**
     * 保存主键关联信息
     *
     * @param ssoRelation
     * @return
     */
    int saveSSORelation(SsoRelation ssoRelation);

    /**
     * Takes an Integer user id, while allocateByUserId, deleteByUserIds and createRoleForUser use
     * String user ids.
     */
    SsoUserRole findUserRole(Integer userId, Integer roleId) throws CommonException;

    /**
     * 分配用户角色
     *
     * @param userId
     * @param list
     */
    void allocateByUserId(String userId, List<SsoUserRole> list);

    /**
     * 删除指定角色关联信息
     *
     * @param idList
     * @return
     */
    boolean deleteByRoleIds(List<Integer> idList) throws CommonException;

    /**
     * 删除指定用户的角色关联信息
     *
     * @param idList
     * @return
     */
    boolean deleteByUserIds(List<String> idList) throws CommonException;

    /**
     * 根据角色id集合查询用户id集合
     *
     * @param roleIds
     * @return
     */
    List<String> findUserIdsByRoleIds(List<Integer> roleIds) throws CommonException;

    /**
     * 给用户赋予角色
     *
     * @param userId
     * @param roleId
     * @return
     * @throws CommonException
     */
    int createRoleForUser(String userId, Integer roleId) throws CommonException;
}

/*
 * Declares MyBatis queries over role–permission relation rows, with @Param naming each argument
 * for the mapper SQL. Reads go by role or by app and return rows or bare id lists. Deletes go by
 * one app-and-role pair or by batches of permission, role or app ids, and they return a row count.
 */
package com.talrovex.sso.server.dao;

import com.talrovex.sso.common.Dao;
import com.talrovex.sso.server.entity.SsoRelation;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 角色和权限的关联
 */
@Repository
public interface RolePermissionDao extends Dao<SsoRelation, Integer> {

    List<SsoRelation> findByRoleId(@Param("roleId") Integer roleId);

    int deleteByAppAndRoleId(@Param("appId") Integer appId, @Param("roleId") Integer roleId);

    int deleteByPermissionIds(@Param("idList") List<Integer> idList);

    int deleteByRoleIds(@Param("idList") List<Integer> idList);

    int deleteByAppIds(@Param("idList") List<Integer> idList);

    /**
     * 根据应用id查询关联的角色id(去重)
     */
    List<Integer> findRoleByAppId(@Param("appId") Integer appId);

    List<Integer> findPermissionByAppId(@Param("appId") Integer appId);
}

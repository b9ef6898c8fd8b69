/*
 * MyBatis mapper for links between users and roles, with batch deletes by role ids or by user ids
 * and a lookup of user ids by role ids.
 */
package com.talrovex.sso.server.dao;

import com.talrovex.sso.common.Dao;
import com.talrovex.sso.server.entity.SsoUserRole;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface UserRoleDao extends Dao<SsoUserRole, Integer> {

    SsoUserRole findByUserRoleId(@Param("userId") Integer userId, @Param("roleId") Integer roleId);

    int deleteByRoleIds(@Param("idList") List<Integer> idList);

    /**
     * User ids here are strings, while findByUserRoleId takes an Integer user id.
     */
    int deleteByUserIds(@Param("idList") List<String> idList);

    List<String> findUserByRoleId(@Param("idList") List<Integer> idList);


}

/*
 * MyBatis mapper for roles; the inherited Dao supplies get, insert and delete by Integer key, and
 * the two methods here add bulk enabling and name filtering.
 */
package com.talrovex.sso.server.dao;

import com.talrovex.sso.common.Dao;
import com.talrovex.sso.server.entity.SsoRole;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface RoleDao extends Dao<SsoRole, Integer> {
    /**
     * 启用/禁用 角色信息集合
     *
     * @param isEnable
     * @param idList
     * @return
     */
    int enable(@Param("isEnable") Integer isEnable, @Param("idList") List<Integer> idList);

    /**
     * 根据角色名称查询角色信息
     *
     * @param name
     * @return
     */
    List<SsoRole> findPaginationByName(@Param("name") String name,@Param("isEnable") Integer isEnable);
}

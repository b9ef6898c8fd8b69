/*
 * MyBatis mapper for permission rows, with SQL defined outside the annotations shown here; each
 * @Param name must match the placeholder used in that SQL.
 */
package com.talrovex.sso.server.dao;

import com.talrovex.sso.client.ato.vo.RpcPermission;
import com.talrovex.sso.common.Dao;
import com.talrovex.sso.server.entity.SsoPermission;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface PermissionDao extends Dao<SsoPermission, Integer> {
    /**
     * 启用/禁用权限
     *
     * @param isEnable
     * @param id
     * @return 执行结果
     */
    int enable(@Param("isEnable") boolean isEnable, @Param("id") long id);

    /**
     * 根据appid查询所有权限信息
     *
     * @param appId
     * @return
     */
    List<SsoPermission> findByAppId(@Param("appId") Integer appId, @Param("isEnable") Integer isEnable);

    /**
     * 根据应用id批量删除权限集合
     *
     * @param idList
     * @return
     */
    int deleteByAppIds(@Param("idList") List<Integer> idList);

    /**
     * Returns the client-side RpcPermission view rather than SsoPermission entities, keyed by
     * application code and user id.
     */
    List<RpcPermission> findListById(@Param("appCode") String appCode, @Param("userId") Integer userId);
}

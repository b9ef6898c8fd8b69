package com.talrovex.sso.server.dao;

import com.talrovex.sso.common.Dao;
import com.talrovex.sso.server.entity.SsoApp;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * Mapper for SsoApp. enable returns the number of rows changed, which AppServiceImpl.enable
 * compares against the size of the id list.
 */
@Repository
public interface AppDao extends Dao<SsoApp,Integer> {
    /**
     * 启用/禁用应用集合
     *
     * @param isEnable
     * @param idList
     * @return 执行结果
     */
    int enable(@Param("isEnable") Integer isEnable, @Param("ids")List<Integer> idList);

    /**
     * 根据名称和启用状态查询应用集合
     *
     * @param name
     * @param isEnable
     * @return
     */
    List<SsoApp> findAllByName(@Param("name") String name, @Param("isEnable") Integer isEnable);

    /**
     * 根据serviceCode查询应用信息
     *
     * @param serverName
     * @return
     */
    SsoApp findByCode(@Param("serverName") String serverName);
}

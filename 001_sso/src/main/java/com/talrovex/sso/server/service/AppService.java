package com.talrovex.sso.server.service;

import com.talrovex.sso.server.entity.SsoApp;
import com.github.pagehelper.PageInfo;
import com.ysscale.framework.exception.CommonException;

import java.util.List;

/**
 * In AppServiceImpl, enable rejects a null or empty list. enable and deleteAppByIds return true
 * only when the affected row count equals the list size.
 */
public interface AppService {

    /**
     * 启用、禁用应用的服务
     *
     * @param isEnable
     * @param idList
     * @return
     */
    boolean enable(Integer isEnable, List<Integer> idList) throws CommonException;

    /**
     * 查询所有应用服务信息
     *
     * @return
     */
    List<SsoApp> findByAll();

    /**
     * 分页查询应用信息
     *
     * @param name
     * @param pageNo
     * @param pageSize
     * @return
     */
    PageInfo<SsoApp> findPaginationByName(String name,Integer isEnable, Integer pageNo, Integer pageSize);

    /**
     * 根据服务编码查询应用信息
     *
     * @param code
     * @return
     * @throws CommonException
     */
    SsoApp findByCode(String code) throws CommonException;

    /**
     * 增加应用
     *
     * @param ssoApp
     * @return
     */
    boolean  saveAppInfo(SsoApp ssoApp);

    /**
     * 删除应用集合
     *
     * @param ids
     * @return
     */
    boolean deleteAppByIds(List<Integer> ids) throws CommonException;

    /**
     * 根据应用id查询应用信息
     *
     * @param id
     * @return
     */
    SsoApp findAppById(int id);
}

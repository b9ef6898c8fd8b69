package com.talrovex.sso.server.api;

import com.talrovex.sso.client.ato.ao.AppInfoReq;
import com.talrovex.sso.client.ato.vo.PageRes;
import com.talrovex.sso.server.entity.SsoApp;
import com.ysscale.framework.exception.CommonException;

/**
 * 应用
 */
public interface ApiAppService {
    /**
     * 应用列表查询
     * @param name 应用名称
     * @param pageNo 页码
     * @param pageSize 页数
     * @return
     */
    PageRes<SsoApp> list(String name,Integer pageNo,Integer pageSize);
    /**
     * 应用状态修改，批量使用或批量冻结
     */
    boolean enable(String ids,Integer isEnable) throws CommonException;
    /**
     * 保存应用信息
     * @param appReq
     * @return
     */
    boolean saveAppInfo(AppInfoReq appReq)throws CommonException;
    /**
     * 应用删除
     * @param ids
     * @return
     */
    boolean delete(String ids)throws CommonException;
    }

/*
 * Application records kept through AppDao. enable and deleteAppByIds report success only when the
 * affected row count equals the number of ids given. saveAppInfo fills in the status and time
 * fields before inserting, and the paged query relies on PageHelper applying to the next query on
 * the thread.
 */
package com.talrovex.sso.server.service.impl;

import com.talrovex.sso.common.VerificationUtils;
import com.talrovex.sso.server.dao.AppDao;
import com.talrovex.sso.server.entity.SsoApp;
import com.talrovex.sso.server.service.AppService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.ysscale.framework.exception.BusinessException;
import com.ysscale.framework.exception.CommonException;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class AppServiceImpl implements AppService {
    @Autowired
    private AppDao appDao;

    @Override
    public boolean enable(Integer isEnable, List<Integer> idList) throws CommonException {
        // A null or empty list is rejected with code 45000 before any update runs.
        if (idList == null || idList.isEmpty()) {
            throw new BusinessException("45000", "用户列表不能为空");
        }
       // With ids [3, 7] the DAO must report 2 updated rows for true; any other count gives false.
       return appDao.enable(isEnable, idList)==idList.size();
    }

    @Override
    public List<SsoApp> findByAll() {
        return  appDao.findByAll();
    }

    @Override
    public PageInfo<SsoApp> findPaginationByName(String name,Integer isEnable, Integer pageNo, Integer pageSize) {
        // A missing or non-positive page falls back to 1 and size to 10, so pageNo -2 with
        // pageSize null fetches page 1 of 10 rows.
        if (pageNo==null || pageNo<=0){
            pageNo = 1;
        }
        if (pageSize==null || pageSize<=0){
            pageSize = 10;
        }
        // startPage must come right before findAllByName, because PageHelper pages the next query
        // run on this thread.
        PageHelper.startPage(pageNo, pageSize);
        List<SsoApp> ssoAppList = appDao.findAllByName(name,isEnable);
        return new PageInfo<>(ssoAppList);
    }

    @Override
    public SsoApp findByCode(String code) throws CommonException {
        // A null or empty code is rejected with code 45000.
        if (StringUtils.isEmpty(code)) {
            throw new BusinessException("45000", "服务编码不能为空");
        }
        return appDao.findByCode(code);
    }

    @Override
    public boolean saveAppInfo(SsoApp app) {
        // Overwrites whatever status, state and times the caller set: the new app is enabled with
        // dbState 1. The two timestamps come from separate Date objects.
        app.setIsEnable(1);
        app.setCreateTime(new Date());
        app.setUpdateTime(new Date());
        app.setDbState(1);
        // True only when exactly one row was inserted.
        return appDao.insert(app)==1;
    }

    @Override
    public boolean deleteAppByIds(List<Integer> ids) throws CommonException {
        VerificationUtils.checkList("应用集合数据不能为空",ids);
        // True only when the deleted count equals the list size, so deleting [1, 2, 5] must remove
        // 3 rows.
        return appDao.deleteById(ids)==ids.size();
    }

    @Override
    public SsoApp findAppById(int id) {
        // The int id is boxed to Integer for the generic Dao key.
        return appDao.get(id);
    }
}

/*
 * Role service over RoleDao. It pages queries through PageHelper, filters by state in memory,
 * enables and deletes in batches, and saves by updating when an id is present and inserting
 * otherwise.
 */
package com.talrovex.sso.server.service.impl;

import com.talrovex.sso.common.VerificationUtils;
import com.talrovex.sso.server.dao.RoleDao;
import com.talrovex.sso.server.entity.SsoRole;
import com.talrovex.sso.server.service.RoleService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.ysscale.framework.exception.CommonException;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RoleServiceImpl implements RoleService {
    @Autowired
    private RoleDao roleDao;

    @Override
    public void enable(Integer isEnable, List<Integer> idList) {
        // Passes the flag and ids straight to the DAO, with no validation and no result.
        roleDao.enable(isEnable, idList);
    }

    @Override
    public PageInfo<SsoRole> findPaginationByName(String roleName, Integer isEnable, Integer pageNo, Integer pageSize) {
        // 分页参数缺省为第1页, 每页10条, 同AppServiceImpl
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        // PageHelper binds the page to the current thread and applies it only to the next MyBatis
        // query, so that query must come immediately after. With pageNo 0 and pageSize null, this
        // asks for page 1 of 10 rows.
        PageHelper.startPage(pageNo, pageSize);
        return new PageInfo<>(roleDao.findPaginationByName(roleName, isEnable));
    }

    /**
     * Loads every role, then filters in memory: dbState 1 keeps only rows whose state is 1, and
     * null keeps all rows.
     */
    @Override
    public List<SsoRole> findByAll(Integer dbState) {
        // dbState 为空时不过滤
        return roleDao.findByAll().stream().filter(it -> dbState == null || dbState.equals(it.getDbState()))
                .collect(Collectors.toList());
    }

    @Override
    public boolean deleteByIds(List<Integer> list) throws CommonException {
        VerificationUtils.checkList("角色集合数据不能为空", list);
        // True only when the deleted count equals the list size; three ids with two matching rows
        // give false.
        return roleDao.deleteById(list) == list.size();
    }

    @Override
    public boolean saveRole(SsoRole ssoRole) {
        // 带id时修改名称, 否则新增; 新角色同应用一样启用, db state 为1
        ssoRole.setUpdateTime(new Date());
        if (ssoRole.getId() != null) {
            return roleDao.update(ssoRole) == 1;
        }
        // New roles always start enabled, whatever isEnable the caller sent; the update path
        // leaves isEnable as it was received.
        ssoRole.setIsEnable(1);
        ssoRole.setCreateTime(new Date());
        ssoRole.setDbState(1);
        return roleDao.insert(ssoRole) == 1;
    }
}

/*
 * Implements role operations by delegating to the role service: paging by name, enabling or
 * disabling and deleting roles given as a comma-separated id string, and saving a role entity
 * unchanged.
 */
package com.talrovex.sso.server.api.impl;

import com.alibaba.fastjson.JSON;
import com.talrovex.sso.client.ato.ao.RolePageReq;
import com.talrovex.sso.client.ato.vo.PageRes;
import com.talrovex.sso.server.api.ApiRoleService;
import com.talrovex.sso.server.entity.SsoRole;
import com.talrovex.sso.server.service.RoleService;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.ysscale.framework.exception.CommonException;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 角色业务
 */
@Service
public class ApiRoleServiceImpl implements ApiRoleService {
    private final static Logger LOGGER = LoggerFactory.getLogger(ApiRoleServiceImpl.class);
    @Autowired
    private RoleService roleService;

    @Override
    public PageRes<SsoRole> list(RolePageReq rolePageReq) {
        // Passes null as the second filter and copies the page list and total into a successful
        // PageRes; the log records the whole PageInfo.
        PageInfo<SsoRole> pageInfo = roleService.findPaginationByName(rolePageReq.getName(), null, rolePageReq.getPageNo(),rolePageReq.getPageSize());
        PageRes<SsoRole> pageRes=new PageRes<>();
        pageRes.setSuccess(true);
        pageRes.setData(pageInfo.getList());
        pageRes.setTotal(pageInfo.getTotal());;
        LOGGER.info("开始返回角色信息{"+ JSON.toJSONString(pageInfo)+"}");
        return pageRes;
    }

    /**
     * @param ids 角色id,逗号隔开
     */
    @Override
    public void enable(String ids,Integer isEnable) {
        // ids must be non-null; "2,5" is split and parsed into [2, 5], and a non-numeric piece
        // throws NumberFormatException before the role service is called.
        String[]idArray=ids.split(",");
        List<Integer> list= Lists.newArrayListWithCapacity(idArray.length);
        for(String id:idArray){
            list.add(Integer.parseInt(id));
        }
        roleService.enable(isEnable,list);
    }

    @Override
    public boolean save(SsoRole ssoRole) {

        return roleService.saveRole(ssoRole);
    }

    @Override
    public boolean delete(String ids) throws CommonException{
    // Same parsing as enable, with the list sized to the number of pieces; the boolean comes
    // straight from the role service.
    String[]idArray=ids.split(",");
        List<Integer> list =new ArrayList<>(idArray.length);
        for(String id:idArray){
           list.add(Integer.parseInt(id));
        }
      return roleService.deleteByIds(list);


    }
}

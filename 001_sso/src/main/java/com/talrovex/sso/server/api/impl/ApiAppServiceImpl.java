/*
 * Implements app management by turning comma-separated id strings into integer lists and
 * delegating to the app, role, permission, user and authorization services. Listing wraps a page
 * from the app service into a PageRes, and saving copies request fields onto a new SsoApp.
 * Deletion cascades from each app to its roles, to the users holding those roles, to its
 * permissions and to its relations, in a fixed order.
 */
package com.talrovex.sso.server.api.impl;

import com.talrovex.sso.client.ato.ao.AppInfoReq;
import com.talrovex.sso.client.ato.vo.PageRes;
import com.talrovex.sso.common.VerificationUtils;
import com.talrovex.sso.server.api.ApiAppService;
import com.talrovex.sso.server.entity.SsoApp;
import com.talrovex.sso.server.service.AppService;
import com.talrovex.sso.server.service.AuthorizationService;
import com.talrovex.sso.server.service.PermissionService;
import com.talrovex.sso.server.service.RoleService;
import com.talrovex.sso.server.service.UserService;
import com.github.pagehelper.PageInfo;
import com.ysscale.framework.exception.BusinessException;
import com.ysscale.framework.exception.CommonException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 应用表
 */
@Service
public class ApiAppServiceImpl implements ApiAppService {
    @Autowired
    private AppService appService;
    @Autowired
    private UserService userService;
    @Autowired
    private PermissionService permissionService;
    @Autowired
    private RoleService roleService;
    @Autowired
    private AuthorizationService authorizationService;

    private final static Logger LOGGER = LoggerFactory.getLogger(ApiAppServiceImpl.class);

    @Override
    public PageRes<SsoApp> list(String name, Integer pageNo, Integer pageSize) {
        // The second argument is always null here; pageNo and pageSize pass through unchanged, and
        // the total count is copied from the PageInfo.
        PageInfo<SsoApp> pageInfo = appService.findPaginationByName(name, null, pageNo, pageSize);
        PageRes<SsoApp> pageRes = new PageRes<>();
        pageRes.setData(pageInfo.getList());
        pageRes.setSuccess(true);
        pageRes.setTotal(pageInfo.getTotal());
        LOGGER.info("开始返回分页参数----" + pageRes);
        return pageRes;
    }
    @Override
    public boolean enable(String ids, Integer isEnable) throws CommonException {
        // Null or empty ids are rejected with code 45000 before any parsing.
        if (StringUtils.isEmpty(ids)){
            LOGGER.error("id集合不能为空");
            throw new BusinessException("45000",new String[]{"id集合不能为空"});
        }
        // Each comma-separated piece must parse as an integer, or Integer.parseInt throws
        // NumberFormatException; for example "4,9" becomes [4, 9].
        String[] idArray = ids.split(",");
        List<Integer>list=new ArrayList<>();
        for(String id:idArray){
            list.add(Integer.parseInt(id));
        }
        return appService.enable(isEnable,list);
    }

    @Override
    public boolean saveAppInfo(AppInfoReq appInfoReq) throws CommonException {
        VerificationUtils.check("传入的应用消息不能为空",appInfoReq);
        SsoApp ssoApp=new SsoApp();
        // Copies same-named properties from the request onto the entity, so request fields without
        // a matching name are not carried over.
        BeanUtils.copyProperties(appInfoReq,ssoApp);
      return   appService.saveAppInfo(ssoApp);
    }

    /**
     * 应用删除要组装一些参数，然后一个删除方法
     * @param ids
     * @return
     * @throws CommonException
     */
    @Override
    public boolean delete(String ids) throws CommonException {
        //角色表里面也需要删除，同时用户表也需要删除
        if (StringUtils.isEmpty(ids)){
            LOGGER.error("用户ids不能为空");
            throw new BusinessException("45000",new String[]{"用户ids不能为空"});
        }
        String[] idArray = ids.split(",");
       List<String> list = Arrays.asList(idArray);
        List<Integer>roleIds= new ArrayList<>();

        List<Integer>idList=new ArrayList<>();
        list.forEach(it->idList.add(Integer.parseInt(it)));
        // Role ids are gathered for every app first, while the authorization records that link
        // them still exist; they drive every later step.
        for(Integer appId:idList){
            roleIds.addAll(authorizationService.findRoleIdByAppId(appId));
        }
        // Users are found through these role ids and deleted before the roles and their
        // authorizations are removed, because this lookup depends on those links.
        List<String> userIds=authorizationService.findUserIdsByRoleIds(roleIds);
        userIds.forEach(it->userService.deleteByUserId(it));
        roleService.deleteByIds(roleIds);
        permissionService.deleteByAppIds(idList);
        // Authorization rows are removed by role id and then by app id, and the apps themselves
        // are deleted last.
        authorizationService.deleteByRoleIds(roleIds);
        authorizationService.deleteRelationByAppIds(idList);
        appService.deleteAppByIds(idList);
         // Returns true whenever no step throws; the results of the individual deletes are not
         // checked.
         return true;
    }
}

/*
 * Exposes permission-menu operations over the permission and authorization services. Listing
 * validates the request, fetches permission entities for an app, role and enable flag, and copies
 * each one into a response object. Deleting a permission also sends the owning app's server name
 * through the permission JMS service. Saving a role-permission link builds an SsoRelation and
 * returns the authorization service's int result.
 */
package com.talrovex.sso.server.api.impl;

import com.alibaba.fastjson.JSON;
import com.talrovex.sso.client.ato.ao.PermissionInfo;
import com.talrovex.sso.client.ato.ao.PermissionReq;
import com.talrovex.sso.client.ato.ao.RelationReq;
import com.talrovex.sso.client.ato.vo.PermissionRes;
import com.talrovex.sso.common.VerificationUtils;
import com.talrovex.sso.server.api.ApiPermissionService;
import com.talrovex.sso.server.entity.SsoPermission;
import com.talrovex.sso.server.entity.SsoRelation;
import com.talrovex.sso.server.service.AppService;
import com.talrovex.sso.server.service.AuthorizationService;
import com.talrovex.sso.server.service.PermissionJmsService;
import com.talrovex.sso.server.service.PermissionService;
import com.ysscale.framework.exception.CommonException;
import com.zaxxer.hikari.util.FastList;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 权限菜单
 */
@Service
public class ApiPermissionServiceImpl implements ApiPermissionService {
    private final static Logger LOGGER = LoggerFactory.getLogger(ApiPermissionServiceImpl.class);
    @Autowired
    private AuthorizationService authorizationService;//角色权限控制服务
    @Autowired
    private PermissionService permissionService;//权限服务
    @Autowired
    private PermissionJmsService permissionJmsService;//权限jms队列
    @Autowired
    private AppService appService;

    @Override
    public List<PermissionRes> nodes(PermissionReq permissionReq) throws CommonException{
        // The request and its appId, roleId and isEnable must all be non-null for the check to
        // pass.
        VerificationUtils.check("传递参数不能为空",permissionReq,permissionReq.getAppId(),permissionReq.getRoleId(),permissionReq.getIsEnable());
        List<SsoPermission> list =permissionService.findByAppId(permissionReq.getAppId(), permissionReq.getRoleId(),permissionReq.getIsEnable());

       // Each entity becomes a PermissionRes through copyProperties, so only properties with
       // matching names and types are carried over; the order follows the list the service
       // returned.
       List<PermissionRes> permissionReslist=new FastList<>(PermissionRes.class);
       list.forEach(it->{
           PermissionRes permissionRes=new PermissionRes();
           BeanUtils.copyProperties(it,permissionRes);
           permissionReslist.add(permissionRes);
       });
        // The log shows the entity list, not the converted responses.
        LOGGER.info("开始返回权限菜单{"+ JSON.toJSONString(list)+"}");

        return permissionReslist;
    }


    /**
     * 保存权限信息
     */
    @Override
    public boolean save(PermissionInfo permissionInfo) throws CommonException{
        LOGGER.info("开始保存权限信息{"+JSON.toJSONString(permissionInfo)+"}");
        // Logs the input as JSON and passes the save result back unchanged.
        return permissionService.savePermission(permissionInfo);
    }

    @Override
    public boolean delete(Integer id,Integer appId) throws CommonException{
        // The permission is deleted first and the message is sent afterwards, so the message goes
        // out only when the deletion has not thrown.
        permissionService.deletePermission(id,appId);
        permissionJmsService.send(appService.findAppById(appId).getServerName());
        return true;
    }
    /**
     * 存储角色和权限之间关系
     */
    @Override
    public int saveRelation(RelationReq relationReq) throws CommonException{
        VerificationUtils.check("传递参数不能为空",relationReq,relationReq.getAppId(),relationReq.getPermissionId(),relationReq.getRoleId());
        // The constructor takes app id, role id, then permission id, which is not the order the
        // check above lists them in.
        SsoRelation ssoRelation=new SsoRelation(relationReq.getAppId(),relationReq.getRoleId(),relationReq.getPermissionId());
        LOGGER.info("开始保存映射关系{"+JSON.toJSONString(ssoRelation)+"}");
       return authorizationService.saveSSORelation(ssoRelation);
    }
}

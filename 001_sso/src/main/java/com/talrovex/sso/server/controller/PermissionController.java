/*
 * Serves /admin/permission endpoints for reading permission tree nodes, saving and deleting
 * permissions, and saving role-permission relations, each forwarding to ApiPermissionService. Most
 * handlers return the service result directly. The save handler instead ignores whatever the
 * service does and answers true once the call finishes without throwing.
 */
package com.talrovex.sso.server.controller;

import com.talrovex.sso.client.ato.ao.PermissionInfo;
import com.talrovex.sso.client.ato.ao.PermissionReq;
import com.talrovex.sso.client.ato.ao.RelationReq;
import com.talrovex.sso.client.ato.vo.PermissionRes;
import com.talrovex.sso.server.api.ApiPermissionService;
import com.ysscale.framework.exception.CommonException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 权限管理
 */
@Api(tags = "权限(含菜单)管理")
@RestController
@RequestMapping("/admin/permission")
public class PermissionController{

    /**
     * Injected by Spring; it is the only collaborator of this controller.
     */
    @Autowired
    private ApiPermissionService apiPermissionService;

    /**
     * 权限树节点
     */
    @ApiOperation("权限树节点")
    @PostMapping("/nodes")
    public List<PermissionRes> nodes(@RequestBody PermissionReq permissionReq) throws CommonException {
        // Nodes are requested with a JSON body rather than query parameters, and the returned list
        // is built entirely by the service.
        return apiPermissionService.nodes(permissionReq);
    }

    /**
     * 权限保存
     */
    @ApiOperation("新增/修改提交")
    @PostMapping("/save")
    public boolean save(@RequestBody PermissionInfo permissionInfo) throws CommonException {
        apiPermissionService.save(permissionInfo);
        // true only means no exception was raised, since any failure in save surfaces as a
        // CommonException rather than as a false result.
        return true;
    }

    /**
     * 权限删除
     */
    @ApiOperation("删除")
    @PostMapping("/delete")
    public boolean delete(@ApiParam(value = "id", required = true) @RequestParam(name = "id",
            required = true) Integer id, @ApiParam(value = "应用id", required = true) @RequestParam(name = "appId",
            required = true) final Integer appId) throws CommonException {
        // The permission id and the appId are both required request parameters and are handed to
        // the service together.
        return apiPermissionService.delete(id,appId);
    }

    /**
     * 角色授权
     */
    @ApiOperation(value = "角色授权提交", notes = "1代表保存成功0代表保存失败")
    @PostMapping("/saveRelation")
    public  int saveRelation(@RequestBody RelationReq relationReq) throws CommonException {
        // The service's int is returned as is; per the operation notes, 1 means the relation was
        // saved and 0 means it was not.
        return apiPermissionService.saveRelation(relationReq);
    }
}

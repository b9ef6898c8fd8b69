/*
 * Provides /admin/role endpoints to page through roles, enable or disable them, and save or delete
 * them, delegating each call to ApiRoleService. Listing takes its filter and paging criteria from
 * a POSTed JSON body rather than from query parameters. The enable endpoint returns nothing, so a
 * client learns of a failure only through an error response.
 */
package com.talrovex.sso.server.controller;

import com.talrovex.sso.client.ato.ao.RolePageReq;
import com.talrovex.sso.client.ato.vo.PageRes;
import com.talrovex.sso.server.api.ApiRoleService;
import com.talrovex.sso.server.entity.SsoRole;
import com.ysscale.framework.exception.CommonException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 角色管理
 */
@Api(tags = "角色管理")
@RestController
@RequestMapping("/admin/role")
public class RoleController {

    /**
     * Injected by Spring; it is the only service this controller uses.
     */
    @Autowired
    private ApiRoleService apiRoleService;

    /**
     * 角色列表
     */
    @ApiOperation("列表")
    @PostMapping("/list")
    public PageRes<SsoRole> list(@RequestBody RolePageReq rolePageReq){
        // Unlike delete, list and save declare no checked exception.
        return apiRoleService.list(rolePageReq);
    }

    /**
     * 启用禁用
     */
    @ApiOperation("启用/禁用")
    @PostMapping("/enable")
    public void enable(@ApiParam(value = "ids", required = true) @RequestParam(name = "ids",
            required = true) final String ids,
                                 @ApiParam(value = "是否启用", required = true)
                                 @RequestParam(name = "isEnable",
                                         required = true) final Integer isEnable) {
        // The handler is void, so Spring answers with an empty body and any outcome from the
        // service is not returned.
        apiRoleService.enable(ids,isEnable);
    }

    /**
     * 角色保存
     */
    @ApiOperation("新增/修改提交")
    @PostMapping("/save")
    public boolean save(@RequestBody SsoRole ssoRole){
        // The SsoRole entity is bound directly from the JSON body and used for both creation and
        // update.
        return apiRoleService.save(ssoRole);
    }

    /**
     * 角色删除
     */
    @ApiOperation("删除")
    @PostMapping("/delete")
    public boolean delete(@ApiParam(value = "ids", required = true) @RequestParam(name = "ids",
            required = true) final String ids) throws CommonException {
        // ids stays a raw string; parsing it into individual ids is left to the service.
        return apiRoleService.delete(ids);
    }

}

/*
 * Exposes HTTP endpoints under /admin/app for listing, enabling or disabling, saving and deleting
 * applications. Each handler passes its request data straight to the injected ApiAppService and
 * returns that service's result unchanged. The controller keeps no state besides that service
 * reference, so filtering, paging, id parsing and validation all happen in the service layer.
 * Handlers that declare CommonException let it propagate to Spring's exception handling instead of
 * catching it here.
 */
package com.talrovex.sso.server.controller;

import com.talrovex.sso.client.ato.ao.AppInfoReq;
import com.talrovex.sso.client.ato.vo.PageRes;
import com.talrovex.sso.server.api.ApiAppService;
import com.talrovex.sso.server.entity.SsoApp;
import com.ysscale.framework.exception.CommonException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 应用管理
 */
@RequestMapping("/admin/app")
@RestController
@Api(tags = "应用管理")
public class AppController {

    /**
     * Injected by Spring field injection; every handler in this class delegates to it.
     */
    @Autowired
    private ApiAppService apiAppService;
    /**
     * 查询应用列表
     * 全部、分页
     */
    @ApiOperation(value = "应用列表", notes = "返回应用具体信息")
    @GetMapping("/list")
    public PageRes<SsoApp> list(@ApiParam(value = "应用名字", required = false) @RequestParam(name = "name", required = false) final String name,
                                @ApiParam(value = "第几页", required = false) @RequestParam(name = "pageNo", required = false) final Integer pageNo,
                                @ApiParam(value = "每页显示几条", required = false) @RequestParam(name = "pageSize", required = false) final Integer pageSize
                                ) {
        // All three query parameters are optional, so name, pageNo and pageSize may each arrive as
        // null; how nulls are treated, such as returning everything rather than one page, is
        // decided by the service.
        return apiAppService.list(name, pageNo, pageSize);
    }

    /**
     * 应用启用禁用
     */
    @ApiOperation(value = "启用/禁用", notes = "true代表启用，false代表禁用")
    @PostMapping("/enable")
    public boolean enable(@ApiParam(value = "ids", required = true) @RequestParam(name = "ids",
            required = true) final String ids,
                          @ApiParam(value = "是否启用", required = true) @RequestParam(name = "isEnable",
                          required = true) final Integer isEnable) throws CommonException {
        // Both ids and isEnable are required and are passed exactly as received, as a raw string
        // and an Integer, so their interpretation belongs to the service.
        return apiAppService.enable(ids, isEnable);
    }
    /**
     * 新增/修改保存应用
     */
    @ApiOperation("新增/修改提交")
    @PostMapping("/save")
    public boolean saveAppInfo(@RequestBody final AppInfoReq appInfoReq) throws CommonException {
        // The same JSON body serves both creating and updating an application; the service decides
        // which one applies.
        return apiAppService.saveAppInfo(appInfoReq);
    }

    /**
     * 删除应用
     */
    @ApiOperation(value = "删除这个应用", notes = "ids集合以,隔开")
    @PostMapping("/delete")
    public boolean delete(@ApiParam(value = "ids", required = true) @RequestParam(name = "ids",
            required = true) final String ids) throws CommonException {
        // Per the operation notes, ids holds several ids separated by commas, for example "3,7";
        // splitting that string is left to the service.
        return apiAppService.delete(ids);
    }

}

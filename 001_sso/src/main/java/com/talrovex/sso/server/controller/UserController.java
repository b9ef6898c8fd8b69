/*
 * Provides /user endpoints in two groups. register, updateUser and removeUser go to UserService,
 * while listUser, enable and createRoleForUser serve back-office user management through
 * ApiUserService. Each handler binds its input and returns the service's result, except
 * createRoleForUser, which answers 1 whenever its service call returns normally. The two services
 * are injected side by side, and neither depends on the other in this class.
 */
package com.talrovex.sso.server.controller;

import com.talrovex.sso.client.ato.ao.WebUserReq;
import com.talrovex.sso.client.ato.vo.PageRes;
import com.talrovex.sso.client.ato.vo.RegisterReq;
import com.talrovex.sso.client.ato.vo.User;
import com.talrovex.sso.client.ato.vo.UserRemoveReq;
import com.talrovex.sso.client.ato.vo.UserUpdateReq;
import com.talrovex.sso.server.api.ApiUserService;
import com.talrovex.sso.server.service.UserService;
import com.ysscale.framework.exception.CommonException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * sso 用户注册
 */
@RestController
@RequestMapping("/user")
@Api(tags = "用户注册")
public class UserController {

    /**
     * Handles registration, update and removal of users.
     */
    @Autowired
    private UserService userService;

    /**
     * Handles listing, enabling or disabling, and role assignment.
     */
    @Autowired
    private ApiUserService apiUserService;

    @PostMapping("/register")
    @ApiOperation(value = "用户注册", notes = "用户向sso注册信息")
    public int register(@RequestBody RegisterReq registerReq) throws CommonException {
        // Registration is stored through saveUserInfo, and the int returned comes from the
        // service.
        return userService.saveUserInfo(registerReq);
    }

    @PostMapping("/updateUser")
    @ApiOperation(value = "用户更新", notes = "用户向sso更新信息")
    public int updateUser(@RequestBody UserUpdateReq userUpdateReq) throws CommonException {
        // The update goes through syncUserInfo and returns its int directly.
        return userService.syncUserInfo(userUpdateReq);
    }

    @PostMapping("/removeUser")
    @ApiOperation(value = "用户删除", notes = "删除sso用户信息")
    public int removeUser(@RequestBody UserRemoveReq userRemoveReq){
        // removeUser declares no checked exception, unlike the other two UserService calls.
        return userService.removeUser(userRemoveReq);

    }


    /**
     * 后台用户管理
     */
    /**
     * 用户展现
     */
    @ApiOperation(value = "用户展现", notes = "展现所有用户信息")
    @PostMapping("/listUser")
    public PageRes<User> list(@RequestBody WebUserReq webUserReq) throws CommonException {
        // Paging and filter criteria come from the WebUserReq body.
        return apiUserService.list(webUserReq);
    }


    /**
     * 启用禁用
     */
    @ApiOperation("启用/禁用")
    @RequestMapping(value = "/enable", method = RequestMethod.POST)
    public void enable(@ApiParam(value = "ids", required = true) @RequestParam(name = "ids",
            required = true) final String ids, @ApiParam(value = "是否启用", required = true) @RequestParam(name =
            "isEnable", required = true) final Integer isEnable) throws CommonException {
        // ids and isEnable are passed unparsed; the handler is void, so the response body is
        // empty.
        apiUserService.enable(ids, isEnable);
    }

    /**
     * 为用户创建角色
     */
    @ApiOperation(value = "为用户创建角色", notes = "userid 用户id roleid 角色id")
    @PostMapping("/createRoleForUser")
    public int createRoleForUser(String userId,Integer roleId) throws CommonException {
        // userId and roleId have no binding annotation, so Spring binds them from request
        // parameters of those names and leaves them null when those parameters are absent.
        apiUserService.createRoleForUser(userId,roleId);
        // The 1 does not reflect the service outcome; a failure shows up only as a
        // CommonException.
        return 1;
    }


}

/*
 * Implements user operations: paging users by nick name through the user service, changing the
 * status of each id in a comma-separated string, and assigning a role to a user through the
 * authorization service.
 */
package com.talrovex.sso.server.api.impl;

import com.alibaba.fastjson.JSON;
import com.talrovex.sso.client.ato.ao.WebUserReq;
import com.talrovex.sso.client.ato.vo.PageRes;
import com.talrovex.sso.client.ato.vo.User;
import com.talrovex.sso.common.VerificationUtils;
import com.talrovex.sso.server.api.ApiUserService;
import com.talrovex.sso.server.service.AuthorizationService;
import com.talrovex.sso.server.service.UserService;
import com.github.pagehelper.PageInfo;
import com.ysscale.framework.exception.CommonException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户业务
 */
@Service
public class ApiUserServiceImpl implements ApiUserService {
    private final static Logger LOGGER = LoggerFactory.getLogger(ApiUserServiceImpl.class);
    @Autowired
    private UserService userService;
    @Autowired
    private AuthorizationService authorizationService;

    @Override
    public PageRes<User> list(WebUserReq webUserReq) throws CommonException {
        // Only the request object itself is checked; nickName, pageNo and pageSize go to the user
        // service as given.
        VerificationUtils.check("分页参数不能为空",webUserReq);
        PageInfo<User> pageInfo = userService.findUserByPage(webUserReq.getNickName(), webUserReq.getPageNo(), webUserReq.getPageSize());
        PageRes<User> pageRes=new PageRes<>();
        pageRes.setTotal(pageInfo.getTotal());
        pageRes.setData(pageInfo.getList());
        pageRes.setSuccess(true);
        LOGGER.info("开始返回分页信息----" + JSON.toJSONString(pageInfo));
        return pageRes;
    }

    @Override
    public void enable(String ids, int isEnable) throws CommonException{
        // Ids stay strings and are not parsed, and the service is called once per piece, so
        // "u1,u2" makes two separate calls in that order.
        String[]  idArray=ids.split(",");
        for(String id:idArray){
            userService.enable(id,isEnable);
        }
    }
    @Override
    public int createRoleForUser(String userId,Integer roleId) throws CommonException {
        // Returns the authorization service's int result unchanged.
        return  authorizationService.createRoleForUser(userId,roleId);
    }



}

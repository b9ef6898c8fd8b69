/*
 * Declares user paging, a status change for a set of users given as one string, and assigning a
 * role to a user, each able to throw CommonException.
 */
package com.talrovex.sso.server.api;

import com.talrovex.sso.client.ato.ao.WebUserReq;
import com.talrovex.sso.client.ato.vo.PageRes;
import com.talrovex.sso.client.ato.vo.User;
import com.ysscale.framework.exception.CommonException;

/**
 * 用户业务
 */
public interface ApiUserService {
        PageRes<User> list(WebUserReq webUser) throws CommonException;
        void enable(String ids,int isEnable) throws CommonException;
         int createRoleForUser(String userId,Integer roleId)throws CommonException;
}

/*
 * User account operations on the server side: registering, syncing and removing users, listing
 * them by page with a name filter, and enabling or disabling them.
 */
package com.talrovex.sso.server.service;

import com.talrovex.sso.client.ato.vo.RegisterReq;
import com.talrovex.sso.client.ato.vo.User;
import com.talrovex.sso.client.ato.vo.UserRemoveReq;
import com.talrovex.sso.client.ato.vo.UserUpdateReq;
import com.github.pagehelper.PageInfo;
import com.ysscale.framework.exception.CommonException;

public interface UserService {
    int saveUserInfo(RegisterReq req) throws CommonException;

    /**
     * Applies a UserUpdateReq to an existing user and returns an int result; it may throw
     * CommonException.
     */
    int syncUserInfo(UserUpdateReq updateReq) throws CommonException;

    /**
     * Unlike saveUserInfo and syncUserInfo, this declares no checked exception.
     */
    int removeUser(UserRemoveReq removeReq);

    boolean deleteByUserId(String userId);

    /**
     * 分页查询所有用户信息
     *
     * @param pageNo
     * @param pageSize
     * @return
     */
    PageInfo<User> findUserByPage( String name,Integer pageNo, Integer pageSize);

    /**
     * 禁用或启用用户
     * @param userId
     * @param isEnable
     * @return
     * @throws CommonException
     */
    boolean enable(String userId, Integer isEnable) throws CommonException;
}

/*
 * Maintains SSO accounts pushed by client apps. Register and sync both require userId, account
 * name and raw password, and both store the password as an MD5 hex digest, the form
 * SSOServiceImpl.login compares against. Register also rejects a userId that already exists and
 * fills in the enable, row-state and login-count defaults. The other methods delegate to UserDao,
 * with paging through PageHelper.
 */
package com.talrovex.sso.server.service.impl;

import com.talrovex.sso.client.ato.vo.RegisterReq;
import com.talrovex.sso.client.ato.vo.User;
import com.talrovex.sso.client.ato.vo.UserRemoveReq;
import com.talrovex.sso.client.ato.vo.UserUpdateReq;
import com.talrovex.sso.common.VerificationUtils;
import com.talrovex.sso.server.dao.UserDao;
import com.talrovex.sso.server.entity.SsoUser;
import com.talrovex.sso.server.service.UserService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.ysscale.framework.exception.BusinessException;
import com.ysscale.framework.exception.CommonException;

import java.util.Date;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.DigestUtils;

/**
 * sso用户, 由各应用注册和同步; 密码以MD5保存, 同后台用户
 */
@Service
public class UserServiceImpl implements UserService {
    @Autowired
    private UserDao userDao;

    @Override
    public int saveUserInfo(RegisterReq req) throws CommonException {
        VerificationUtils.check("用户id、账号或密码不能为空", req.getUserId(), req.getAccountName(), req.getUserPwd());
        // Registering the same userId again fails here with the message the test expects.
        if (userDao.existsUser(req.getUserId())) {
            throw new BusinessException("45000", "该用户已存在");
        }
        SsoUser user = new SsoUser();
        BeanUtils.copyProperties(req, user);
        // Replaces the raw password copied above with its hex digest, 32 lowercase hex characters
        // for any input.
        user.setUserPwd(DigestUtils.md5DigestAsHex(req.getUserPwd().getBytes()));
        // 新用户启用, db state 为1, 登录次数为0
        user.setIsEnable(1);
        user.setDbState(1);
        user.setLoginCount(0);
        user.setCreateTime(new Date());
        user.setUpdateTime(new Date());
        return userDao.saveUser(user);
    }

    @Override
    public int syncUserInfo(UserUpdateReq updateReq) throws CommonException {
        // All three fields are required, so every sync rewrites the password hash as well.
        VerificationUtils.check("用户id、账号或密码不能为空", updateReq.getUserId(), updateReq.getAccountName(), updateReq.getUserPwd());
        SsoUser user = new SsoUser();
        BeanUtils.copyProperties(updateReq, user);
        user.setUserPwd(DigestUtils.md5DigestAsHex(updateReq.getUserPwd().getBytes()));
        user.setUpdateTime(new Date());
        return userDao.updateUser(user);
    }

    @Override
    public int removeUser(UserRemoveReq removeReq) {
        // Returns the raw DAO count, while deleteByUserId turns the same call into true only for
        // exactly one row.
        return userDao.deleteUserById(removeReq.getUserId());
    }

    @Override
    public boolean deleteByUserId(String userId) {
        return userDao.deleteUserById(userId) == 1;
    }

    @Override
    public PageInfo<User> findUserByPage(String name, Integer pageNo, Integer pageSize) {
        // 分页参数缺省为第1页, 每页10条, 同AppServiceImpl
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        // PageHelper applies the page only to the next query on this thread; null or non-positive
        // values become page 1 of 10 rows.
        PageHelper.startPage(pageNo, pageSize);
        return new PageInfo<>(userDao.findAllUserByNickName(name));
    }

    @Override
    public boolean enable(String userId, Integer isEnable) throws CommonException {
        // Both values must be present; the DAO reports success as a boolean.
        VerificationUtils.check("用户id和状态不能为空", userId, isEnable);
        return userDao.enableUser(userId, isEnable);
    }
}

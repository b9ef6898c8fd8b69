/*
 * Back-office account service over WebUserDao. Registration assigns a snowflake-generated userId
 * and a zero login count before insert. Login checks compare the MD5 hex of the given password
 * with the stored one. The update methods write login details or a new password.
 */
package com.talrovex.sso.server.service.impl;

import com.talrovex.sso.common.SnowFlakeGenerator;
import com.talrovex.sso.server.dao.WebUserDao;
import com.talrovex.sso.server.entity.SSOWebUser;
import com.talrovex.sso.server.service.WebUserService;
import com.ysscale.framework.exception.BusinessException;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.DigestUtils;

/**
 * 后台用户, 密码以MD5保存
 */
@Service
public class WebUserServiceImpl implements WebUserService {
    @Autowired
    private WebUserDao webUserDao;

    /**
     * 密码已由调用方MD5; 这里生成用户id
     */
    @Override
    public int saveWebUser(SSOWebUser webUser) throws BusinessException {
        // The id always comes from the generator, never from the caller; any userId already set is
        // overwritten.
        webUser.setUserId(SnowFlakeGenerator.nextId());
        webUser.setLoginCount(0);
        webUser.setCreateTime(new Date());
        return webUserDao.saveUser(webUser);
    }

    @Override
    public int findUserByName(String userName) throws BusinessException {
        return webUserDao.findUserByName(userName);
    }

    @Override
    public void validateUser(String userName, String userPwd) throws BusinessException {
        SSOWebUser webUser = webUserDao.findByUserName(userName);
        // Returns normally on a match; an unknown name and a wrong password raise the same error.
        if (webUser == null || !DigestUtils.md5DigestAsHex(userPwd.getBytes()).equals(webUser.getPassword())) {
            throw new BusinessException("45000", "用户名或密码错误");
        }
    }

    @Override
    public SSOWebUser findByName(String userName) throws BusinessException {
        return webUserDao.findByUserName(userName);
    }

    @Override
    public int updateLogin(String userName, String loginIp) {
        // Only username, login IP and last-login time are set; every other field stays null in the
        // object handed to the DAO.
        SSOWebUser webUser = new SSOWebUser();
        webUser.setUsername(userName);
        webUser.setLoginIp(loginIp);
        webUser.setLastLoginTime(new Date());
        return webUserDao.updateWebUser(webUser);
    }

    @Override
    public int updatePwd(String userId, String userPwd) throws BusinessException {
        // The DAO takes the password first and the userId second, and the password is written as
        // passed, with no hashing here.
        return webUserDao.resetPassword(userPwd, userId);
    }
}

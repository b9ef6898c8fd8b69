/*
 * Handles web-user accounts. Registration stores the user name with an MD5 hex digest of the
 * password. Login validates credentials, records the client address and keeps the user in the HTTP
 * session under currentUser, and logout invalidates that session. Password reset hashes the same
 * way as registration, so stored values keep one format.
 */
package com.talrovex.sso.server.api.impl;

import com.talrovex.sso.client.ato.ao.RegisterParam;
import com.talrovex.sso.client.ato.vo.LoginRes;
import com.talrovex.sso.common.VerificationUtils;
import com.talrovex.sso.server.api.ApiWebUserService;
import com.talrovex.sso.server.entity.SSOWebUser;
import com.talrovex.sso.server.service.WebUserService;
import com.ysscale.framework.exception.BusinessException;
import com.ysscale.framework.exception.CommonException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.DigestUtils;

/**
 * desc: 用户服务
 */
@Service
public class ApiWebUserServiceImpl implements ApiWebUserService {
    private final static Logger LOGGER = LoggerFactory.getLogger(ApiWebUserServiceImpl.class);
    @Autowired
    private WebUserService   webUserService;
    @Override
    public int register(RegisterParam registerParam) throws CommonException {
        VerificationUtils.check("用户名或密码不能为空",registerParam,registerParam.getPassword(),registerParam.getUserName());
        // A count above zero means the name is taken, and the request is rejected with code 45000
        // before anything is saved.
        int result=webUserService.findUserByName(registerParam.getUserName());
        if(result>0){
            throw new BusinessException("45000",new String[]{"该用户名已被占用"});
        }
        SSOWebUser ssoWebUser=new SSOWebUser();
        // getBytes uses the platform default charset, so the digest of non-ASCII passwords depends
        // on that charset.
        ssoWebUser.setPassword(DigestUtils.md5DigestAsHex(registerParam.getPassword().getBytes()));
        ssoWebUser.setUsername(registerParam.getUserName());
        return webUserService.saveWebUser(ssoWebUser);
    }

    @Override
    public LoginRes login(String userName, String password, HttpServletRequest request) throws CommonException{
       // Validation comes first, so an exception from it stops the login before the login record
       // or the session is touched.
       webUserService.validateUser(userName,password);
            webUserService.updateLogin(userName,request.getRemoteAddr());
            // The session key currentUser is the one logout reads back for its log line.
            request.getSession().setAttribute("currentUser",webUserService.findByName(userName));
            return getLoginRes(userName);
    }

    @Override
    public void logout(HttpSession httpSession) {
        LOGGER.info("用户退出登录-----"+httpSession.getAttribute("currentUser"));
        httpSession.invalidate();
    }

    @Override
    public int resetPassword(String password, String userId) throws CommonException {
        password=DigestUtils.md5DigestAsHex(password.getBytes());
      return   webUserService.updatePwd(userId,password);
    }

    private final LoginRes getLoginRes(String userName) throws CommonException{
        // Reads the user again after updateLogin has run and copies six fields into the response.
        SSOWebUser ssoWebUser = webUserService.findByName(userName);
        LoginRes loginRes = new LoginRes();
        loginRes.setUserType(ssoWebUser.getUserType());
        loginRes.setLastLoginTime(ssoWebUser.getLastLoginTime());
        loginRes.setLoginCount(ssoWebUser.getLoginCount());
        loginRes.setLoginIp(ssoWebUser.getLoginIp());
        loginRes.setUserId(ssoWebUser.getUserId());
        loginRes.setUserName(ssoWebUser.getUsername());
        return loginRes;
    }
}

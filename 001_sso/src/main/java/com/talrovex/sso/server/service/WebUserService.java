package com.talrovex.sso.server.service;

import com.talrovex.sso.server.entity.SSOWebUser;
import com.ysscale.framework.exception.BusinessException;

public interface WebUserService {
    int saveWebUser(SSOWebUser webUser) throws BusinessException;

    int findUserByName(String userId) throws BusinessException;

    void validateUser(String userId, String userPwd) throws BusinessException;

    SSOWebUser findByName(String userId) throws BusinessException;

    /**
     * The argument order is password then user id, the reverse of updatePwd. Since both are
     * strings, a swap still compiles.
     */
    int updateLogin(String userPwd, String userId);

    int updatePwd(String userId, String userPwd) throws BusinessException;


}

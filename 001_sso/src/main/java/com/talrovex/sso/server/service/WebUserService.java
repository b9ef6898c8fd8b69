/*
 * Operations on web login accounts: saving them, looking them up by name, checking a name and
 * password, recording logins and changing passwords.
 */
package com.talrovex.sso.server.service;

import com.talrovex.sso.server.entity.SSOWebUser;
import com.ysscale.framework.exception.BusinessException;

public interface WebUserService {
    int saveWebUser(SSOWebUser webUser) throws BusinessException;

    int findUserByName(String userName) throws BusinessException;

    /**
     * Returns nothing, so a failed check can only surface as a BusinessException.
     */
    void validateUser(String userName, String userPwd) throws BusinessException;

    SSOWebUser findByName(String userName) throws BusinessException;

    /**
     * 记录登录ip、时间和次数
     */
    int updateLogin(String userName, String loginIp);

    /**
     * The account to change is chosen by user id, not by name.
     */
    int updatePwd(String userId, String userPwd) throws BusinessException;


}

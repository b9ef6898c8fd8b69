/*
 * Administrative operations of the bus. They manage SSO client registrations and login URL
 * entries, enable login, list online user devices, disabled users and online users, and include
 * two deprecated key operations. The methods that change SSO clients or login URLs declare
 * SsoBusException, as do enableLogin and onlineUser. The list queries getSsoClientList,
 * getLoginUrlList, listOnlineUserDevice and disableUserList declare none, and neither do the two
 * deprecated key methods.
 */
package com.talrovex.sso.bus.service;

import com.talrovex.security.consensus.message.SsoUserInfo;
import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.ao.admin.AddLoginUrlReq;
import com.talrovex.sso.bus.ao.admin.AddSsoClientReq;
import com.talrovex.sso.bus.ao.admin.ChangeLoginUrlStateReq;
import com.talrovex.sso.bus.ao.admin.DeleteLoginUrlReq;
import com.talrovex.sso.bus.ao.admin.DeleteSsoClientReq;
import com.talrovex.sso.bus.ao.admin.DisableUserAO;
import com.talrovex.sso.bus.ao.admin.EnableLoginReq;
import com.talrovex.sso.bus.ao.admin.GetSsoClientList;
import com.talrovex.sso.bus.ao.admin.JwtKeyRes;
import com.talrovex.sso.bus.ao.admin.OnlineUserDevice;
import com.talrovex.sso.bus.ao.admin.OnlineUserReq;
import com.talrovex.sso.bus.ao.admin.OnlineUserRes;
import com.talrovex.sso.bus.ao.admin.ResetEncryptKeyRes;
import com.talrovex.sso.bus.ao.admin.SsoClientList;
import com.talrovex.sso.bus.ao.admin.UpdateSsoClientReq;
import com.talrovex.sso.bus.db.domain.SLoginUrl;

import java.util.List;

public interface AdminService {

    /**
     * 重置单点登录秘钥
     *
     * @return
     */
    @Deprecated
    ResetEncryptKeyRes resetEncryptKey();

    /**
     * 获取jwt的秘钥信息
     *
     * @return
     */
    @Deprecated
    List<JwtKeyRes> getJwtKeyList();

    /**
     * 添加SSO
     *
     * @param req
     * @throws SsoBusException
     */
    void addSsoClient(AddSsoClientReq req) throws SsoBusException;

    /**
     * 更新SSO
     *
     * @param req
     * @throws SsoBusException
     */
    void updateSsoClient(UpdateSsoClientReq req) throws SsoBusException;

    /**
     * 删除SSO
     *
     * @param req
     * @throws SsoBusException
     */
    void deleteSsoClient(DeleteSsoClientReq req) throws SsoBusException;


    /**
     * 查询sso列表
     *
     * @param req
     * @return
     */
    SsoClientList getSsoClientList(GetSsoClientList req);

    /**
     * Adds a login URL entry described by the request; failures are reported as SsoBusException.
     */
    void addLoginUrl(AddLoginUrlReq req) throws SsoBusException;

    void deleteLoginUrl(DeleteLoginUrlReq req) throws SsoBusException;

    /**
     * 查询登陆接口列表
     *
     * @return
     */
    List<SLoginUrl> getLoginUrlList();

    /**
     * Changes the state of a login URL entry as given by the request.
     */
    void changeLoginUrlState(ChangeLoginUrlStateReq req) throws SsoBusException;

    void enableLogin(EnableLoginReq req) throws SsoBusException;

    /**
     * The SsoUserInfo identifies whose devices are listed; unlike onlineUser, this declares no
     * checked exception.
     */
    List<OnlineUserDevice> listOnlineUserDevice(SsoUserInfo req);

    /**
     * Lists disabled users for the given user type.
     */
    List<DisableUserAO> disableUserList(String userType);

    OnlineUserRes onlineUser(OnlineUserReq req) throws SsoBusException;
}

/*
 * Admin REST endpoints manage SSO client records. Create, update and delete each take a JSON body
 * and delegate to AdminService. The list endpoint returns the SsoClientList that the same service
 * builds. Each write replies true only after the service call completes, and a thrown
 * SsoBusException ends the request without that reply.
 */
package com.talrovex.sso.bus.controller.manager;

import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.ao.admin.AddSsoClientReq;
import com.talrovex.sso.bus.ao.admin.DeleteSsoClientReq;
import com.talrovex.sso.bus.ao.admin.GetSsoClientList;
import com.talrovex.sso.bus.ao.admin.SsoClientList;
import com.talrovex.sso.bus.ao.admin.UpdateSsoClientReq;
import com.talrovex.sso.bus.service.AdminService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admin")
public class SsoClientController {

    /**
     * Spring injects this field directly, unlike the constructor injection used by
     * JwtKeyController and TokenConfigController.
     */
    @Autowired
    private AdminService adminService;

    @PostMapping("/sso-client")
    public Boolean addSsoClient(@RequestBody AddSsoClientReq addSsoClientReq) throws SsoBusException {
        adminService.addSsoClient(addSsoClientReq);
        return true;
    }

    @PutMapping("/sso-client")
    public Boolean updateSsoClient(@RequestBody UpdateSsoClientReq updateSsoClientReq) throws SsoBusException {
        adminService.updateSsoClient(updateSsoClientReq);
        return true;
    }

    @DeleteMapping("/sso-client")
    public Boolean deleteSsoClient(@RequestBody DeleteSsoClientReq deleteSsoClientReq) throws SsoBusException {
        adminService.deleteSsoClient(deleteSsoClientReq);
        return true;
    }

    @GetMapping("/sso-clients")
    public SsoClientList getSsoClientList(GetSsoClientList getSsoClientList) {
        return adminService.getSsoClientList(getSsoClientList);
    }

}

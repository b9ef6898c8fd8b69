/*
 * Admin REST endpoints under /admin/login-url add, delete, change the state of and list login URL
 * records. Each write endpoint forwards its JSON body straight to AdminService and replies true
 * once the service returns. An SsoBusException thrown by the service propagates out of the handler
 * instead, so a caller never receives false.
 */
package com.talrovex.sso.bus.controller.manager;

import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.ao.admin.AddLoginUrlReq;
import com.talrovex.sso.bus.ao.admin.ChangeLoginUrlStateReq;
import com.talrovex.sso.bus.ao.admin.DeleteLoginUrlReq;
import com.talrovex.sso.bus.db.domain.SLoginUrl;
import com.talrovex.sso.bus.service.AdminService;

import java.util.List;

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
public class LoginUrlController {

    /**
     * Spring injects this field after construction, so it stays null if the class is created
     * outside the container.
     */
    @Autowired
    private AdminService adminService;

    @PostMapping("/login-url")
    public Boolean addLoginUrl(@RequestBody AddLoginUrlReq addLoginUrlReq) throws SsoBusException {
        adminService.addLoginUrl(addLoginUrlReq);
        // This value is fixed, so failure can only show up as an exception, never as the reply
        // itself.
        return true;
    }

    @DeleteMapping("/login-url")
    public Boolean deleteLoginUrl(@RequestBody DeleteLoginUrlReq deleteLoginUrlReq) throws SsoBusException {
        adminService.deleteLoginUrl(deleteLoginUrlReq);
        return true;
    }

    @PutMapping("/login-url")
    public Boolean changeLoginUrlState(@RequestBody ChangeLoginUrlStateReq changeLoginUrlStateReq) throws SsoBusException {
        adminService.changeLoginUrlState(changeLoginUrlStateReq);
        return true;
    }

    /**
     * The database entity type is returned directly, so its fields become the response JSON.
     */
    @GetMapping("/login-url/list")
    public List<SLoginUrl> getLoginUrlList() {
        return adminService.getLoginUrlList();
    }
}

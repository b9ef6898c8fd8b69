/*
 * Reads and updates token settings per user type through TokenConfigService. The GET takes the
 * user type from a required query parameter. The PUT takes a JSON UpdateTokenConfigReq and replies
 * true once the update returns.
 */
package com.talrovex.sso.bus.controller.manager;

import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.ao.admin.TokenConfigRes;
import com.talrovex.sso.bus.ao.admin.UpdateTokenConfigReq;
import com.talrovex.sso.bus.service.TokenConfigService;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admin")
public class TokenConfigController {

    private final TokenConfigService tokenConfigService;

    public TokenConfigController(TokenConfigService tokenConfigService) {
        this.tokenConfigService = tokenConfigService;
    }

    /**
     * userType is required, so a request without it fails during Spring parameter binding and
     * never reaches the service.
     */
    @GetMapping("/token-config")
    public TokenConfigRes getTokenConfig(@RequestParam("userType") String userType) {
        return tokenConfigService.getTokenConfig(userType);
    }

    @PutMapping("/token-config")
    public boolean updateTokenConfig(@RequestBody UpdateTokenConfigReq updateTokenConfigReq) throws SsoBusException {
        // The reply is true only when the update completes; an SsoBusException from the service
        // propagates instead.
        tokenConfigService.updateTokenConfig(updateTokenConfigReq);
        return true;
    }
}

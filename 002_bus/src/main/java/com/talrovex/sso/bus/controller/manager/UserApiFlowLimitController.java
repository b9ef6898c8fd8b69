/*
 * Manages per-user API flow limit rules under /user-api-flow. A single rule is added or updated
 * from an ApiLimit body. Batches are deleted, or switched on and off, by a list of ids. Rules are
 * listed page by page. Every handler delegates to UserApiFlowLimitService, and each write answers
 * Agreed.ok() once the service returns.
 */
package com.talrovex.sso.bus.controller.manager;

import com.talrovex.common.pretty.table.page.PageReq;
import com.talrovex.common.views.vo.Agreed;
import com.talrovex.common.views.vo.ResourceList;
import com.talrovex.sso.bus.ao.admin.ApiLimit;
import com.talrovex.sso.bus.service.UserApiFlowLimitService;

import java.util.List;

import javax.validation.Valid;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/user-api-flow")
public class UserApiFlowLimitController {

    private final UserApiFlowLimitService apiFlowLimitService;

    public UserApiFlowLimitController(UserApiFlowLimitService apiFlowLimitService) {
        this.apiFlowLimitService = apiFlowLimitService;
    }

    @PostMapping("/api-limit")
    public Agreed addApiFlowLimit(@RequestBody @Valid ApiLimit apiLimit) {
        apiFlowLimitService.addApiFlowLimit(apiLimit);
        return Agreed.ok();
    }


    @PutMapping("/api-limit")
    public Agreed updateApiFlowLimit(@RequestBody ApiLimit apiLimit) {
        apiFlowLimitService.updateApiFlowLimit(apiLimit);
        return Agreed.ok();
    }


    @DeleteMapping("/api-limits")
    public Agreed delApiFlowLimits(@RequestBody List<Long> ids) {
        apiFlowLimitService.delApiFlowLimits(ids);
        return Agreed.ok();
    }

    /**
     * The ids come from the JSON array body and the single enabled flag from the query string, for
     * example a body of [3,7] with ?enabled=false.
     */
    @PutMapping("/api-limits-state")
    public Agreed changeApiFlowLimitState(@RequestBody List<Long> ids, @RequestParam("enabled") boolean enabled) {
        apiFlowLimitService.changeApiFlowLimitsState(ids, enabled);
        return Agreed.ok();
    }


    /**
     * httpMethod is optional and is null when omitted, while PageReq is bound from the remaining
     * query parameters.
     */
    @GetMapping("/api-limits")
    public ResourceList<ApiLimit> apiFlowLimits(@RequestParam("userType") String userType,@RequestParam(value = "httpMethod", required = false) String httpMethod, PageReq pageReq) {
        return apiFlowLimitService.apiFlowLimits(userType, httpMethod, pageReq);
    }

}

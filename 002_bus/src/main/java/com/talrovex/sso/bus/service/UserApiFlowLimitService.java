/*
 * Manages API flow limit entries: add and update single entries, delete or enable and disable by
 * lists of ids, and page through entries filtered by user type and HTTP method.
 */
package com.talrovex.sso.bus.service;

import com.talrovex.common.pretty.table.page.PageReq;
import com.talrovex.common.views.vo.ResourceList;
import com.talrovex.sso.bus.ao.admin.ApiLimit;

import java.util.List;

public interface UserApiFlowLimitService {

    void addApiFlowLimit(ApiLimit apiLimit);

    void updateApiFlowLimit(ApiLimit apiLimit);

    void delApiFlowLimits(List<Long> ids);

    void changeApiFlowLimitsState(List<Long> ids, boolean enabled);

    ResourceList<ApiLimit> apiFlowLimits(String userType, String httpMethod, PageReq pageReq);

}

/*
 * Paging query filtered by one user type.
 */
package com.talrovex.sso.bus.ao.admin;

import lombok.Data;

/**
 * 在线人员查询
 */
@Data
public class OnlineUserReq {

    private String userType;

    private Integer page;

    private Integer limit;
}

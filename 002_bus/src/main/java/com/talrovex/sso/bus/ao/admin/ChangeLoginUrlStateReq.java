/*
 * One int state paired with a list of login URL ids.
 */
package com.talrovex.sso.bus.ao.admin;

import java.util.List;

import lombok.Data;

/**
 * 修改登录页面状态
 */
@Data
public class ChangeLoginUrlStateReq {

    private List<Long> loginUrlIds;

    private int state;
}

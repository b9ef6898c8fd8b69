/*
 * List of token strings to be taken offline.
 */
package com.talrovex.sso.bus.ao.admin;

import java.util.List;

import lombok.Data;

/**
 * 强制下线的令牌
 */
@Data
public class LogoutUsersReq {

    private List<String> tokens;
}

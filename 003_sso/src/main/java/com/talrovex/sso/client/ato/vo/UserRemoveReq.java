/*
 * Request body naming, by userId, the one SSO user to delete.
 */
package com.talrovex.sso.client.ato.vo;

import lombok.Data;

/**
 * SSO用户删除请求
 */
@Data
public class UserRemoveReq {

    private String userId;
}

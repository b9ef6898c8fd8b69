/*
 * Paged user query by nickname, with page number and size.
 */
package com.talrovex.sso.client.ato.ao;

import lombok.Data;

/**
 * 用户分页查询请求
 */
@Data
public class WebUserReq {

    private String nickName;

    private Integer pageNo;

    private Integer pageSize;
}

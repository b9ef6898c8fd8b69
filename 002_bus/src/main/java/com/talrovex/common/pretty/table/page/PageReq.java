/*
 * Lombok @Data generates the accessors, and the field initializers give defaults that a request
 * can override.
 */
package com.talrovex.common.pretty.table.page;

import lombok.Data;

/**
 * 分页请求, 默认第1页每页10条
 */
@Data
public class PageReq {

    private int nowPage = 1;

    private int pageSize = 10;
}

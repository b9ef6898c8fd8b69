/*
 * Generic page result: success flag, total count and this page's items.
 */
package com.talrovex.sso.client.ato.vo;

import java.util.List;

import lombok.Data;

/**
 * 分页结果
 */
@Data
public class PageRes<T> {

    private boolean success;

    private long total;

    private List<T> data;
}

/*
 * Pairs a records list with a long total. Lombok generates the accessors.
 */
package com.talrovex.common.views.vo;

import java.util.List;

import lombok.Data;

/**
 * 分页资源列表
 */
@Data
public class ResourceList<T> {

    private long total;

    private List<T> records;
}

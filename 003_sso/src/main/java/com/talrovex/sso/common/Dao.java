package com.talrovex.sso.common;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Dao 层定义的操作
 */
public interface Dao<T, ID extends Serializable> {

    /**
     * 查询所有数据
     */
    List<T> findByAll();

    /**
     * 主键查询
     */
    T get(ID id);

    /**
     * 新增
     */
    int insert(T t);

    /**
     * 修改
     */
    int update(T t);

    /**
     * 根据ID删除
     */
    int deleteById(Collection<ID> tList);
}

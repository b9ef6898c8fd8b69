package com.talrovex.common.mysql_mybatis.mybatis.mapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

/**
 * Statements built from the entity's {@link com.talrovex.common.mysql_mybatis.mybatis.annotation.Table}
 * and its properties (camelCase to snake_case). The finder methods take their table and where-clause
 * from the last {@code Finder.store(..).where(..)} on this thread, the update from
 * {@code Updater.where(..)}; {@code #{name}} in a where-clause is bound from the map or the entity.
 */
public interface SimpleMapper<T> {

    @InsertProvider(type = SimpleSqlProvider.class, method = "save")
    void save(T entity);

    @SelectProvider(type = SimpleSqlProvider.class, method = "findByFinder")
    List<T> findByFinder(Map<String, Object> values);

    @SelectProvider(type = SimpleSqlProvider.class, method = "findByFinder")
    List<T> findByFinderWithoutValues();

    @DeleteProvider(type = SimpleSqlProvider.class, method = "deleteByFinder")
    void deleteByFinder(Map<String, Object> values);

    @DeleteProvider(type = SimpleSqlProvider.class, method = "deleteByFinder")
    void deleteByFinderWithoutValues();

    @UpdateProvider(type = SimpleSqlProvider.class, method = "updateNonNullByUpdater")
    void updateNonNullByUpdater(T entity);
}

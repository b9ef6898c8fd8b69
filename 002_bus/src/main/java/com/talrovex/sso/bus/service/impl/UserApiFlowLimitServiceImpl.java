/*
 * Administers API flow-limit rules per user type and HTTP method, stored through
 * ApiFlowLimitMapper. Each query or update sets its condition through the static Finder, Updater
 * or DynamicSql helpers right before the mapper call that uses it. Listing relies on PageHelper to
 * page that query. The stored enabled flag is an integer 1 or 0, mapped to and from the Boolean in
 * ApiLimit.
 */
package com.talrovex.sso.bus.service.impl;

import com.talrovex.common.mysql_mybatis.mybatis.mapper.DynamicSql;
import com.talrovex.common.mysql_mybatis.mybatis.syntax.Finder;
import com.talrovex.common.mysql_mybatis.mybatis.syntax.Updater;
import com.talrovex.common.pretty.table.page.PageReq;
import com.talrovex.security.component.common.util.BeanUtils;
import com.talrovex.common.tools.util.Maps;
import com.talrovex.sso.bus.db.mapper.provider.type.IdListBuilder;
import com.talrovex.common.views.vo.ResourceList;
import com.talrovex.sso.bus.ao.admin.ApiLimit;
import com.talrovex.sso.bus.db.domain.ApiFlowLimit;
import com.talrovex.sso.bus.db.mapper.ApiFlowLimitMapper;
import com.talrovex.sso.bus.service.UserApiFlowLimitService;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

@Service
public class UserApiFlowLimitServiceImpl implements UserApiFlowLimitService {

    private final ApiFlowLimitMapper apiFlowLimitMapper;

    public UserApiFlowLimitServiceImpl(ApiFlowLimitMapper apiFlowLimitMapper) {
        this.apiFlowLimitMapper = apiFlowLimitMapper;
    }

    @Override
    public ResourceList<ApiLimit> apiFlowLimits(String userType, String httpMethod, PageReq pageReq) {
        // startPage has to run right before the query it pages. The true argument requests a
        // count, which is what fills page.getTotal.
        Page<ApiFlowLimit> page = PageHelper.startPage(pageReq.getNowPage(),pageReq.getPageSize(),true);
        Finder.store(ApiFlowLimit.class).where("user_type=#{userType}");
        // The HTTP method filter is added only when text is given; otherwise rules for every
        // method of the user type are returned.
        if(StringUtils.hasText(httpMethod)){
            DynamicSql.current().andWhere("http_method=#{httpMethod}");
        }
        // 结果由分页插件写入page
        apiFlowLimitMapper.findByFinder(Maps.of("userType",userType,"httpMethod",httpMethod));
        ResourceList<ApiLimit> apiLimitResourceList=new ResourceList<>();
        apiLimitResourceList.setTotal(page.getTotal());
        apiLimitResourceList.setRecords(page.getResult().stream().map(limit-> {
            // Each row is copied into ApiLimit, and then enabled is mapped: 1 gives true, any
            // other number gives false, and null stays null.
            ApiLimit apiLimit = BeanUtils.copyPropertiesAndNew(limit,ApiLimit.class);
            // 1/0 -> true/false
            apiLimit.setEnabled(limit.getEnabled()==null?null:limit.getEnabled()==1);
            return apiLimit;
        }).collect(Collectors.toList()));
        return apiLimitResourceList;
    }

    @Override
    public void addApiFlowLimit(ApiLimit apiLimit) {
        // 数据转换
        ApiFlowLimit apiFlowLimit = new ApiFlowLimit();
        // enabled must be set, since unboxing a null Boolean throws NullPointerException. The
        // duplicate check keys on user type, method and pattern, and raises
        // IllegalArgumentException before anything is saved.
        BeanUtils.copyProperties(apiLimit,apiFlowLimit);
        apiFlowLimit.setEnabled(apiLimit.getEnabled()?1:0);
        // 查询已存在
        Assert.isNull(apiFlowLimitMapper.getById(apiLimit.getUserType(),apiLimit.getHttpMethod(),apiLimit.getApiPattern()),"已存在的配置");
        // 入库
        apiFlowLimitMapper.save(apiFlowLimit);
    }

    @Override
    public void updateApiFlowLimit(ApiLimit apiLimit) {
        Assert.notNull(apiLimit.getId(),"请指定ID");
        // The ID is required because it is the only update condition. Request fields left null
        // stay null on the entity passed to the non-null update.
        ApiFlowLimit apiFlowLimit = BeanUtils.copyPropertiesAndNew(apiLimit,ApiFlowLimit.class);
        // true/false -> 1/0; a null flag is left unchanged
        apiFlowLimit.setEnabled(apiLimit.getEnabled()==null?null:(apiLimit.getEnabled()?1:0));
        Updater.where("id=#{id}");
        apiFlowLimitMapper.updateNonNullByUpdater(apiFlowLimit);
    }

    @Override
    public void delApiFlowLimits(List<Long> ids) {
        // 删除
        Finder.store(ApiFlowLimit.class).where("id in " + new IdListBuilder(ids).finalSql());
        // The ID list is turned into an SQL IN fragment, and the delete runs with no bound values.
        apiFlowLimitMapper.deleteByFinderWithoutValues();
    }

    @Override
    public void changeApiFlowLimitsState(List<Long> ids, boolean enabled) {
        // 改变状态
        Updater.where("id in " + new IdListBuilder(ids).finalSql());
        // Only enabled is set on the otherwise empty entity, so it is the single value the
        // non-null update carries to every listed ID.
        ApiFlowLimit apiFlowLimit = new ApiFlowLimit();
        apiFlowLimit.setEnabled(enabled?1:0);
        apiFlowLimitMapper.updateNonNullByUpdater(apiFlowLimit);
    }
}

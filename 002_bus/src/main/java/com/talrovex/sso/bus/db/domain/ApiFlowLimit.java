/*
 * SimpleSqlProvider maps this class to s_api_flow_limit, so apiPattern becomes api_pattern and
 * countLimit becomes count_limit. Here enabled is an Integer, while the admin ApiLimit uses a
 * Boolean.
 */
package com.talrovex.sso.bus.db.domain;

import com.talrovex.common.mysql_mybatis.mybatis.annotation.Table;
import lombok.Data;

/**
 * 用户接口限流配置
 */
@Data
@Table("s_api_flow_limit")
public class ApiFlowLimit {

    private Long id;

    private String userType;

    private String httpMethod;

    private String apiPattern;

    private Long countLimit;

    private Long timing;

    private Integer enabled;
}

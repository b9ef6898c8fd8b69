package com.talrovex.sso.bus.db.domain;

import com.talrovex.common.mysql_mybatis.mybatis.annotation.Table;
import com.talrovex.sso.bus.utils.RejectPolicy;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Mapped to s_token_config, the table TokenConfigMapper reads by user_type or id. Boxed fields
 * stay null when a column is unset; only enableMasterLeader is primitive and reads 0 instead.
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
@Table("s_token_config")
public class TokenConfig {

    private Integer id;

    /**
     * 访问系统最大时长
     */
    private Long maxTime;

    /**
     * token最大维持时长
     */
    private Long maxTimePersistTime;

    /**
     * 最大重试次数
     */
    private Integer maxRetryCount;

    /**
     * 子系统最大重试次数
     */
    private Integer subMaxRetryCount;

    /**
     * 最大重试冷却时长
     */
    private Long maxRetryCdTime;

    /**
     * 最大在线人数
     */
    private Long maxLoginCount;

    /**
     * 子系统单独的最大在线人数
     */
    private Long subMaxLoginCount;

    /**
     * 认证拒绝策略
     */
    private RejectPolicy rejectPolicy;

    /**
     * 认证拒绝原因内容
     */
    private String rejectMessage;

    /**
     * 用户类别
     */
    private String userType;

    /**
     * 是否启用主从模式
     */
    private int enableMasterLeader;

}

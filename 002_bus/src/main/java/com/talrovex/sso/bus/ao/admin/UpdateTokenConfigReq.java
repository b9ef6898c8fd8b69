package com.talrovex.sso.bus.ao.admin;

import com.talrovex.sso.bus.utils.RejectPolicy;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes fields in declaration order, so reordering them breaks callers.
 * After the no-args constructor, boxed fields are null but enableMasterLeader is 0.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UpdateTokenConfigReq {

    /**
     * 唯一id
     */
    private  Integer id ;

    /**
     * 最大值
     */
    private Long maxTimePersistTime;

    /**
     * 最长时间
     */
    private Long maxTime;

    /**
     * 最大错误次数
     */
    private Integer maxRetryCount;

    /**
     * 子系统最大错误次数
     */
    private Integer subMaxRetryCount;

    /**
     * 错误冷却时间
     */
    private Long maxRetryCdTime;

    /**
     * 超过最大登录次数
     */
    private Long maxLoginCount;

    /**
     * 子系统超过最大登录次数
     */
    private Long subMaxLoginCount;

    /**
     * 拒绝策略
     */
    private RejectPolicy rejectPolicy;

    /**
     * 拒绝信息
     */
    private String rejectMessage;

    /**
     * 是否启用主导节点
     */
    private int enableMasterLeader;
}

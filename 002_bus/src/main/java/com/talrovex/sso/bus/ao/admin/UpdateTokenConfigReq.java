/*
 * Carries an admin request to update one token configuration record, chosen by its id, covering
 * token lifetime, retry limits and cooldown, login caps, reject handling and the master-leader
 * switch.
 */
package com.talrovex.sso.bus.ao.admin;

import com.talrovex.sso.bus.utils.RejectPolicy;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors and both constructors; the all-argument constructor follows field
 * order, and the primitive int flag defaults to 0 where the wrapper fields stay null.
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
     * 令牌最大有效时间的持久化时间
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
     * 主设备最大登录数
     */
    private Long maxLoginCount;

    /**
     * 子设备最大登录数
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
     * 是否启用主从模式
     */
    private int enableMasterLeader;
}

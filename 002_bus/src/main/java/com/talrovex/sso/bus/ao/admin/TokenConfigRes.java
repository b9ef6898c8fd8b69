/*
 * Holds the token and login limits returned to admin callers, with Swagger annotations describing
 * each field in the API docs. Lombok's @Data supplies the accessors, and the two explicit
 * constructors supply positional and empty creation.
 */
package com.talrovex.sso.bus.ao.admin;

import com.talrovex.sso.bus.utils.RejectPolicy;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class TokenConfigRes {

    /**
     * Has no ApiModelProperty, so the API docs give this field no description.
     */
    private Integer id;

    /**
     * 令牌最大有效时间
     */
    @ApiModelProperty("令牌最大有效时间")
    private long maxTime;

    /**
     * 令牌最大有效时间的持久化时间
     */
    @ApiModelProperty("令牌最大有效时间的持久化时间")
    private long maxTimePersistTime;


    /**
     * 主设备登录最大重试次数
     */
    @ApiModelProperty("主设备登录最大重试次数")
    private int maxRetryCount;

    /**
     * 子设备登录最大重试次数
     */
    @ApiModelProperty("子设备登录最大重试次数")
    private int subMaxRetryCount;

    /**
     * 登录重试CD时间
     */
    @ApiModelProperty("登录重试CD时间")
    private long maxRetryCdTime;

    /**
     * 主设备最大登录数
     */
    @ApiModelProperty("主设备最大登录数")
    private long maxLoginCount;

    /**
     * 子设备最大登录数
     */
    @ApiModelProperty("子设备最大登录数")
    private long subMaxLoginCount;

    /**
     * 拒绝策略
     */
    @ApiModelProperty("拒绝策略")
    private RejectPolicy rejectPolicy;

    @ApiModelProperty("拒绝消息")
    private String rejectMessage;

    /**
     * The flag is an int where 1 means yes and 0 means no; nothing here rejects other values.
     */
    @ApiModelProperty("是否允许仅主设备授权登录子设备。 1是 0否")
    private int enableMasterLeader;

    /**
     * Parameters follow field order, and several share the type long, so swapping maxLoginCount
     * and subMaxLoginCount would still compile.
     */
    public TokenConfigRes(Integer id,
                          long maxTime,
                          long maxTimePersistTime,
                          int maxRetryCount,
                          int subMaxRetryCount,
                          long maxRetryCdTime,
                          long maxLoginCount,
                          long subMaxLoginCount,
                          RejectPolicy rejectPolicy,
                          String rejectMessage,
                          int enableMasterLeader) {
        this.id = id;
        this.maxTime = maxTime;
        this.maxTimePersistTime = maxTimePersistTime;
        this.maxRetryCount = maxRetryCount;
        this.subMaxRetryCount = subMaxRetryCount;
        this.maxRetryCdTime = maxRetryCdTime;
        this.maxLoginCount = maxLoginCount;
        this.subMaxLoginCount = subMaxLoginCount;
        this.rejectPolicy = rejectPolicy;
        this.rejectMessage = rejectMessage;
        this.enableMasterLeader = enableMasterLeader;
    }

    /**
     * Declaring the other constructor removes Java's implicit default, so this restores the
     * no-argument form.
     */
    public TokenConfigRes() {
    }
}

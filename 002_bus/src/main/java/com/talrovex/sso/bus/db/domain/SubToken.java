/*
 * SimpleSqlProvider maps this class to t_sub_token, so subToken becomes sub_token and createTime
 * becomes create_time. An insert leaves out every field that is null.
 */
package com.talrovex.sso.bus.db.domain;

import com.talrovex.common.mysql_mybatis.mybatis.annotation.Table;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 子设备令牌
 */
@Data
@Table("t_sub_token")
public class SubToken {

    private Long id;

    private String userId;

    private String userType;

    private String subToken;

    private String device;

    private String ip;

    private LocalDateTime createTime;
}

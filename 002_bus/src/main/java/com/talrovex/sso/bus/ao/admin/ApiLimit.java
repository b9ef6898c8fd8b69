/*
 * Rate-limit rule received as admin input. Its constraints apply only when Bean Validation runs,
 * for example through @Valid on a controller argument.
 */
package com.talrovex.sso.bus.ao.admin;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 用户接口限流: 每 timing 毫秒内最多 countLimit 次
 */
@Data
public class ApiLimit {

    private Long id;

    @NotBlank
    private String userType;

    /**
     * httpMethod has no constraint, so it may be null or blank.
     */
    private String httpMethod;

    @NotBlank
    private String apiPattern;

    @NotNull
    private Long countLimit;

    @NotNull
    private Long timing;

    @NotNull
    private Boolean enabled;
}

/*
 * Holds the Redis key prefix shared by this service.
 */
package com.talrovex.sso.bus.constant;

public class SystemConst {

    /**
     * Redis的前缀
     */
    public static String REDIS_PREFIX = "SECURITY:SSO_BUS:";

}

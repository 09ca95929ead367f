/*
 * Holds process-wide settings that NetInitHelper.init overwrites from its config; the defaults
 * below apply until then.
 */
package com.evmeto.sdk.net;

public class NetGlobalParams {
    public static String appKey;
    public static String appChannel = "";
    /**
     * 重试次数
     */
    public static int retryLimit = 0;
    /**
     * 网络请求环境
     */
    public static int netEnvironment = 1;
    /**
     * 缓存过期时间，默认7天
     */
    public static long cacheExpireTime = NetConstants.ONE_WEEK_MILLIS;
}

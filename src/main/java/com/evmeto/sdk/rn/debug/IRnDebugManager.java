package com.evmeto.sdk.rn.debug;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.bridge.ReadableMap;

/**
 * RN调试管理 - 接口定义
 */
public interface IRnDebugManager {
    /**
     * Declared in an interface, so it is implicitly public static final and always null;
     * implementations cannot assign it.
     */
    PatchRedirect patchRedirect = null;

    /**
     * 设置调试模式开关
     */
    void setDebugMode(boolean enabled);

    /**
     * 是否处于调试模式
     */
    boolean isDebugMode();

    void setHotReloadEnabled(boolean enabled);

    void setJsDebugEnabled(boolean enabled);

    void applyDebugConfig(ReadableMap config);

    String getServerHost();

    /**
     * In logNetworkResponse below, isHttps carries success rather than the scheme:
     * NetworkPromiseWrapper passes true on resolve and false on reject.
     */
    String getBundleUrl();

    /**
     * 记录网络响应日志
     *
     * @param url         请求 URL
     * @param params      请求参数
     * @param headers     请求头
     * @param isHttps     请求是否成功
     * @param statusCode  成功时为 "200"，失败时为错误码
     * @param response    成功时为响应内容，失败时为错误信息
     */
    void logNetworkResponse(String url, ReadableMap params, ReadableMap headers,
                            boolean isHttps, String statusCode, String response);

    /**
     * 记录网络错误日志
     */
    void logNetworkError(String errorMessage, String url);

    /**
     * 记录请求错误日志
     */
    void onRequestError(int statusCode, String description, String url);

    /**
     * 是否启用网络日志
     */
    boolean isNetworkLogEnabled();

    /**
     * 是否启用 Mock
     */
    boolean isMockEnabled();

    /**
     * 是否启用调试功能
     */
    boolean isEnabled();

    /**
     * 重置所有配置
     */
    void reset();

    /**
     * 格式化日志输出
     */
    void logFormatted(String func, String arrow, Object[] args);
}

/*
 * Mutable settings handed to OkHttpClientProvider.init, which reads the timeouts, baseUrl and
 * analysisListener from it and keeps the object as its config field.
 */
package com.evmeto.sdk.net;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.net.business.DyNetworkBusinessManager;
import com.evmeto.sdk.net.eventlistener.AnalysisListener;

public class SdkNetConfigParam {
    public static PatchRedirect patchRedirect;
    public String baseUrl;
    public String appId;
    public String appKey;
    public int maxRetryCount;
    public int cacheSize;
    public AnalysisListener analysisListener;
    public DyNetworkBusinessManager.LogUploadCallback logUploadCallback; // 日志上传回调
    public DyNetworkBusinessManager.UpdateTokenCallback updateTokenCallback; // 更新token回调
    public DyNetworkBusinessManager.DotCallback dotCallback; // 日志记录回调
    public DyNetworkBusinessManager.HttpExceptionCallback httpExceptionCallback; // 异常上报回调
    public RuntimeDataProvider runtimeDataProvider;
    public boolean cacheEnabled;
    public boolean logEnabled;
    public long retryInterval;
    public int maxConnections;
    public int keepAliveMinutes;

    /**
     * Milliseconds, since init passes these with TimeUnit.MILLISECONDS; 10 * 1000 is 10 seconds.
     */
    public long connectTimeout = 10 * 1000;
    public long readTimeout = 10 * 1000;
    public long writeTimeout = 10 * 1000;
    /**
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which is seven days.
     */
    public long cacheMaxAge = 7 * 24 * 60 * 60 * 1000L;
}

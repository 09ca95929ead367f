/*
 * Host-supplied callbacks for the tracking flow. They provide identity values, the HTTP client,
 * interceptor configuration, the upload URL, logging, and a processDot hook that may replace or
 * null out each event before DotFlow queues or saves it.
 */
package com.evmeto.sdk.dot2;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.dot2.filter.DotInterceptorConfig;

import java.util.List;

import okhttp3.OkHttpClient;

public interface DotInit {

    PatchRedirect patchRedirect = null;

    String getUserId();

    String getAppVersion();

    String getAppKey();

    String getDeviceId();

    String getChannelId();

    String getPlatform();

    OkHttpClient getHttpClient();

    List<DotInterceptorConfig>  getInterceptorConfigs(Dot dot);

    String getUploadUrl();

    long getCacheExpireTime();

    void log(String category,String log);

    Dot processDot(Dot dot);

}

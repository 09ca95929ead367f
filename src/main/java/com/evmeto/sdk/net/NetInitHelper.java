/*
 * Sets up the network layer from a SdkNetConfigParam: it registers the business callbacks, copies
 * settings into NetGlobalParams, sets the debug mode, starts the shared OkHttp client provider and
 * listens for system time changes.
 */
package com.evmeto.sdk.net;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evmeto.sdk.net.broadcast.DateBroadcastReceiver;
import com.evmeto.sdk.net.business.DyNetworkBusinessManager;

public class NetInitHelper {

    /**
     * Stays null until init runs with a non-null context and config.
     */
    public static RuntimeDataProvider runtimeDataProvider;

    public static void init(Context context, final boolean debug, SdkNetConfigParam sdkNetConfigParam) {
        // A missing context or config makes init return silently, leaving every global setting at
        // its default.
        if (context == null || sdkNetConfigParam == null) {
            return;
        }

        DyNetworkBusinessManager.setHttpExceptionCallback(sdkNetConfigParam.httpExceptionCallback);
        DyNetworkBusinessManager.registerCallback(2, sdkNetConfigParam.updateTokenCallback);
        DyNetworkBusinessManager.registerCallback(1, sdkNetConfigParam.logUploadCallback);
        DyNetworkBusinessManager.registerCallback(4, sdkNetConfigParam.dotCallback);
        runtimeDataProvider = sdkNetConfigParam.runtimeDataProvider;

        NetGlobalParams.appKey = sdkNetConfigParam.appId;
        // Settings are copied under different names: appId into appKey, appKey into appChannel,
        // and maxConnections into netEnvironment.
        NetGlobalParams.appChannel = sdkNetConfigParam.appKey;
        NetGlobalParams.retryLimit = sdkNetConfigParam.maxRetryCount;
        NetGlobalParams.netEnvironment = sdkNetConfigParam.maxConnections;
        NetGlobalParams.cacheExpireTime = sdkNetConfigParam.cacheMaxAge;

        DYHostAPI.setDebugMode(debug);

        OkHttpClientProvider.instance.init(context.getApplicationContext(), debug, sdkNetConfigParam);

        registerDateReceiver(context);
    }

    public static void registerDateReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        // Each call registers another receiver on the given context, and nothing here unregisters
        // it.
        context.registerReceiver(new DateBroadcastReceiver(), filter);
    }
}

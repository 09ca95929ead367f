/*
 * Completes an SdkNetConfigParam, starts the network SDK with it, and then fills in
 * NetGlobalParams.appKey in the background. init overwrites baseUrl with the string from
 * buildUserAgent, forces zero retries and a single connection, and calls NetInitHelper.init with
 * the debug flag. The app key comes from the manifest channel, read on an io thread after init has
 * already returned, so it is not yet set when the SDK starts. If reading the channel fails, the
 * key falls back to market.
 */
package com.evmeto.module.base.appinit.net;

import android.content.Context;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.secure.SysBuild;
import com.evmeto.sdk.net.NetGlobalParams;
import com.evmeto.sdk.net.NetInitHelper;
import com.evmeto.sdk.net.SdkNetConfigParam;
import com.orhanobut.logger.MasterLog;

import java.net.URLEncoder;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NetSdkInitHelper {
    public static PatchRedirect patchRedirect;


    public static void init(Context app, SdkNetConfigParam sdkNetConfigParam) {
        if (PatchProxy.proxy(new Object[]{app, sdkNetConfigParam}, null, patchRedirect, true, "a9ca8849", new Class[]{Context.class, SdkNetConfigParam.class}, Void.TYPE).isSupport) {
            return;
        }
        // Any baseUrl, maxRetryCount or maxConnections the caller set is replaced here. The caller
        // only needs to supply the callbacks and cache settings.
        sdkNetConfigParam.baseUrl = buildUserAgent();
        sdkNetConfigParam.maxRetryCount = 0;
        sdkNetConfigParam.maxConnections = 1;
        NetInitHelper.init(app, DYEnvConfig.debug, sdkNetConfigParam);
        // No observeOn is applied, so the channel read and both result actions run on an io
        // thread, not on the caller's thread. In RxJava 1, an exception thrown while reading the
        // channel is delivered to the second, error action.
        Observable.create(new Observable.OnSubscribe() {
            public static PatchRedirect patchRedirect;

            public void subscribeChannel(Subscriber<? super String> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, patchRedirect, false, "39bdaec3", new Class[]{Subscriber.class}, Void.TYPE).isSupport) {
                    return;
                }
                subscriber.onNext(DYManifestUtil.getChannel());
            }

            @Override
            public void call(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "70d68c90", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                subscribeChannel((Subscriber) obj);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1() {
            public static PatchRedirect patchRedirect;

            public void applyChannel(String appKey) {
                NetGlobalParams.appKey = appKey;
            }

            @Override
            public void call(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "cddc0cc8", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                applyChannel((String) obj);
            }
        }, new Action1() {
            public static PatchRedirect patchRedirect;

            public void onChannelError(Throwable throwable) {
                // Fallback used when reading the channel fails, so appKey still gets a value.
                NetGlobalParams.appKey = "market";
            }

            @Override
            public void call(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "c05171ab", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                onChannelError((Throwable) obj);
            }
        });
    }

    /**
     * Builds a string of the form android/VERSION (android RELEASE; ; MODEL), with release and
     * model URL-encoded. For example, version 1.2.3, release 11 and model AB 1 give android/1.2.3
     * (android 11; ; AB+1), because URLEncoder turns a space into a plus sign.
     */
    public static String buildUserAgent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "73d75d2a", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Each part starts as an empty string. If encoding fails, the exception is only logged at
        // debug level and that slot stays blank, but the string is still returned.
        String phoneModel = "";
        try {
            phoneModel = URLEncoder.encode(SysBuild.getModel(), "utf-8");
        } catch (Exception e) {
            MasterLog.debug(e);
        }
        String sysVer = "";
        try {
            sysVer = URLEncoder.encode(SysBuild.getVersionRelease(), "utf-8");
        } catch (Exception e2) {
            MasterLog.debug(e2);
        }
        return "android/" + DYAppUtils.getVersionName() + " (android " + sysVer + "; ; " + phoneModel + ")";
    }
}

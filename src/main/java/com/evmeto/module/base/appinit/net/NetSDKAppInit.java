/*
 * Builds the set of callbacks the network SDK is configured with at app start and passes them,
 * through NetSdkInitHelper.init, to the SDK. init clears the static netSdkReady flag and then
 * calls initNetSdk. initNetSdk creates one anonymous object per SDK hook and fills an
 * SdkNetConfigParam with them, with logging and caching turned off. netSdkReady is shared by the
 * listener and upload callbacks: while it is true they return without logging, so a subclass that
 * sets it true after super.init silences these network logs.
 */
package com.evmeto.module.base.appinit.net;

import android.app.Application;
import android.text.TextUtils;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.dylog.log.NetworkLog;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.ModuleBaseEnv;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.RuntimeDataProvider;
import com.evmeto.sdk.net.SdkNetConfigParam;
import com.evmeto.sdk.net.business.DyNetworkBusinessManager;
import com.evmeto.sdk.net.eventlistener.AnalysisListener;
import com.evmeto.sdk.net.eventlistener.NetworkInfo;
import com.evmeto.sdk.net.utils.DYEncryptionUtil;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;

import okhttp3.HttpUrl;

@AppInit(initKey = "netsdk_init")
public class NetSDKAppInit implements IAppInit {
    public static PatchRedirect patchRedirect;
    /**
     * Static, so one value is seen by every instance and by callbacks created earlier. When it is
     * true, onNetworkInfo, onConnect and onUploadWithException return early. Each call to init
     * writes false here before the SDK is configured.
     */
    public static boolean netSdkReady = false;
    public long initTime;
    public boolean pending;


    @Override
    public void init(Application application) {
        // When the PatchProxy result reports isSupport, the method returns at once, so the flag is
        // not reset and the SDK is not configured by this class. The same guard opens the other
        // methods in these files.
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, "4a063957", new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        // Reset first so the callbacks log by default. A subclass that wants them quiet must set
        // the flag only after this method returns, because this line would overwrite an earlier
        // value.
        netSdkReady = false;
        initNetSdk(application);
    }

    private void initNetSdk(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, "ad272369", new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        // Receives per-request timing data and connection events from the SDK. Both methods read
        // netSdkReady when they are called, not when the listener is built, so later changes to
        // the flag take effect at once.
        AnalysisListener analysisListener = new AnalysisListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onNetworkInfo(NetworkInfo networkInfo) {
                if (PatchProxy.proxy(new Object[]{networkInfo}, this, patchRedirect, false, "07b7030b", new Class[]{NetworkInfo.class}, Void.TYPE).isSupport || netSdkReady) {
                    return;
                }
                // A fresh adapter converts the SDK's NetworkInfo into a NetworkLogBean, which
                // NetworkLog then records.
                NetworkLog.log(new OKLogNetworkInfoAdapter().toLogBean(networkInfo));
            }

            @Override
            public void onConnect(String url, String connectIp) {
                if (PatchProxy.proxy(new Object[]{url, connectIp}, this, patchRedirect, false, "20b0213f", new Class[]{String.class, String.class}, Void.TYPE).isSupport || netSdkReady) {
                    return;
                }
                String originUrl = url;
                if (originUrl.startsWith("https://tmd")) {
                    String host = HttpUrl.get(originUrl).queryParameter("host");
                    if (host != null) {
                        // replaceAll swaps every occurrence of the prefix, not only the leading
                        // one. If the host value has no scheme, parse returns null and the URL is
                        // logged unchanged.
                        HttpUrl httpUrl = HttpUrl.parse(originUrl.replaceAll("https://tmd", host));
                        if (httpUrl != null) {
                            originUrl = httpUrl.newBuilder()
                                    .addQueryParameter("client_sys", DYEncryptionUtil.clientSys)
                                    .removeAllQueryParameters("host")
                                    .removeAllQueryParameters("retryTimes")
                                    .removeAllQueryParameters("name_time")
                                    .removeAllQueryParameters("auth_position")
                                    .build().toString();
                        }
                    }
                }
                StepLog.log("SdkNet-OkHttp", StepLog.keyValue("url======", (Object) originUrl).put("connectIp=====", connectIp));

            }
        };
        // The SDK queries this object for identity values. Each getter reads its source on every
        // call and nothing is cached here, so a change of user shows up on the next query without
        // reinitialising.
        RuntimeDataProvider runtimeDataProvider = new RuntimeDataProvider() {
            public static PatchRedirect patchRedirect;

            @Override
            public String getUid() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "339d6600", new Class[0], String.class);
                return proxy.isSupport ? (String) proxy.result : UserBox.getUserInfoApi().getUid();
            }

            @Override
            public String getDeviceId() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7f73bfd2", new Class[0], String.class);
                return proxy.isSupport ? (String) proxy.result : DYEncryptionUtil.getDeviceId();
            }

            @Override
            public String getDid() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2fdf5745", new Class[0], String.class);
                return proxy.isSupport ? (String) proxy.result : DYUUIDUtils.getUuid();
            }
        };
        // forceUpdate true routes to forceUpdateToken and false routes to updateToken.
        // ModuleBaseEnv.getListener() is looked up again on each call rather than captured at
        // init.
        DyNetworkBusinessManager.UpdateTokenCallback updateTokenCallback = new DyNetworkBusinessManager.UpdateTokenCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onUpdateToken(boolean forceUpdate) {
                if (PatchProxy.proxy(new Object[]{new Byte(forceUpdate ? (byte) 1 : 0)}, this, patchRedirect, false, "6228bcb3", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                if (forceUpdate) {
                    ModuleBaseEnv.getListener().forceUpdateToken();
                    return;
                }
                ModuleBaseEnv.getListener().updateToken();
            }
        };
        DyNetworkBusinessManager.LogUploadCallback logUploadCallback = new DyNetworkBusinessManager.LogUploadCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onUpload(String status, String taskType, String log, String params) {

            }

            @Override
            public void onUploadWithException(String status, String taskType, String log, String params, Exception e) {
                if (netSdkReady) {
                    return;
                }
            }

            @Override
            public void log(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "730f526f", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Forwards the SDK's internal log lines to MasterLog at verbose level under the
                // tag Net.
                MasterLog.verbose("Net", s);
            }
        };
        DyNetworkBusinessManager.HttpExceptionCallback httpExceptionCallback = new DyNetworkBusinessManager.HttpExceptionCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onHttpException(int status, String url, String cacheKey) {
                // Only HTTP 403 is handled, and every other status is ignored. The patch check and
                // the status test share one condition, so a supported patch also skips the 403
                // handling.
                if (!PatchProxy.proxy(new Object[]{new Integer(status), url, cacheKey}, this, patchRedirect, false, "4e61ab97", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport && status == 403) {
                    try {
                        StepLog.log("HttpStatus403", "Url:" + url + ",Body:" + cacheKey);
                        // Starts a server time check with no completion listener, then logs the
                        // value getServerTimeSeconds returns right afterwards. Any exception from
                        // these steps is caught and printed, so it does not escape into the SDK's
                        // callback.
                        DYNetTime.checkServerTime((DYNetTime.OnCheckComplteListener) null);
                        StepLog.log("HttpStatus403", "start getTimeDiff ---->severTime=" + DYNetTime.getServerTimeSeconds());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        DyNetworkBusinessManager.DotCallback dotCallback = new DyNetworkBusinessManager.DotCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onDot(String type, HashMap<String, String> params) {
                if (PatchProxy.proxy(new Object[]{type, params}, this, patchRedirect, false, "3d06a13f", new Class[]{String.class, HashMap.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Compares the app's default process name with the name of the running process.
                // Dot events are logged only in the default process; other processes drop them
                // silently.
                if (TextUtils.equals(DYBaseApplication.getInstance().getApplicationInfo().processName, DYAppUtils.resolveProcessName(DYBaseApplication.getInstance()))) {
                    MasterLog.verbose("NewSdkNet", "Net doDot dotType: " + type + ", data: " + params);
                }
            }
        };
        SdkNetConfigParam sdkNetConfigParam = new SdkNetConfigParam();
        sdkNetConfigParam.logUploadCallback = logUploadCallback;
        sdkNetConfigParam.updateTokenCallback = updateTokenCallback;
        sdkNetConfigParam.analysisListener = analysisListener;
        sdkNetConfigParam.dotCallback = dotCallback;
        sdkNetConfigParam.runtimeDataProvider = runtimeDataProvider;
        // Logging and the response cache are disabled, with a cache size of zero.
        // NetSdkInitHelper.init still writes baseUrl, the retry limit and the connection limit
        // before the SDK sees this object.
        sdkNetConfigParam.logEnabled = false;
        sdkNetConfigParam.cacheEnabled = false;
        sdkNetConfigParam.cacheSize = 0;
        sdkNetConfigParam.httpExceptionCallback = httpExceptionCallback;
        // Must come last, because the helper writes further fields into this same object and then
        // initialises the SDK with it.
        NetSdkInitHelper.init(application, sdkNetConfigParam);
    }
}

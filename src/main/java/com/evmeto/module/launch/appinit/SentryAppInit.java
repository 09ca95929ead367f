/*
 * Starts the Sentry crash manager at application start from a JSON config and answers its
 * callbacks for channel, user and network details. init reads the config string from the default
 * DYKV store under tb_sentry_config_android, falls back to a built-in JSON string when it is
 * empty, parses it into a SentryConfig with fastjson, and passes that config with this object as
 * the SentryDataCallback. Any exception while reading, parsing or starting is printed and caught,
 * so a bad config leaves Sentry uninitialized without the exception leaving init. Methods that do
 * work first let PatchProxy take over when it reports isSupport.
 */
package com.evmeto.module.launch.appinit;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.sdk.crash.DYSentryManager;
import com.evmeto.sdk.crash.SentryConfig;
import com.evmeto.sdk.crash.SentryDataCallback;

@AppInit(initKey = "sentry_init")
public class SentryAppInit implements IAppInit, SentryDataCallback {
    public static PatchRedirect patchRedirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, "4c51806f", new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            String configStr = DYKV.getDefault().getString("tb_sentry_config_android");
            // Both a missing value and an empty string select the default config below.
            if (TextUtils.isEmpty(configStr)) {
                // Default sets both sample rates to 1 and sentry_attach_latest_log_count to 500.
                configStr = "{\"sentry_switch\":1,\"sentry_switch_rate\":1,\"sentry_dsn\":\"https://YOUR_SENTRY_KEY@sentry.example/11\",\"sentry_sample_rate\":1,\"sentry_traces_sample_rate\":1,\"sentry_attach_sentry_config\":1,\"sentry_attach_latest_log_count\":500}";
            }
            // A malformed string makes parseObject throw, and the catch below absorbs it.
            SentryConfig config = JSON.parseObject(configStr, SentryConfig.class);
            new DYSentryManager().init(application, config, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No email is reported; the method returns null.
     */
    @Override
    public String getUserEmail() {
        return null;
    }

    @Override
    public String getAppChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "13a11dd2", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return DYManifestUtil.getAppChannel();
    }

    @Override
    public String getUsername() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ea150ffe", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Nickname and uid are read with no login check, so they are requested for guests as well.
        return UserBox.getUserInfoApi().getNickName();
    }

    @Override
    public String getIpAddress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "df0b12aa", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return DYDeviceUtils.getIpAddress();
    }

    @Override
    public String getUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "047912a4", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return UserBox.getUserInfoApi().getUid();
    }
}

/*
 * Keeps app-wide settings in a private SharedPreferences file named AppConfig, reached through a
 * lazily created singleton. It also holds the dot interface, which initDotInterface must build
 * before getDotInterface is called. A debug-only logger compares a value in use against the raw
 * config JSON kept in the static configJson and remoteConfigJson strings. Each method first offers
 * its arguments to PatchProxy and returns the proxy's result instead of running its body when
 * isSupport is true.
 */
package com.evmeto.module.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.launch.DotInterfaceImpl;
import com.evmeto.sdk.dot.DotInterface;
import com.orhanobut.logger.MasterLog;

import org.json.JSONObject;

public class CommonConfig {
    public static PatchRedirect patchRedirect;

    public final SharedPreferences preferences;

    public static CommonConfig instance;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner one keeps two threads that both saw null from each creating an instance.
     */
    public static CommonConfig getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "40439e5d", new Class[0], CommonConfig.class);
        if (proxyResult.isSupport) {
            return (CommonConfig) proxyResult.result;
        }
        if (instance == null) {
            synchronized (CommonConfig.class) {
                if (instance == null) {
                    instance = new CommonConfig();
                }
            }
        }
        return instance;
    }

    /**
     * DYEnvConfig.application must already be set when the first instance is built, because the
     * preferences are opened here.
     */
    public CommonConfig() {
        preferences = DYEnvConfig.application.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
    }

    public static final String LBS_REFRESH_KEY = "lbs_refresh";

    public void setLbsRefresh(String refresh) {
        if (PatchProxy.proxy(new Object[]{refresh}, this, patchRedirect, false, "294365ed", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // apply() writes to disk in the background, but the shared preferences object updates at
        // once, so a following getLbsRefresh already sees the new value.
        preferences.edit().putString(LBS_REFRESH_KEY, refresh).apply();
    }

    public String getLbsRefresh() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3f3cc396", new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Returns "30" when nothing has been stored yet.
        return preferences.getString(LBS_REFRESH_KEY, "30");
    }

    public static final String ANDROID_START_SWITCH_KEY = "android_start_switch";

    /**
     * Raw config JSON text read by logConfig: configJson serves the local variant, and
     * remoteConfigJson serves calls with isRemote true.
     */
    public static String configJson;
    public static String remoteConfigJson;
    public DotInterfaceImpl dotInterface;

    public void initDotInterface(IDotInit idotinit) {
        if (PatchProxy.proxy(new Object[]{idotinit}, this, patchRedirect, false, "024adadf", new Class[]{IDotInit.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only the first call builds the implementation, and later calls keep it and ignore their
        // idotinit argument.
        if (dotInterface == null) {
            dotInterface = new DotInterfaceImpl(DYEnvConfig.application, idotinit);
        }
    }

    /**
     * Synchronized on this instance. It throws instead of returning null, so initDotInterface must
     * have run first.
     */
    public synchronized DotInterface getDotInterface() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ccd65963", new Class[0], DotInterface.class);
        if (patchProxyResult.isSupport) {
            return (DotInterface) patchProxyResult.result;
        }
        if (dotInterface == null) {
            throw new RuntimeException("mDotInterface mustn't be null!, use initDotInterface init first");
        }
        return dotInterface;
    }

    /**
     * Works together with DYEnvConfig.debug: both must be true for logConfig to print anything.
     */
    public static boolean logEnabled = false;

    /**
     * Shorthand for the local variant, which reads configJson.
     */
    public static void logConfig(Object key, Object value, String path) {
        if (PatchProxy.proxy(new Object[]{key, value, path}, null, patchRedirect, true, "e0c03da3", new Class[]{Object.class, Object.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        logConfig(key, value, path, false);
    }

    /**
     * Logs, under the tag init-config, the key, the raw JSON entry at path and the value passed
     * in, so the three can be compared on one line.
     */
    public static void logConfig(Object key, Object value, String path, boolean isRemote) {
        if (PatchProxy.proxy(new Object[]{key, value, path, new Byte(isRemote ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "829f8e32", new Class[]{Object.class, Object.class, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (!DYEnvConfig.debug || !logEnabled)
            return;
        String remoteValue;
        if (value instanceof String) {
            remoteValue = (String) value;
        } else {
            // Non-string values are serialized with fastjson so that both sides of the log line
            // are text.
            remoteValue = JSON.toJSONString(value);
        }
        try {
            String jsonString;
            if (isRemote) {
                jsonString = remoteConfigJson;
            } else {
                jsonString = configJson;
            }
            // A path like "a#b" reads field b inside object a, and only the first two segments are
            // used. For example, with JSON {"a":{"b":5}}, opt gives 5, toString gives "5", and
            // toJSONString quotes it again, so the line shows "5" in quotes.
            if (path.contains("#")) {
                String[] paths = path.split("#");
                JSONObject jsonObject1 = (JSONObject) new JSONObject(jsonString).opt(paths[0]);
                Object object = jsonObject1.opt(paths[1]);
                String showValue = JSON.toJSONString(jsonObject1.opt(paths[1]) == null ? "null" : jsonObject1.opt(paths[1]).toString());
                MasterLog.debug("init-config", key.toString() + " ----> " + showValue + "     ====> " + remoteValue);
            } else {
                // A plain path reads a top-level field, and when that field is absent the line
                // shows " error!" in place of a value.
                Object object = new JSONObject(jsonString).opt(path);
                MasterLog.debug("init-config", key.toString() + " ----> " + (object != null ? object.toString() : " error!") + "     ====> " + remoteValue);
            }
        } catch (Exception e) {
            ToastUtils.showToast("崩溃了:" + key.toString() + ", " + e.getMessage(), 1);
            e.printStackTrace();
        }
    }


}

/*
 * Gates error reports behind per-message and per-day limits and logs the reports that pass.
 * reportMessage and reportException each ask shouldReport first; shouldReport remembers recently
 * allowed messages in REPORTED_CACHE and keeps the current day and that day's count in SpHelper
 * under KEY_DATE and KEY_COUNT. Any exception in a report method is caught and written with
 * MasterLog.debug.
 */
package com.evmeto.sdk.rn.utils;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.rn.DYReactApplication;
import com.orhanobut.logger.MasterLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import tv.douyu.misc.helper.SpHelper;

public class RnBuglyUtil {

    public static PatchRedirect patchRedirect;

    public static final String TAG = "ReactNativeJS";

    public static final String KEY_DATE = "config_key_date";

    public static final String KEY_COUNT = "config_key_count";

    public static final String SEPARATOR = "======";

    public static final int MAX_REPORTS_PER_DAY = 10;

    public static final SpHelper SP_HELPER = new SpHelper();

    /**
     * Holds up to three allowed messages; when a fourth is stored, the least recently used one is
     * evicted and can be allowed again.
     */
    public static final LruCache<String, String> REPORTED_CACHE = new LruCache<>(3);

    public static void reportMessage(String str, String message) {
        if (PatchProxy.proxy(new Object[]{str, message}, null, patchRedirect, true, "8e436430", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            if (shouldReport(message)) {
                LogUtil.logError(true, "ReactNativeJS", "message---》" + str + message);
                String[] split = message.split(SEPARATOR);
                if (split.length > 0) {
                    String first = split[0];
                }
                if (split.length > 1) {
                    String second = split[1];
                }
                if (split.length > 2) {
                    String third = split[2];
                }
                DYReactApplication.getInstance().getReactNativeHost().getBundleVersion();
            }
        } catch (Exception e) {
            MasterLog.debug("ReactNativeJS", e);
        }
    }

    public static void reportException(String str, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{str, throwable}, null, patchRedirect, true, "b72b4fea", new Class[]{String.class, Throwable.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // The gate uses only the throwable's message, so outside debug builds a throwable with
            // a null or empty message is never logged, and a null throwable throws here and is
            // caught below.
            if (shouldReport(throwable.getMessage())) {
                LogUtil.logThrowable(true, "ReactNativeJS", str, throwable);
                DYReactApplication.getInstance().getReactNativeHost().getBundleVersion();
            }
        } catch (Exception e) {
            MasterLog.debug("ReactNativeJS", e);
        }
    }

    /* Allows a message once while cached and at most ten reports per day; always allowed in debug builds. */
    public static boolean shouldReport(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "251be766", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        boolean allowed = false;
        // Debug builds return before the cache and the counter are touched, so they neither use up
        // the daily quota nor fill the cache.
        if (DYEnvConfig.debug) {
            return true;
        }
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        synchronized (RnBuglyUtil.class) {
            if (((String) REPORTED_CACHE.get(str)) != null) {
                return false;
            }
        }
        // The day key is the device's local date as yyyy-MM-dd, so the quota resets at local
        // midnight.
        String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        synchronized (RnBuglyUtil.class) {
            boolean equals = format.equals(SP_HELPER.getString(KEY_DATE, null));
            // A stored date other than today counts as zero. Example: stored yesterday with count
            // 10, the first call today reads 0, writes today's date and count 1, and allows the
            // message.
            int count = equals ? SP_HELPER.getInt(KEY_COUNT, 0) : 0;
            // Once the count reaches 10, a message is refused and nothing is written, so it is
            // neither cached nor counted.
            if (count < MAX_REPORTS_PER_DAY) {
                if (!equals) {
                    SP_HELPER.putString(KEY_DATE, format);
                }
                SP_HELPER.putInt(KEY_COUNT, count + 1);
                REPORTED_CACHE.put(str, str);
                allowed = true;
            }
            return allowed;
        }
    }
}

/*
 * Reads and writes string entries of the single DYKV map named by CONFIG_MAP_NAME. It opens the
 * map on every call and never lets a storage exception escape.
 */
package com.evmeto.lib.utils.secure;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.orhanobut.logger.MasterLog;

public class SecureInfoMmkvCache {
    public static PatchRedirect patchRedirect;
    public static final String CONFIG_MAP_NAME = "LibUtils_SecureControlConfigMap";
    public static final String KEY_CONTROL_ENABLED = "kv_key_secure_control_enabled";

    /**
     * Three outcomes: the stored value, or defaultValue when the key is absent; fallbackValue on
     * IllegalStateException; "" on any other exception. SecureInfoControlMgr passes "" and "1", so
     * an IllegalStateException reads as enabled.
     */
    public static String readKvOrDefault(String key, String defaultValue, String fallbackValue) {
        PatchRedirect redirect = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue, fallbackValue}, null, redirect, true, "28d33eaa", new Class[]{String.class, String.class, String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        try {
            return DYKV.open(CONFIG_MAP_NAME, 2).getString(key, defaultValue);
        } catch (IllegalStateException ignored) {
            MasterLog.verbose("SecureInfoCache", "readFromKv IllegalStateException error");
            return fallbackValue;
        } catch (Exception ignored) {
            MasterLog.verbose("SecureInfoCache", "readFromKv Exception error");
            return "";
        }
    }

    /**
     * A failed write is logged and dropped, so callers cannot tell whether the value was stored.
     */
    public static void writeKv(String key, String value) {
        PatchRedirect redirect = patchRedirect;
        if (!PatchProxy.proxy(new Object[]{key, value}, null, redirect, true, "4f938cbb", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            try {
                DYKV.open(CONFIG_MAP_NAME, 2).putString(key, value);
            } catch (Exception ignored) {
                MasterLog.info("SecureInfoCache", "readFromKv error");
            }
        }
    }
}

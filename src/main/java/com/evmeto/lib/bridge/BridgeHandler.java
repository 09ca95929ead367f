/*
 * Base type for bridge handlers, with copies of the bridge result and error codes and static
 * helpers that read a number from a loosely typed parameter map. Each helper first asks
 * PatchProxy.proxy and returns its result when isSupport is set. Otherwise it parses
 * String.valueOf(map.get(key)) and falls back to zero on any exception, printing the stack trace
 * only in debug.
 */
package com.evmeto.lib.bridge;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.Map;

public abstract class BridgeHandler {
    public static PatchRedirect patch$Redirect;
    /**
     * Copied once when this class initialises; the DYBridgeCallback fields are not final, so later
     * changes to them are not seen here.
     */
    public static int RESULT_Ok = DYBridgeCallback.RESULT_OK;
    public static int ERROR_UNKNOWN = DYBridgeCallback.ERROR_UNKNOWN;
    public static int ERROR_NO_CLASS = DYBridgeCallback.ERROR_NO_CLASS;
    public static int ERROR_NO_METHOD = DYBridgeCallback.ERROR_NO_METHOD;
    public static int ERROR_INVOKE = DYBridgeCallback.ERROR_INVOKE;
    public static int ERROR_PARAMS_JSON = DYBridgeCallback.ERROR_PARAMS_JSON;
    public static int ERROR_PARAMS_NOT_FOUND = DYBridgeCallback.ERROR_PARAMS_NOT_FOUND;
    public static int ERROR_PERMISSION = DYBridgeCallback.ERROR_PERMISSION;


    public static double getDouble(Map map, String key){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map, key}, null, patch$Redirect, true, "0fda2fee", new Class[]{Map.class, String.class}, Double.TYPE);
        if (result.isSupport) {
            return ((Double) result.result).doubleValue();
        }
        try {
            // Works for any stored type whose text parses: the Integer 3 becomes "3" and then 3.0.
            // A missing key gives "null", which throws NumberFormatException and so returns 0.0. A
            // null map throws NullPointerException, with the same result.
            return Double.valueOf(String.valueOf(map.get(key))).doubleValue();
        } catch (Exception e) {
            if (DYEnvConfig.debug) {
                e.printStackTrace();
            }
            return 0.0d;
        }
    }

    public static float getFloat(Map map, String key){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map, key}, null, patch$Redirect, true, "f85e3072", new Class[]{Map.class, String.class}, Float.TYPE);
        if (result.isSupport) {
            return ((Float) result.result).floatValue();
        }
        try {
            return Float.valueOf(String.valueOf(map.get(key))).floatValue();
        } catch (Exception e) {
            if (DYEnvConfig.debug) {
                e.printStackTrace();
            }
            return 0.0f;
        }
    }

    public static int getInt(Map map, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map, key}, null, patch$Redirect, true, "13b728df", new Class[]{Map.class, String.class}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        try {
            // Integer.valueOf rejects decimals, so a stored 2.5 yields 0 rather than 2.
            return Integer.valueOf(String.valueOf(map.get(key))).intValue();
        } catch (Exception e) {
            if (DYEnvConfig.debug) {
                e.printStackTrace();
            }
            return 0;
        }
    }
}

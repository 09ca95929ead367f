/*
 * Gives web pages a string key-value store backed by the DYKV instance named h5_bridge_kv. Because
 * set, get and remove all open that same instance, whatever set writes is what get reads and
 * remove deletes. Each method first requires a non-empty "key" and otherwise reports
 * ERROR_PARAMS_NOT_FOUND naming "key".
 */
package com.evmeto.module.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.bridge.BridgeHandler;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.utils.DYKV;

import java.util.Map;

/**
 * 存储
 *
 */
public class Storage extends BridgeHandler {

    public static final String MMAP_ID = "h5_bridge_kv";

    public Storage() {
    }

    /**
     * KV存储-存
     *
     * @param context
     * @param params
     * @param cb
     */
    public static void set(Context context,
                           Map<String, Object> params,
                           DYBridgeCallback cb) {
        // A key of another type throws ClassCastException here instead of producing a parameter
        // error.
        String key = (String) params.get("key");
        if (TextUtils.isEmpty(key)) {
            cb.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "key");
            return;
        }
        Object value = params.get("value");

        DYKV kv = DYKV.getInstance(MMAP_ID);
        // Only String values are written; a number, boolean, null or missing value stores nothing,
        // yet success is still reported below and any earlier value for the key stays.
        if (value instanceof String) {
            kv.putString2(key, (String) value);
        }
        cb.onSuccess(null);
    }

    /**
     * KV存储-取
     *
     * @param context
     * @param params
     * @param cb
     */
    public static void get(Context context,
                           Map<String, Object> params,
                           DYBridgeCallback cb) {
        String key = (String) params.get("key");
        if (TextUtils.isEmpty(key)) {
            cb.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "key");
            return;
        }

        DYKV kv = DYKV.getInstance(MMAP_ID);
        String value = kv.getString(key);
        JSONObject object = new JSONObject();
        // The value is wrapped under "value", so the page always receives an object, whatever
        // getString returned.
        object.put("value", value);
        cb.onSuccess(object);
    }

    /**
     * KV存储-删除
     *
     * @param context
     * @param params
     * @param cb
     */
    public static void remove(Context context, Map<String, Object> params, DYBridgeCallback cb) {
        String key = (String) params.get("key");
        if (TextUtils.isEmpty(key)) {
            cb.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "key");
            return;
        }
        DYKV kv = DYKV.getInstance(MMAP_ID);
        // Success is reported whether or not the key existed.
        kv.remove(key);
        cb.onSuccess(null);
    }

}

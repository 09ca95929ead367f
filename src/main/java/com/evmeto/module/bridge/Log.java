/*
 * Logging bridge handlers for JS: messages go to a crash-report utility, to DYLogSdk, or to the
 * enabled RN debug manager. getUploadLogAppInfo returns app and device fields as JSON for feedback
 * uploads. The other handlers call onSuccess(null) after their side effects.
 */
package com.evmeto.module.bridge;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.bridge.BridgeHandler;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.identify.DYIdentifyHelper;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.secure.SysBuild;
import com.evmeto.sdk.rn.debug.IRnDebugManager;
import com.evmeto.sdk.rn.debug.RnDebugManagerImpl;
import com.evmeto.sdk.rn.utils.RnBuglyUtil;

import java.util.Map;

/**
 * 日志模块的Bridge方法集合，包括「bugly日志上报」和「Tower日志上报」两种日志平台的上报
 * Title：Bridge层 日志上传
 */
public class Log extends BridgeHandler {

    /**
     * Prefix added to JS tags in uploadTowerLog, e.g. tag "pay" becomes "Bridge_pay".
     */
    public static final String TAG_PREFIX = "Bridge_";

    /**
     * Messages are dropped silently unless a debug manager is set and enabled; every message goes
     * through logNetworkError regardless of its kind.
     */
    public static void debugLog(String tag, String msg) {
        IRnDebugManager debugManager = RnDebugManagerImpl.debugManager;
        if (debugManager != null && debugManager.isEnabled()) {
            debugManager.logNetworkError(tag, msg);
        }

    }

    /**
     * 将js异常信息上报到bugly
     */
    public static void uploadBuglyLog(Context context, Map params, DYBridgeCallback callback) {
        String msg = (String) params.get("message");
        // The message is reported under the fixed title "js exception"; a missing message is
        // passed on as null.
        RnBuglyUtil.reportMessage("js exception", msg);
        callback.onSuccess(null);
    }

    /**
     * 将日志上报到tower，同时显示在DebugView
     */
    public static void uploadTowerLog(Context context, Map params, DYBridgeCallback callback) {
        // String concatenation turns a missing tag into "Bridge_null" instead of failing.
        String tag = TAG_PREFIX + params.get("tag");
        String msg = (String) params.get("message");
        DYLogSdk.info(tag, msg);
        Log.debugLog(tag, msg);
        callback.onSuccess(null);
    }

    /**
     * 为Feedback日志上报准备的，与Native层约定好客户端信息格式
     */
    public static void getUploadLogAppInfo(Context context, Map map, DYBridgeCallback callback) {
        DYLogSdk.info("feedBack:", "传递必要值：");
        JSONObject info = new JSONObject();
        info.put("version_code", String.valueOf(DYAppUtils.getVersionCode()));
        // ua is one comma-separated string of the form
        // "imei:…,width:…,height:…,model:…,sdk:…,release:…".
        info.put("ua", "imei:" + DYDeviceUtils.getImei() +
                ",width:" + String.valueOf(DYWindowUtils.getDisplayWidth()) +
                ",height:" + String.valueOf(DYWindowUtils.getDisplayHeight()) +
                ",model:" + SysBuild.getModel() +
                ",sdk:" + android.os.Build.VERSION.SDK +
                ",release:" + SysBuild.getVersionRelease());
        info.put("version", DYAppUtils.getVersionName());
        info.put("drive_id", DYUUIDUtils.getUUID());
        info.put("channel", DYManifestUtil.getChannel());
        info.put("oaid", DYIdentifyHelper.getInstance().getOaid());

        DYLogSdk.info("feedBack:", "所有信息封装的JSONObject对象：" + info.toString());
        callback.onSuccess(info);
    }


    /**
     * js调用此方法，将日志显示在DebugView，便于调试
     */
    public static void logOnDebugView(Context context, Map params, DYBridgeCallback callback) {
        // Unlike uploadTowerLog, the tag is used without the Bridge_ prefix and the message is not
        // sent to DYLogSdk.
        String tag = (String) params.get("tag");
        String msg = (String) params.get("message");
        Log.debugLog(tag, msg);
        callback.onSuccess(null);
    }


    /**
     * 接收RN日志上传的调用，仅记录日志
     */
    public static void postLog(Context context, Map params, DYBridgeCallback callback) {
        // The params are ignored; only a fixed line is logged before success is reported.
        DYLogSdk.info("feedBack:", "接收到日志上传的调用");
        callback.onSuccess(null);
    }


}

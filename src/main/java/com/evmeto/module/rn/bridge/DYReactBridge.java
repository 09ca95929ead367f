/*
 * Exposes native bridge calls to React Native JavaScript under the name DYBridge. Both entry
 * methods parse the JSON params into a map, add the app id and, when set, the mini-app code, and
 * pass the map with a DYBridgeCallback to an RN-named DYBridge. dispatchInvocation returns each
 * result through the caller's React Native Callback, while dispatchEvent emits it as a device
 * event named by callbackId. Results reach JavaScript as a code, a message and an optional data
 * map.
 */
package com.evmeto.module.rn.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.bridge.DYBridge;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.rn.R;
import com.facebook.react.bridge.Arguments;
import com.evmeto.sdk.rn.nativemodules.DYBaseJavaModule;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

/**
 * RN与原生做交互的模块
 */
@ReactModule(name = DYReactBridge.MODULE_NAME)
public class DYReactBridge extends DYBaseJavaModule {

    /**
     * 这个类对外的默认名称
     */
    public static final String MODULE_NAME = "DYBridge";
    public DYBridge mDYBridge;
    /**
     * 小程序适配，如果是小程序请求，会带这个入参，唯一标识
     */
    public final String mAppCode;
    /**
     * Added to every non-null parsed parameter map under uniqueAppId, replacing any value the
     * JavaScript side sent under that key.
     */
    public final int mUniqueAppId;
    /**
     * 是否显示升级tip
     */
    public final boolean mShowUpdateTip;

    public DYReactBridge(ReactApplicationContext reactContext, String appCode, int uniqueAppId, boolean keepAlive) {
        super(reactContext);
        this.mAppCode = appCode;
        this.mUniqueAppId = uniqueAppId;
        // The keepAlive argument is kept as mShowUpdateTip, so it alone decides whether checkError
        // shows the upgrade toast.
        this.mShowUpdateTip = keepAlive;
        // Each module instance owns its own bridge, which reports the name RN; both dispatch
        // methods route through it.
        mDYBridge = new DYBridge() {
            @Override
            public String getBridgeName() {
                return "RN";
            }
        };
    }


    /**
     * 调用原生方法，执行结果通过参数中的callback回调
     */
    @ReactMethod
    public Object dispatchInvocation(String moduleName, String eventName, final String params, final Callback callback) {
        // Every outcome is forwarded to the JavaScript Callback via callbackFunction; the two
        // error paths first let checkError show the upgrade tip.
        DYBridgeCallback dYBridgeCallback = new DYBridgeCallback() {
            @Override
            public boolean onSuccess(JSONObject object) {
                return callbackFunction(callback, DYBridgeCallback.RESULT_OK, "", object);
            }

            @Override
            public boolean onSuccessWithMsg(JSONObject result, String errorMsg) {
                return callbackFunction(callback, DYBridgeCallback.RESULT_OK, errorMsg, result);
            }

            @Override
            public boolean onError(int code, String errorMsg) {
                checkError(code);
                return callbackFunction(callback, code, errorMsg, null);
            }

            @Override
            public boolean onErrorWithResult(int code, String errorMsg, JSONObject result) {
                checkError(code);
                return callbackFunction(callback, code, errorMsg, result);
            }
        };
        Map<String, Object> map;
        try {
            map = JSON.parseObject(params, Map.class);
        } catch (Exception e) {
            // Invalid JSON never reaches the bridge: the callback gets ERROR_PARAMS_JSON with the
            // parser message, and the method returns early.
            dYBridgeCallback.onError(DYBridgeCallback.ERROR_PARAMS_JSON, e.getMessage());
            if (DYEnvConfig.debug) {
                e.printStackTrace();
            }
            return null;
        }
        // A null parse result skips the uniqueAppId injection, but updateMiniAppParams may still
        // build a new map holding only the mini-app code.
        if (map != null) {
            map.put("uniqueAppId", mUniqueAppId);
        }
        map = updateMiniAppParams(map);
        mDYBridge.call(getContext(), moduleName, eventName, map, dYBridgeCallback);
        return null;
    }


    /**
     * Returns false only when no Callback was given. A success with {"a":1} invokes
     * callback(RESULT_OK, "", {a:1}), and a null result passes null. A failing invoke, such as a
     * second call on a Callback that React Native lets fire only once, is logged and still reports
     * true.
     */
    private boolean callbackFunction(Callback callback, int code, String msg, JSONObject result) {
        if (callback == null) {
            return false;
        }
        WritableMap writableMap = result != null ? Arguments.makeNativeMap(result) : null;
        try {
            callback.invoke(code, msg, writableMap);
        } catch (Exception e) {
            StepLog.log("RnBridge", e.getMessage());
        }
        return true;
    }

    @ReactMethod
    public void dispatchEvent(final String moduleName, final String eventName, final String params, final String callbackId) {
        // Without a callbackId there is no event name to emit results under, so the call is
        // dropped before parsing.
        if (TextUtils.isEmpty(callbackId)) {
            MasterLog.verbose("callbackId is null");
            return;
        }
        // Results go out as device events named by callbackId rather than through a Callback, and
        // errors here never trigger the upgrade tip.
        DYBridgeCallback dYBridgeCallback = new DYBridgeCallback() {
            @Override
            public boolean onSuccess(JSONObject object) {
                emitEvent(callbackId, DYBridgeCallback.RESULT_OK, "", object);
                return true;
            }

            @Override
            public boolean onSuccessWithMsg(JSONObject result, String errorMsg) {
                emitEvent(callbackId, DYBridgeCallback.RESULT_OK, errorMsg, result);
                return true;
            }

            @Override
            public boolean onError(int code, String errorMsg) {
                emitEvent(callbackId, code, errorMsg, null);
                return true;
            }
        };
        Map<String, Object> map;
        try {
            map = JSON.parseObject(params, Map.class);
        } catch (Exception e) {
            dYBridgeCallback.onError(DYBridgeCallback.ERROR_PARAMS_JSON, e.getMessage());
            if (DYEnvConfig.debug) {
                e.printStackTrace();
            }
            return;
        }
        if (map != null) {
            map.put("uniqueAppId", mUniqueAppId);
        }
        map = updateMiniAppParams(map);
        mDYBridge.call(getContext(), moduleName, eventName, map, dYBridgeCallback);
    }

    /**
     * Payload is {code, msg, data}, with data left out when the result is null; eventName is the
     * callbackId, so JavaScript listens for that name.
     */
    private void emitEvent(String eventName, int code, String msg, JSONObject result) {
        final WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("msg", msg);
        if (result != null) {
            map.putMap("data", Arguments.makeNativeMap(result));
        }
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, map);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * 原生方法不存在时提示升级
     */
    private void checkError(int ErrorCode) {
        // Only ERROR_NO_METHOD, the native side lacking the requested method, shows the tip, and
        // only when the flag is set.
        if (mShowUpdateTip && ErrorCode == DYBridgeCallback.ERROR_NO_METHOD) {
            ToastUtils.show(R.string.rn_update_tip);
        }
    }

    private Context getContext() {

        // Prefers the activity this React context is attached to and falls back to the top
        // activity tracked by DYActivityManager.
        return getCurrentActivity() == null ? DYActivityManager.getInstance().getTopActivity() : getCurrentActivity();

    }

    /**
     * With an empty or null app code the params come back unchanged, even when null. Otherwise the
     * code goes under _mini_app_code, creating a HashMap when params is null: app code "m1" with
     * null params yields {_mini_app_code: m1}.
     */
    private Map updateMiniAppParams(Map params) {
        if (TextUtils.isEmpty(mAppCode)) {
            return params;
        }
        if (params == null) {
            params = new HashMap();
        }
        params.put("_mini_app_code",mAppCode);
        return params;
    }
}

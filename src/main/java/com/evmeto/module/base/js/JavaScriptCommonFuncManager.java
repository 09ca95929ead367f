/*
 * Serves calls from page script addressed to the common module and dispatches on the action name.
 * It reads and writes page storage through SpHelper, returns device details and records tracking
 * events. It also remembers a close handler that fireCloseEvent sends later. Replies are
 * H5FuncMsgEvent objects whose JSON payload carries callBackId, and postToWebView queues them on
 * the web view.
 */
package com.evmeto.module.base.js;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.webview.ProgressWebView;
import com.evmeto.lib.webview.ProgressWebView.H5FuncMsgEvent;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.misc.helper.SpHelper;

public class JavaScriptCommonFuncManager {

    public static PatchRedirect patchRedirect;
    /**
     * Only calls whose module equals this value are handled, and any other module makes
     * handleJsCall return false.
     */
    public static final String NATIVE_MODULE = "common";
    public static final String ACTION_SET_LOCAL_ITEM = "setLocalItem";
    public static final String ACTION_GET_LOCAL_ITEM = "getLocalItem";
    public static final String ACTION_BIND_CLOSE_EVENT = "bindCloseEvent";
    public static final String ACTION_GET_DEVICE_INFO = "getDeviceInfo";
    /**
     * Key under which replies echo the page's id, read from the request's callback field, or from
     * bindMethod for bindCloseEvent.
     */
    public static final String KEY_CALLBACK_ID = "callBackId";

    /**
     * 绑定QQ action
     */
    public static final String ACTION_CLIENT_BIND_QQ = "clientBindQQNew";
    /**
     * 绑定微信 action
     */
    public static final String ACTION_CLIENT_BIND_WECHAT = "clientBindWeChat";
    /**
     * 绑定微博 action
     */
    public static final String ACTION_CLIENT_BIND_WEIBO = "clientBindWeibo";

    public static final String ACTION_EVENT_TRACK = "eventTrack";

    /**
     * Name of the SpHelper file behind setLocalItem and getLocalItem.
     */
    public static final String SP_FILE_NAME = "webview_sp_file";

    public final Activity activity;
    /**
     * Holds at most one handler, under the bindCloseEvent key, and a later bind replaces the
     * earlier one.
     */
    public final HashMap<String, H5FuncMsgEvent> closeEventHandlers = new HashMap<>();

    public JavaScriptCommonFuncManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns false only for a foreign module. Every common action returns true, including unknown
     * ones that do nothing. nativeModule and action must be non-null because equals is called on
     * them, and jsonObject is the request body as JSON text.
     */
    public boolean handleJsCall(final ProgressWebView mWebView, final String jsonObject, final String nativeModule, final String action) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{mWebView, jsonObject, nativeModule, action}, this, patchRedirect, false, "0f0ed39f", new Class[]{ProgressWebView.class, String.class, String.class, String.class}, Boolean.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        H5FuncMsgEvent sendEvent = null;
        if (!nativeModule.equals(NATIVE_MODULE)) {
            // 不处理非 common 的请求
            return false;
        }
        // Stores value under key and sends no reply to the page.
        if (action.equals(ACTION_SET_LOCAL_ITEM)) {//存储到SP中去
            SpHelper mSpHelper = new SpHelper(SP_FILE_NAME);
            JSONObject jsonObjectNew = JSON.parseObject(jsonObject);
            String key = jsonObjectNew.getString("key");
            String value = jsonObjectNew.getString("value");
            mSpHelper.putString(key, value);
        } else if (action.equals(ACTION_GET_LOCAL_ITEM)) {
            // 读SP并回调
            SpHelper mSpHelper = new SpHelper(SP_FILE_NAME);
            JSONObject jsonObjectNew = JSON.parseObject(jsonObject);
            // For example, {"key":"k","callback":"c1"} with stored value "v" replies
            // {"k":"v","callBackId":"c1"}, so the requested key itself names the reply field.
            String key = jsonObjectNew.getString("key");

            String callBackId = jsonObjectNew.getString("callback");
            String spValue = mSpHelper.getString(key);
            sendEvent = new H5FuncMsgEvent(NATIVE_MODULE, ACTION_GET_LOCAL_ITEM);
            JSONObject localJsonObject = new JSONObject();
            localJsonObject.put(key, spValue);
            localJsonObject.put(KEY_CALLBACK_ID, callBackId);
            sendEvent.setFuncParam(localJsonObject.toJSONString());
            postToWebView(mWebView, sendEvent);

        } else if (action.equals(ACTION_BIND_CLOSE_EVENT)) {
            // Nothing is sent now: the reply is stored with the page's bindMethod as its
            // callBackId and goes out only through fireCloseEvent.
            JSONObject localJsonObject = JSON.parseObject(jsonObject);
            sendEvent = new H5FuncMsgEvent(NATIVE_MODULE, ACTION_BIND_CLOSE_EVENT);
            JSONObject jsonObjectNew = new JSONObject();
            jsonObjectNew.put(KEY_CALLBACK_ID, localJsonObject.getString("bindMethod"));
            sendEvent.setFuncParam(jsonObjectNew.toJSONString());
            closeEventHandlers.put(ACTION_BIND_CLOSE_EVENT, sendEvent);
        } else if (action.equals(ACTION_GET_DEVICE_INFO)) {
            JSONObject localJsonObject = JSON.parseObject(jsonObject);
            String callbackId = localJsonObject.getString("callback");

            sendEvent = new H5FuncMsgEvent(NATIVE_MODULE, ACTION_GET_DEVICE_INFO);
            JSONObject jsonObjectNew = new JSONObject();
            jsonObjectNew.put(KEY_CALLBACK_ID, callbackId);
            // Replies at once, and renaming any of these keys changes the payload the page
            // receives.
            jsonObjectNew.put("idfa", DYUUIDUtils.getUuid());
            jsonObjectNew.put("deviceType", DYDeviceUtils.getDeviceType());
            jsonObjectNew.put("deviceVersion", DYDeviceUtils.getDeviceVersion());
            jsonObjectNew.put("systemName", DYDeviceUtils.getSystemName());
            jsonObjectNew.put("systemVersion", DYDeviceUtils.getSystemVersion());
            jsonObjectNew.put("systemVersionInt", DYDeviceUtils.getSystemVersionInt());
            sendEvent.setFuncParam(jsonObjectNew.toJSONString());
            postToWebView(mWebView, sendEvent);
        } else if (action.equals(ACTION_CLIENT_BIND_QQ)) {
            Map<String, Object> map = JSON.parseObject(jsonObject, Map.class);
            String callback = (String) map.get("callback");
            Map ext = (Map) map.get("ext");
            sendEvent = new H5FuncMsgEvent(NATIVE_MODULE, ACTION_CLIENT_BIND_QQ);
            if (DYEnvConfig.debug) {
                ToastUtils.showToast("debug:QQ绑定暂不支持");
            }
        } else if (action.equals(ACTION_CLIENT_BIND_WECHAT)) {
            Map<String, Object> map = JSON.parseObject(jsonObject, Map.class);
            String callback = (String) map.get("callback");
            Map ext = (Map) map.get("ext");
            sendEvent = new H5FuncMsgEvent(NATIVE_MODULE, ACTION_CLIENT_BIND_WECHAT);
            if (DYEnvConfig.debug) {
                ToastUtils.showToast("debug:微信绑定暂不支持");
            }
        } else if (action.equals(ACTION_CLIENT_BIND_WEIBO)) {
            JSONObject localJsonObject = JSON.parseObject(jsonObject);
            String callbackId = localJsonObject.getString("callback");
            sendEvent = new H5FuncMsgEvent(NATIVE_MODULE, ACTION_CLIENT_BIND_WEIBO);
            if (DYEnvConfig.debug) {
                ToastUtils.showToast("debug:微博绑定暂不支持");
            }
        } else if (action.equals(ACTION_EVENT_TRACK)) {
            JSONObject localJsonObject = JSON.parseObject(jsonObject);
            String eventId = localJsonObject.getString("key");
            String ext = localJsonObject.getString("ext");
            // An empty or missing ext records the event id alone. Otherwise ext is parsed into
            // DotExt, and a parse failure is printed and swallowed, so the call still returns
            // true.
            if (TextUtils.isEmpty(ext)) {
                DYPointManager.getInstance().addDotWithoutExt(eventId);
            } else {
                try {
                    DotExt mDotExt = JSON.parseObject(ext, DotExt.class);
                    DYPointManager.getInstance().addDot(eventId, mDotExt);
                } catch (Exception e) {
                    // 避免数据格式错误造成崩溃
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Sends the stored close reply and returns true when a page has bound one, or returns false
     * when none is bound. The handler stays stored, so repeated calls send it again.
     */
    public boolean fireCloseEvent(ProgressWebView mWebView) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{mWebView}, this, patchRedirect, false, "1d785c96", new Class[]{ProgressWebView.class}, Boolean.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        H5FuncMsgEvent event = closeEventHandlers.get(ACTION_BIND_CLOSE_EVENT);
        if (event != null) {
            postToWebView(mWebView, event);
            return true;
        }
        return false;
    }

    /**
     * Defers through view.post, so sendFuncMsgEvent runs later from the view's message queue
     * instead of on the calling thread.
     */
    private void postToWebView(final ProgressWebView view, final H5FuncMsgEvent event) {
        if (PatchProxy.proxy(new Object[]{view, event}, this, patchRedirect, false, "a368fa03", new Class[]{ProgressWebView.class, H5FuncMsgEvent.class}, Void.TYPE).isSupport) {
            return;
        }
        view.post(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "90ba8605", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                view.sendFuncMsgEvent(event);
            }
        });
    }
}

/*
 * Sends a network request described by a JSON string from a web page and returns the result to
 * that page over EventBus. fetchData parses the string into JsFetchDataBean, builds the GET and
 * POST maps, adds the login token if asked, and passes the request to FrontEndNetWorkUtils.fetch
 * with a subscriber from createSubscriber. That subscriber holds the page's callback id and the
 * int type, which becomes the single web view hash the reply is aimed at. Success and error
 * replies both go through dispatchCallback into sendCallbackToJs, which wraps the payload in
 * NativeCallJsBean and posts it as a clientCallJs event.
 */
package com.evmeto.module.base.js;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.webview.ProgressWebView;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 替H5发起网络请求，并把结果回调给H5
 */
public class JsFetchDataManager {
    /**
     * Passed to every PatchProxy.proxy call in this class. Whenever that call reports isSupport,
     * the method returns at once, with the proxied result where it has one, and skips its own
     * body.
     */
    public static PatchRedirect patchRedirect;
    public static final String TAG = "JsFetchDataManager";
    public static final String TYPE_COMMON = "common";//通信：用于native给h5发送回调信息
    /**
     * Only the exact lower-case string "true" in the bean's token field turns on token injection.
     * "True", "1" or null leave the parameters unchanged.
     */
    public static final String TRUE_VALUE = "true";

    /**
     * Here type does not choose a kind of request. It goes unchanged to createSubscriber and
     * becomes the hash of the web view that receives the reply. Every exception while parsing or
     * starting the request is caught and only logged, so a malformed data string never produces a
     * callback to the page.
     */
    public void fetchData(final Activity activity, String data, final int type) {
        if (PatchProxy.proxy(new Object[]{activity, data, new Integer(type)}, this, patchRedirect, false, "b52e79da",
                new Class[]{Activity.class, String.class, int.class}, void.class).isSupport) {
            return;
        }
        try {

            JsFetchDataBean upload = JSON.parseObject(data, JsFetchDataBean.class);
            // A missing bean or an empty url ends the call with a log line only, and the page gets
            // no reply for this callback id.
            if (upload == null || TextUtils.isEmpty(upload.url)) {
                MasterLog.info(TAG, "fetchData params is null");
                return;
            }

            // Absent parameter maps become empty HashMaps, so fetch always receives non-null maps.
            // When the page did send getParams, that same map object is reused and the token below
            // is written into it.
            Map<String, String> getmap = null;
            if (upload.getParams == null) {
                getmap = new HashMap<>();
            } else {
                getmap = upload.getParams;
            }
            Map<String, String> postmap = null;
            if (upload.postParams == null) {
                postmap = new HashMap<>();
            } else {
                postmap = upload.postParams;
            }

            // Example: {"url":"...","token":"true"} adds token=<current user's token> to the GET
            // parameters. Any other token value adds nothing.
            if (TRUE_VALUE.equals(upload.token)) {
                getmap.put("token", UserBox.getUserInfoApi().getToken());
            }

            // bindMethod is the page's callback id. It is echoed back in every reply so the page
            // can match the reply to this request.
            APISubscriber<String> apiSubscriber = createSubscriber(type, upload.bindMethod);

            // The page hears about the outcome only through apiSubscriber's onNext or onError,
            // never from this method directly.
            FrontEndNetWorkUtils.fetch(upload.authType, upload.url, upload.action, getmap, postmap, apiSubscriber, false);


        } catch (Exception e) {
            e.printStackTrace();
            MasterLog.info(TAG, "fetchData error", e.getMessage());
        }

    }

    /**
     * Builds the subscriber that turns the network outcome into a page callback. It captures type
     * and callBackId, so each request replies to its own web view under its own id.
     */
    private APISubscriber<String> createSubscriber(final int type, final String callBackId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type), callBackId}, this, patchRedirect, false,
                "45be9871", new Class[]{int.class, String.class}, APISubscriber.class);
        if (result.isSupport) {
            return (APISubscriber<String>) result.result;
        }

        return new APISubscriber<String>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onError(int i, String s, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), s, throwable}, this, patchRedirect, false, "6d0c203b",
                        new Class[]{int.class, String.class, Throwable.class}, void.class).isSupport) {
                    return;
                }
                // Errors send an empty data string, the numeric code as text in error, and the
                // server message. For example, code 401 with message "expired" sends data="",
                // error="401", message="expired".
                dispatchCallback(JsFetchDataManager.this, "", String.valueOf(i), s, callBackId, type);
            }

            @Override
            public void onNext(String body) {
                if (PatchProxy.proxy(new Object[]{body}, this, patchRedirect, false, "dab5ece9", new Class[]{String.class}, void.class).isSupport) {
                    return;
                }
                try {
                    // A body that parses as JSON is sent as an object, so it nests inside the
                    // reply instead of appearing as an escaped string. If parsing throws, the raw
                    // body string is sent instead. Both paths use error "0" and an empty message
                    // to mark success.
                    Object obj = JSON.parseObject(body, Object.class);
                    dispatchCallback(JsFetchDataManager.this, obj, "0", "", callBackId, type);
                } catch (Exception e) {
                    dispatchCallback(JsFetchDataManager.this, body, "0", "", callBackId, type);
                }
            }
        };
    }

    /**
     * 发送回调信息给h5
     *
     * @param obj        回调数据
     * @param error      错误码
     * @param message    错误信息
     * @param callBackId 回调Id
     * @param hash       回调Hash
     */
    private void sendCallbackToJs(Object obj, String error, String message, String callBackId, int hash) {
        if (PatchProxy.proxy(new Object[]{obj, error, message, callBackId, new Integer(hash)}, this, patchRedirect, false, "04e83282",
                new Class[]{Object.class, String.class, String.class, String.class, int.class}, void.class).isSupport) {
            return;
        }
        try {
            // Every reply is a clientCallJs call on the common channel. Replies are told apart
            // only by the callBackId inside the JSON parameter.
            ProgressWebView.H5FuncMsgEvent h5msg = new ProgressWebView.H5FuncMsgEvent(TYPE_COMMON, "clientCallJs");
            NativeCallJsBean bean = new NativeCallJsBean();
            bean.setData(obj);
            bean.setCallBackId(callBackId);
            bean.setError(error);
            bean.setMessage(message);
            // The whole bean, data included, is serialized into one JSON string that becomes the
            // function parameter. For example, it looks like
            // {"callBackId":"cb1","data":{...},"error":"0","message":""}.
            h5msg.setFuncParam(JSON.toJSONString(bean));
            // The set holds only the requesting view's hash, so the event is aimed at that one web
            // view and not at every open page.
            HashSet<Integer> set = new HashSet<Integer>();
            set.add(hash);
            h5msg.setWebViewHashes(set);

            //通知H5
            EventBus.getDefault().post(h5msg);
        } catch (Exception e) {
            // Failures while building or posting the event are only logged, and the page then
            // never receives its callback.
            MasterLog.info(TAG, "sendData error:", e.getMessage());
        }

    }

    /**
     * Static bridge that forwards to the private instance method sendCallbackToJs. The anonymous
     * subscriber calls it with JsFetchDataManager.this. The manager argument is dereferenced
     * without a check, so it must be non-null.
     */
    public static void dispatchCallback(JsFetchDataManager jsFetchDataManager, Object obj, String error, String message, String callBackId, int hash) {
        if (PatchProxy.proxy(new Object[]{jsFetchDataManager, obj, error, message, callBackId, new Integer(hash)}, null, patchRedirect, true, "789dc398",
                new Class[]{JsFetchDataManager.class, Object.class, String.class, String.class, String.class, int.class},
                void.class).isSupport) {
            return;
        }

        jsFetchDataManager.sendCallbackToJs(obj, error, message, callBackId, hash);
    }

    /**
     * Reply payload for the page. JSON.toJSONString reads it through these getters, so renaming a
     * getter changes the field name the page sees.
     */
    public static class NativeCallJsBean implements Serializable {
        public static PatchRedirect patch$Redirect;
        public String callBackId;
        public Object data;
        public String error;
        public String message;

        public String getCallBackId() {
            return callBackId;
        }

        public Object getData() {
            return data;
        }

        public String getError() {
            return error;
        }

        public String getMessage() {
            return message;
        }

        public void setCallBackId(String callBackId) {
            this.callBackId = callBackId;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}

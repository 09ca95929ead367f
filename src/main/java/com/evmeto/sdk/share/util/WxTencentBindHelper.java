/*
 * Launches a WeChat mini-program page for game-account binding and reports the outcome to a
 * BindResultCallback as a JSONObject whose "result" key holds a code string. Inputs arrive as a
 * JSONObject, a TXGameBindBean or a JSON string. They are turned into a JSONObject, then either
 * launched straight away through launchMiniProgram or first passed through BindTencentGameDialog
 * via bindWithDialog or bindFromJsonWithDialog. Before launching, each path checks that WeChat is
 * installed and that nickName and faceUrl are non-empty, then builds the page path by appending
 * the parameters as key=value pairs. The default mini-program user name and path prefix live in
 * static fields that setMiniProgramConfig replaces for all later calls.
 */
package com.evmeto.sdk.share.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.share.listener.BindResultCallback;
import com.evmeto.sdk.share.listener.DialogResultCallback;
import com.evmeto.sdk.share.model.TXGameBindBean;
import com.evmeto.sdk.share.view.BindTencentGameDialog;
import com.orhanobut.logger.MasterLog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WxTencentBindHelper {
    /**
     * Checked at the top of most methods: when PatchProxy.proxy reports isSupport, the method
     * returns at once, with the proxied result if it has a return value, and the body below does
     * not run.
     */
    public static PatchRedirect patchRedirect;

    public static final String logTag = "TXGameBind";

    /**
     * Result code for missing input: an empty nickName or faceUrl, or a null bean passed to
     * bindFromBean or startBindFromBean.
     */
    public static final String RESULT_EMPTY_FIELD = "4";

    public static final String RESULT_CODE_5 = "5";

    /**
     * Result code sent when the JSON string throws a JSONException or parses to null, in
     * bindFromJsonWithDialog and startBindFromJson.
     */
    public static final String RESULT_PARSE_ERROR = "6";

    /**
     * Ends with '?' so buildPath can append the query pairs directly after it.
     */
    public static final String MINI_PROGRAM_PATH = "pages/gameAccountBind/index?";
    public static final String MINI_PROGRAM_USER_NAME = "YOUR_MINI_PROGRAM_USER_NAME";

    /**
     * These are static, so a change made through setMiniProgramConfig affects every later
     * launchMiniProgram and buildPath call in the process.
     */
    public static String miniProgramUserName = MINI_PROGRAM_USER_NAME;
    public static String miniProgramPath = MINI_PROGRAM_PATH;

    /**
     * Every outcome except a cancelled dialog stores its code under this key; a cancel instead
     * reports an empty JSONObject with no such key.
     */
    public static final String KEY_RESULT = "result";

    /**
     * Both fields must be non-empty in the bind parameters or the launch stops with
     * RESULT_EMPTY_FIELD; they are also appended to the page path along with every other entry.
     */
    public static final String KEY_NICK_NAME = "nickName";

    public static final String KEY_FACE_URL = "faceUrl";

    /**
     * 授权绑定，传json对象
     *
     * @param bindParams    授权的主要参数
     * @param resultCallback 授权结果回调
     */
    public static void startBind(Context context, JSONObject bindParams, BindResultCallback resultCallback) {
        if (PatchProxy.proxy(new Object[]{context, bindParams, resultCallback}, null, patchRedirect
                , true, "44113cd1", new Class[]{Context.class, JSONObject.class,
                        BindResultCallback.class}, Void.TYPE).isSupport) {
            return;
        }
       // Passes the parameters unchanged to launchMiniProgram, with no confirmation step on this
       // path.
       launchMiniProgram(context,bindParams,resultCallback);
    }

    /**
     * Runs startBind only after the dialog confirms; the dialog may confirm at once without
     * showing when its switch is off or the user already confirmed once. A cancel reports an empty
     * JSONObject, which lets callers tell it apart from a result-coded outcome.
     */
    public static void bindWithDialog(final Context context, @NonNull final JSONObject bindParams, final BindResultCallback resultCallback) {
        if (PatchProxy.proxy(new Object[]{context, bindParams, resultCallback}, null, patchRedirect
                , true, "fb9d612c", new Class[]{Context.class, JSONObject.class,
                        BindResultCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        final BindTencentGameDialog dialog = new BindTencentGameDialog(context);
        dialog.showWithCallback(new DialogResultCallback() {
            @Override
            public void onConfirm() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect
                        , false, "84768b82", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                startBind(context, bindParams, resultCallback);
            }

            @Override
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect
                        , false, "81365c24", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                if (resultCallback != null) {
                    resultCallback.onBindResult(new JSONObject());
                }
            }
        });

    }

    /**
     * 设置默认的miniprogramusername和path
     *
     * @param appId          未使用
     * @param path           默认path
     * @param userName       默认username
     */
    public static void setMiniProgramConfig(String appId,
                                            String path,
                                            String userName) {

        // appId is ignored. Only launches that go through launchMiniProgram read these values;
        // bindFromJsonWithDialog takes its user name and path from the JSON instead.
        miniProgramUserName = userName;
        miniProgramPath = path;
    }

    /**
     * 拉起小程序
     *
     * @param useUrl   绑定参数
     * @param callback 回调
     */
    public static void launchMiniProgram(Context context, @NonNull JSONObject useUrl, BindResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, useUrl, callback}, null, patchRedirect
                , true, "85081fdd", new Class[]{Context.class, JSONObject.class,
                        BindResultCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // A new IWXAPI is created on each call from the app id held by WXminiProgramHelper; the
        // check below treats a null return the same as WeChat not being installed.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, WXminiProgramHelper.getAppId());
        String result;
        JSONObject resultObj = new JSONObject();
        // Result codes: "2" when WeChat is missing, "4" for an empty nickName or faceUrl, and
        // otherwise "0" or "1" depending on whether sendReq accepted the request. The callback, if
        // any, is called exactly once on every path.
        if (null != msgApi && msgApi.isWXAppInstalled()) {
            // 拉起小程序页面
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            String userName = useUrl.getString(KEY_NICK_NAME);
            String facePath = useUrl.getString(KEY_FACE_URL);
            // The install check runs before this one, so when WeChat is absent the result is "2"
            // even if these fields are empty.
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(facePath)) {
                StepLog.log("bind_tencent", "username为空？=" + (TextUtils.isEmpty(userName) ? "null" : userName) + "或faceUrl为空？=" + (TextUtils.isEmpty(facePath) ? "null" : facePath));
                result = RESULT_EMPTY_FIELD;
                resultObj.put(KEY_RESULT, result);
                if (callback != null) {
                    callback.onBindResult(resultObj);
                }
                return;
            }
            // The user name comes from the static config, not from the parameters.
            req.userName = miniProgramUserName;
            // Example: with the default prefix and params {nickName:"a", faceUrl:"b"}, the path is
            // "pages/gameAccountBind/index?nickName=a&faceUrl=b", with pairs in the inner map's
            // iteration order.
            req.path = buildPath(useUrl);

            // Only debug builds override miniprogramType; release builds keep the request's
            // default.
            if (DYEnvConfig.debug) {
                // 正式版0
                // 测试版1
                // 体验版2
                req.miniprogramType = WXminiProgramHelper.getMiniProgramType() ;
            }
            boolean isStartSuccess = msgApi.sendReq(req);
            // sendReq only reports whether the request was handed to WeChat, so "0" is returned
            // before any binding takes place.
            result = isStartSuccess ? "0" : "1";
        } else {
            result = "2";//微信未安装
        }
        resultObj.put(KEY_RESULT, result);
        if (callback != null) {
            callback.onBindResult(resultObj);
        }
    }

    //path设为""时不拼接path参数
    public static String buildUrl(JSONObject params, String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params, path}, null, patchRedirect
                , true, "6ea864c4", new Class[]{JSONObject.class, String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        return buildUrlWithPrefix(params,path);
    }


    /**
     * Runs the same install check as launchMiniProgram, so callers can test it before binding; it
     * also returns false when createWXAPI returns null.
     */
    public static boolean isWxInstalled(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect
                , true, "ec7c61c2", new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, WXminiProgramHelper.getAppId());
        if (null != msgApi && msgApi.isWXAppInstalled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null params yield the prefix alone. Otherwise entries with a null key or value are skipped,
     * each remaining entry appends "key=value&" using the value's string form, and the last
     * character is then removed to drop the trailing '&'.
     */
    public static String buildPath(JSONObject params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, null, patchRedirect
                , true, "5e2d7135", new Class[]{JSONObject.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        if (null == params) {
            return miniProgramPath;
        }
        // getInnerMap exposes the JSONObject's own backing map, so the pair order is that map's
        // iteration order.
        Map<String, Object> map = params.getInnerMap();
        StringBuilder url = new StringBuilder();
        url.append(miniProgramPath);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getKey() != null
                    && entry.getValue() != null) {
                url.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        url.deleteCharAt(url.length() - 1);
        MasterLog.info(logTag, "跳转url结果：" + url);
        return url.toString();
    }

    /**
     * Same algorithm as buildPath, but with a caller-given prefix in place of miniProgramPath. The
     * prefix must already end in '?' (or be empty) for the pairs to form a query. Example: prefix
     * "page?" with {id:7, x:null} gives "page?id=7".
     */
    public static String buildUrlWithPrefix(JSONObject params,String prefix){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params,prefix}, null, patchRedirect
                , true, "094cb9ff", new Class[]{JSONObject.class, String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        if (null == params) {
            return prefix;
        }
        Map<String, Object> map = params.getInnerMap();
        StringBuilder url = new StringBuilder();
        url.append(prefix);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getKey() != null
                    && entry.getValue() != null) {
                url.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        url.deleteCharAt(url.length() - 1);
        MasterLog.info(logTag, "跳转url结果：" + url);
        return url.toString();
    }

    /**
     * Launches directly, using asWxUseObj to turn the bean into the JSONObject for
     * launchMiniProgram; a null bean is answered with RESULT_EMPTY_FIELD instead of launching.
     */
    public static void bindFromBean(final Context context, @NonNull final TXGameBindBean bean, BindResultCallback resultCallback) {
        if (PatchProxy.proxy(new Object[]{context, bean, resultCallback}, null, patchRedirect
                , true, "54f45942", new Class[]{Context.class, TXGameBindBean.class,
                        BindResultCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        JSONObject jsonObject =new JSONObject();
        if(null == bean) {
            jsonObject.put(KEY_RESULT,RESULT_EMPTY_FIELD);
            if(null != resultCallback) {
                resultCallback.onBindResult(jsonObject);
            }
        }else{
            launchMiniProgram(context,bean.asWxUseObj(),resultCallback);
        }
    }


    /**
     * Same as bindFromBean, but it goes through bindWithDialog, so the user may be asked to
     * confirm first.
     */
    public static void startBindFromBean(final Context context, @NonNull final TXGameBindBean bean, BindResultCallback resultCallback) {
        if (PatchProxy.proxy(new Object[]{context, bean, resultCallback}, null, patchRedirect
                , true, "d43b0ccd", new Class[]{Context.class, TXGameBindBean.class,
                        BindResultCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        JSONObject jsonObject =new JSONObject();
        if(null == bean) {
            jsonObject.put(KEY_RESULT,RESULT_EMPTY_FIELD);
            if(null != resultCallback) {
                resultCallback.onBindResult(jsonObject);
            }
        }else{
           bindWithDialog(context,bean.asWxUseObj(),resultCallback);
        }
    }

    /**
     * 带弹窗确认的绑定，传json字符串
     *
     * @param extraParams 追加其他参数
     */
    public static void bindFromJsonWithDialog(final Context context, String json, Map extraParams, BindResultCallback resultCallback) {
        if (PatchProxy.proxy(new Object[]{context, json, extraParams, resultCallback}, null, patchRedirect
                , true, "4236e46e", new Class[]{Context.class, String.class, Map.class,
                        BindResultCallback.class}, Void.TYPE).isSupport) {
            return;
        }

        // Accepts either the parameters themselves or an envelope holding them under
        // "queryParams". Any JSONException, including the one thrown for a null parse result, ends
        // with RESULT_PARSE_ERROR before any dialog appears.
        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(json);
            if (jsonObject == null) {
                throw new JSONException("empty json");
            }
            if (jsonObject.containsKey("queryParams")) {
                jsonObject = jsonObject.getJSONObject("queryParams");
            }
        } catch (JSONException e) {
            JSONObject resultObj = new JSONObject();
            resultObj.put(KEY_RESULT, RESULT_PARSE_ERROR);
            if (resultCallback != null) {
                resultCallback.onBindResult(resultObj);
            }
            return;
        }

        // Merged after unwrapping, so extra keys overwrite same-named keys from the JSON.
        if (null != extraParams && !extraParams.isEmpty()) {
            jsonObject.putAll(extraParams);
        }


        final JSONObject finalJsonObject = jsonObject;
        final BindResultCallback finalResultCallback = resultCallback;
        BindTencentGameDialog dialog = new BindTencentGameDialog(context);
        dialog.showWithCallback(new DialogResultCallback() {
            @Override
            public void onConfirm() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect
                        , false, "8a89d177", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Unlike launchMiniProgram, this launch takes the mini-program user name and path
                // from the JSON ("username", "path") rather than from the static config; the
                // result codes are the same.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(context, WXminiProgramHelper.getAppId());
                String result;
                JSONObject resultObj = new JSONObject();
                if (null != msgApi && msgApi.isWXAppInstalled()) {
                    // 拉起小程序页面
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    String userName = finalJsonObject.getString(KEY_NICK_NAME);
                    String facePath = finalJsonObject.getString(KEY_FACE_URL);
                    if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(facePath)) {
                        StepLog.log("bind_tencent", "username为空？=" + (TextUtils.isEmpty(userName) ? "null" : userName) + "或faceUrl为空？=" + (TextUtils.isEmpty(facePath) ? "null" : facePath));
                        result = RESULT_EMPTY_FIELD;
                        resultObj.put(KEY_RESULT, result);
                        if (finalResultCallback != null) {
                            finalResultCallback.onBindResult(resultObj);
                        }
                        return;
                    }
                    req.userName = finalJsonObject.getString("username");
                    String path = finalJsonObject.getString("path");
                    // A missing path becomes "?", and any other path gets '?' appended unless it
                    // already ends with one. Example: "pages/x" becomes "pages/x?".
                    if (path == null) path = "";
                    if (!path.endsWith("?")) path += "?";
                    // Removing these keys from finalJsonObject itself keeps them out of the query;
                    // other keys, including username, nickName and faceUrl, stay in it.
                    finalJsonObject.remove("path");
                    finalJsonObject.remove("dyparam");
                    req.path = buildUrl(finalJsonObject, path);
                    MasterLog.debug("linkBind跳转链接", req.path);

                    if (DYEnvConfig.debug) {
                        // 正式版0
                        // 测试版1
                        // 体验版2
                        req.miniprogramType = WXminiProgramHelper.getMiniProgramType() ;
                    }
                    boolean isStartSuccess = msgApi.sendReq(req);
                    result = isStartSuccess ? "0" : "1";
                } else {
                    result = "2";//微信未安装
                }
                resultObj.put(KEY_RESULT, result);
                if (finalResultCallback != null) {
                    finalResultCallback.onBindResult(resultObj);
                }
            }

            @Override
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect
                        , false, "a15e90c2", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Reports an empty JSONObject, as bindWithDialog does on cancel.
                if (finalResultCallback != null) {
                    finalResultCallback.onBindResult(new JSONObject());
                }
            }
        });
    }


    /**
     * 授权绑定，传json字符串
     *
     * @param data          授权的主要参数
     * @param extraParams   追加其他参数
     * @param resultCallback 授权结果回调
     */
    public static void startBindFromJson(final Context context, @NonNull String data, Map extraParams, BindResultCallback resultCallback) {
        if (PatchProxy.proxy(new Object[]{context, data, extraParams, resultCallback}, null, patchRedirect
                , true, "85caa970", new Class[]{Context.class, String.class, Map.class,
                        BindResultCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        JSONObject jsonObject;
        try {
            // Parsing matches bindFromJsonWithDialog, but the envelope key is "data". The
            // unwrapped object then goes through bindWithDialog and launchMiniProgram, so it uses
            // the static user name and path rather than values from the JSON.
            jsonObject = JSON.parseObject(data);
            if (jsonObject == null) {
                throw new JSONException("empty json");
            }
            if (jsonObject.containsKey("data")) {
                jsonObject = jsonObject.getJSONObject("data");
            }
        } catch (JSONException e) {
            JSONObject resultObj = new JSONObject();
            resultObj.put(KEY_RESULT, RESULT_PARSE_ERROR);
            if (resultCallback != null) {
                resultCallback.onBindResult(resultObj);
            }
            return;
        }

        // Merged after unwrapping, so extra keys overwrite same-named keys from the JSON.
        if (null != extraParams && !extraParams.isEmpty()) {
            jsonObject.putAll(extraParams);
        }

        bindWithDialog(context,jsonObject,resultCallback);
    }
}

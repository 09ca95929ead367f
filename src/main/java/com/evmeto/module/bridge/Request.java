/*
 * Bridge handlers for network work. fetchData and fetchConfig check that a host is given, trim one
 * trailing separator from it, and build get, post and header parameter maps. They pass these to
 * FrontEndNetWorkUtils.doRequest and wrap the response string in a JSON object for the bridge
 * callback. dataEncrypt and getNetConfig answer synchronously from MakeUrlClient and DYHostAPI.
 * Each handler reads its inputs from the untyped maps argument, so a value of the wrong type fails
 * with a ClassCastException.
 */
package com.evmeto.module.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.bridge.BridgeHandler;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.bridge.net.FrontEndNetWorkUtils;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.rn.utils.NumberUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求模块
 * fetchData
 * fetchConfig
 * dataEncrypt
 */

public class Request extends BridgeHandler {

    /**
     * 获取业务数据
     */
    public static void fetchData(Context context, Map maps, final DYBridgeCallback bridgeCallback) {

        // Every value read from maps is cast directly, so host, method and tokenType must be
        // strings if present.
        final String host = (String) maps.get("host");
        final String method = (String) maps.get("method");
        String tokenType = (String) maps.get("tokenType");// 0 1 2 3: 0:不带;1:get;2:post; 3:header

        // A missing or empty host ends the call with ERROR_PARAMS_NOT_FOUND, and no request is
        // sent.
        if (TextUtils.isEmpty(host)) {
            bridgeCallback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "host");
            return;
        }

        final String host_ = host.endsWith("/") || host.endsWith("\\") ? host.substring(0, host.length() - 1) : host;
        Map getParams = (Map) maps.get("getParams");
        Map postParams = (Map) maps.get("postParams");
        Map headerParams = (Map) maps.get("headerParams");
        List files = (List) maps.get("files");

        // Absent parameter maps become empty ones, so the token and flag puts below never hit
        // null.
        if (null == getParams)
            getParams = new HashMap();

        if (null == postParams)
            postParams = new HashMap();

        if (null == headerParams)
            headerParams = new HashMap();

        // authType defaults to 0 and is sent in its string form, e.g. "0".
        Integer authType = (Integer) maps.get("authType");
        if (null == authType) {
            authType = 0;
        }

        final String path = (String) maps.get("path");
        Boolean token = (Boolean) maps.get("token");

        // 是否需要追加token 根据业务需求定制
        boolean isAddTK = token == null ? false : token.booleanValue();
        // The boolean token flag and tokenType act independently. With token true and tokenType
        // "1", the same key is written twice with the same value; with tokenType "2", the token
        // goes into both the get and post parameters.
        if (isAddTK) {
            getParams.put("token", UserBox.getUserInfoApi().getToken());
        }
        // 按tokenType把token放到get、post或header参数中
        if ("1".equals(tokenType)) {
            getParams.put("token", UserBox.getUserInfoApi().getToken());
        } else if ("2".equals(tokenType)) {
            postParams.put("token", UserBox.getUserInfoApi().getToken());
        } else if ("3".equals(tokenType)) {
            headerParams.put("token", UserBox.getUserInfoApi().getToken());
        }

        Boolean clientSystem = (Boolean) maps.get("clientSystem");
        // clientSystem defaults to true; only an explicit false adds noClientSys=true to the
        // query.
        boolean isAddClient = clientSystem == null ? true : clientSystem.booleanValue();
        if (!isAddClient) {
            getParams.put("noClientSys", "true");
        }
        FrontEndNetWorkUtils.doRequest(method, String.valueOf(authType), host_, path, headerParams, NumberUtil.formatDoubles(getParams), NumberUtil.formatDoubles(postParams), files, new APISubscriber<String>() {

            @Override
            public void onNext(String s) {
                // The raw response text is wrapped under "response", not parsed.
                JSONObject json = new JSONObject();
                json.put("response", s);
                bridgeCallback.onSuccess(json);
            }

            @Override
            public void onError(int i, String s, Throwable throwable) {
                bridgeCallback.onError(i, s);
            }
        });
    }

    /**
     * 获取配置信息
     */
    public static void fetchConfig(Context context, Map maps, final DYBridgeCallback bridgeCallback) {
        JSONObject jsonObject = new JSONObject();
        final String host = (String) maps.get("host");
        String path = (String) maps.get("path");

        if (TextUtils.isEmpty(host)) {
            bridgeCallback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "host");
            return;
        }

        final String host_ = host.endsWith("/") || host.endsWith("\\") ? host.substring(0, host.length() - 1) : host;

        Map<String, Object> getParams = new HashMap<>();
        HashMap<String, Object> postParams = new HashMap<>();
        HashMap<String, String> headerParams = new HashMap<>();
        // fetchConfig ignores every other input: it always sends a get with auth type "0", no
        // headers, no files and noClientSys=true.
        getParams.put("noClientSys", "true");

        FrontEndNetWorkUtils.doRequest("get", "0", host_, path, headerParams, NumberUtil.formatDoubles(getParams), NumberUtil.formatDoubles(postParams), null, new APISubscriber<String>() {

            @Override
            public void onNext(String s) {
                JSONObject json = new JSONObject();
                // Here the response text goes under "data" instead of "response".
                json.put("data", s);
                bridgeCallback.onSuccess(json);
            }

            @Override
            public void onError(int i, String s, Throwable throwable) {
                bridgeCallback.onError(i, s);
            }
        });
    }

    public static void dataEncrypt(Context context, Map maps, final DYBridgeCallback bridgeCallback) {
        String data = (String) maps.get("data");
        Integer encryption_type = (Integer) maps.get("type");

        // data and type are passed through with a final argument of 0; the reply always reports
        // code 0, since no failure path is checked here.
        String result = MakeUrlClient.getInstance().encryptData(context, data, encryption_type, 0);

        JSONObject json = new JSONObject();

        json.put("code", 0);
        json.put("result", result);

        bridgeCallback.onSuccess(json);
    }

    /**
     * 返回当前的网络环境
     */
    public static void getNetConfig(Context context, Map maps, final DYBridgeCallback bridgeCallback) {

        JSONObject json = new JSONObject();

        // Reports DYHostAPI.runMode as serverType without reading anything from maps.
        json.put("serverType", DYHostAPI.runMode);

        bridgeCallback.onSuccess(json);
    }

}

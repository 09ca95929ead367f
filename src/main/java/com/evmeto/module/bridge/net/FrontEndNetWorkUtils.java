/*
 * Sends generic bridge requests as a GET, a form POST or a multipart upload. doRequest chooses the
 * mode and adds host to the query map. Each sender then creates a FrontEndApi through
 * ServiceGenerator, rewrites the URL with getUrl, and subscribes the caller's subscriber. getUrl
 * encodes the auth mode as an auth_position query parameter, and guessMimeType types each uploaded
 * file part.
 */
package com.evmeto.module.bridge.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

/**
 * 请求方式，支持POST/GET
 * 支持文件选择上传-附件上传
 */
public class FrontEndNetWorkUtils {
    public static final String TAG = "Bridge_Request";
    public static final String POST = "post";
    //认证模式，决定 auth_position 参数
    public static final String AUTHTYPE_NO_AUTH = "0";
    public static final String AUTHTYPE_NORMAL = "1";
    public static final String AUTHTYPE_HEADER = "2";
    public static PatchRedirect patch$Redirect;

    /**
     * 请求
     */
    public static void doRequest(String method,
                                 String authType,
                                 String host,
                                 String url,
                                 Map<String, String> headers,
                                 Map<String, Object> queryFields,
                                 Map<String, Object> forms,
                                 List<Object> files,
                                 APISubscriber<String> subscribe) {
        // PatchProxy runs first; when it reports isSupport, the rest of the method is skipped.
        if (PatchProxy.proxy(new Object[]{method, authType, host, url, headers, queryFields, forms, files, subscribe}, null, patch$Redirect, true, "c1fef171", new Class[]{String.class, String.class, String.class, String.class, Map.class, Map.class, Map.class, List.class, APISubscriber.class}, Void.TYPE).isSupport) {
            return;
        }
        boolean isPost = false;
        // POST is chosen when method equals "post" ignoring case, or when forms is non-empty. For
        // example, method "GET" with forms {a=1} still sends a POST.
        if ((!TextUtils.isEmpty(method) && TextUtils.equals(method.toLowerCase(), POST))
                || (forms != null && !forms.isEmpty())) {
            isPost = true;
        }
        // Mutates the caller's queryFields, which must be non-null whenever host is non-empty.
        if (!TextUtils.isEmpty(host)) {
            queryFields.put("host", host);
        }
        if (isPost) {
            // Only a null files list gives a form POST; an empty list still goes through the
            // multipart path.
            if (files == null) {
                doPostRequest(authType, url, headers, queryFields, forms, subscribe);
            } else {
                doPostFileRequest(authType, url, headers, queryFields, forms, files, subscribe);
            }
        } else {
            doGetRequest(authType, url, headers, queryFields, subscribe);
        }
    }

    /**
     * Get 请求
     */
    public static void doGetRequest(String authType, String url, Map<String, String> headers, Map<String, Object> params, APISubscriber<String> subscribe) {
        if (PatchProxy.proxy(new Object[]{authType, url, headers, params, subscribe}, null, patch$Redirect, true, "c809a468", new Class[]{String.class, String.class, Map.class, Map.class, APISubscriber.class}, Void.TYPE).isSupport) {
            return;
        }
        // The Observable is subscribed right away, so the request starts before this method
        // returns and results arrive through subscribe.
        ServiceGenerator.createService(FrontEndApi.class)
                .get(headers, getUrl(url, authType), params)
                .subscribe(subscribe);
    }

    /**
     * post Field 请求
     */
    public static void doPostRequest(String authType, String url, Map<String, String> headers, Map<String, Object> params, Map<String, Object> body, Subscriber<String> subscribe) {
        if (PatchProxy.proxy(new Object[]{authType, url, headers, params, body, subscribe}, null, patch$Redirect, true, "6fafe0ee", new Class[]{String.class, String.class, Map.class, Map.class, Map.class, Subscriber.class}, Void.TYPE).isSupport) {
            return;
        }
        ServiceGenerator.createService(FrontEndApi.class)
                .post(headers, getUrl(url, authType), params, body)
                .subscribe(subscribe);
    }

    /**
     * 上传文件 请求
     */
    public static void doPostFileRequest(String authType,
                                         String url, Map<String, String> headers,
                                         Map<String, Object> params,
                                         Map<String, Object> forms,
                                         List<Object> files,
                                         APISubscriber<String> subscribe) {
        if (PatchProxy.proxy(new Object[]{authType, url, headers, params, forms, files, subscribe}, null, patch$Redirect, true, "ce55d207", new Class[]{String.class, String.class, Map.class, Map.class, Map.class, List.class, APISubscriber.class}, Void.TYPE).isSupport) {
            return;
        }
        // FORM type makes this multipart/form-data, with the form fields and the files as parts.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        //表单数据
        if (forms != null) {
            for (Map.Entry<String, Object> entry : forms.entrySet()) {
                // Values are stringified with String.valueOf, so a null value is sent as the text
                // "null".
                builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        //文件
        if (files != null) {
            for (Object o : files) {
                // Each element must be a JSONObject with "name" (the part name) and "path" (a
                // local file path); any other type fails the cast.
                JSONObject entry = (JSONObject) o;
                String name = entry.getString("name");
                String path = entry.getString("path");

                File f = new File(path);
                // Missing files are logged and skipped instead of failing the request, so the
                // upload can go out with fewer parts, or none.
                if (!f.exists()) {
                    DYLog.error(TAG, "file not exits:" + path);
                    continue;
                }

                RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(path)), f);
                // The part's filename is the file's own name, not the supplied name key.
                builder.addFormDataPart(name, f.getName(), fileBody);
            }
        }


        ServiceGenerator.createService(FrontEndApi.class)
                .postFile(headers, getUrl(url, authType), params, builder.build())
                .subscribe(subscribe);
    }

    @NonNull
    public static String getUrl(String url, String authType) {
        // getUrl appends "?auth_position=" plus the mode, for example "api/x" with authType "2"
        // gives "api/x?auth_position=auth_position_header".
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, authType}, null, patch$Redirect, true, "545a9d39", new Class[]{String.class, String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        String authPosition;
        if (TextUtils.equals(authType, AUTHTYPE_NO_AUTH)) {
            authPosition = "auth_position_no_auth";
        } else if (TextUtils.equals(authType, AUTHTYPE_NORMAL)) {
            authPosition = "auth_position_url";
        } else {
            authPosition = "auth_position_header";
        }
        url += "?auth_position=" + authPosition;
        return url;
    }

    public static String guessMimeType(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, patch$Redirect, true, "5f99a5da", new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // The type comes from the platform file-name map; when the path is not recognized, the
        // generic binary type is used.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }
}

/*
 * OkHttp interceptor that adds client metadata and a request signature to each outgoing request.
 * intercept takes a seconds timestamp, appends client_sys=android to the URL, and sends the
 * request on with device, app id, channel, user-agent, time and auth headers. The auth value comes
 * from buildAuthToken, which gathers the original query parameters and form fields, turns the URL
 * path into a prefix ending in '?', and passes them with the same timestamp to signRequest, which
 * calls MakeUrlClient.makeAuth. So the time header matches the signed time.
 */
package com.evmeto.init.api.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.encryption.DYLogEncryptionUtils;
import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.lib.utils.secure.SysBuild;
import com.orhanobut.logger.MasterLog;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {

    public static PatchRedirect patchRedirect;

    /**
     * Sent as the aid header; null or empty, as with the no-argument constructor, falls back to
     * android1.
     */
    public String appId;

    public RequestInterceptor() {
    }

    public RequestInterceptor(String appId) {
        this.appId = appId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, patchRedirect, false, "b4d1b553", new Class[]{Chain.class}, Response.class);
        if (result.isSupport) {
            return (Response) result.result;
        }
        // Whole seconds since the epoch, e.g. 12345678 ms becomes "12345"; this one string is both
        // signed and sent as the time header.
        String currentTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Request oldRequest = chain.request();

        HttpUrl newUrl = oldRequest.url().newBuilder()
                .addQueryParameter("client_sys", "android").build();

        // Signed from oldRequest, whose URL lacks the client_sys parameter just added; signRequest
        // inserts its own client_sys entry instead.
        String auth = buildAuthToken(oldRequest, currentTimestamp);
        // addHeader appends rather than replaces, so a header of the same name already on the
        // request is kept alongside the new one.
        Request newRequest = oldRequest.newBuilder().url(newUrl)
                .addHeader("User-Device", buildDeviceId())
                .addHeader("aid", TextUtils.isEmpty(appId) ? "android1" : appId)
                .addHeader("channel", DYManifestUtil.getChannel())
                .addHeader("User-Agent", buildUserAgent())
                .addHeader("time", currentTimestamp)
                .addHeader("auth", auth)
                .build();

        return chain.proceed(newRequest);
    }

    /**
     * 获取user-agent
     */
    private String buildUserAgent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "506bc783", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // If a system value is null or cannot be encoded, the exception is logged and that part
        // stays empty.
        String deviceModel = "";
        String version = "";
        try {
            deviceModel = URLEncoder.encode(SysBuild.getModel(), "utf-8");
        } catch (Exception e) {
            MasterLog.debug(e);
        }
        try {
            version = URLEncoder.encode(SysBuild.getVersionRelease(), "utf-8");
        } catch (Exception e) {
            MasterLog.debug(e);
        }
        // 格式: android/<应用版本> (android <系统版本>; ; <机型>)
        StringBuilder userAgent = new StringBuilder();
        // E.g. version name 7.1.0, system version 12 and model "ABC 1" give android/7.1.0 (android
        // 12; ; ABC+1), since URLEncoder turns spaces into '+'.
        userAgent.append("android");
        userAgent.append("/");
        userAgent.append(DYAppUtils.getVersionName());
        userAgent.append(" (");
        userAgent.append("android");
        userAgent.append(" ");
        userAgent.append(version);
        userAgent.append("; ");
        userAgent.append("; ");
        userAgent.append(deviceModel);
        userAgent.append(")");

        return userAgent.toString();
    }


    /**
     * 设备id
     */
    private String buildDeviceId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b217940b", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Joins the UUID and app version, e.g. abc and 7.1.0 give abc|v7.1.0, then Base64-encodes
        // it without line breaks (NO_WRAP) so it fits in one header value.
        String userDevive = DYUUIDUtils.getUuid() + "|v" + DYAppUtils.getVersionName();
        return new String(Base64.encode(userDevive.getBytes(), Base64.NO_WRAP));
    }

    private String buildAuthToken(Request request, String timestamp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request, timestamp}, this, patchRedirect, false, "e3f0fd42", new Class[]{Request.class, String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        HashMap<String, String> queryParams = new HashMap<>();
        HashMap<String, String> bodyParams = new HashMap<>();
        collectQueryParams(request, queryParams);
        collectBodyParams(request, bodyParams);

        StringBuilder builder = new StringBuilder();
        // Path /venus/config/checkUpdate gives segments venus, config and checkUpdate, so the
        // string becomes venus/config/checkUpdate? with no leading slash.
        List<String> list = request.url().pathSegments();
        for (String str : list) {
            builder.append(str);
            builder.append("/");
        }
        // '/' to '?'
        if (builder.length() != 0) {
            builder.replace(builder.length() - 1, builder.length(), "?");
        }
        return signRequest(DYEnvConfig.application, builder.toString(), queryParams, bodyParams, timestamp);
    }

    private void collectQueryParams(Request oldRequest, Map<String, String> queryParams) {
        if (PatchProxy.proxy(new Object[]{oldRequest, queryParams}, this, patchRedirect, false, "fee644b3", new Class[]{Request.class, Map.class}, Void.TYPE).isSupport) {
            return;
        }
        HttpUrl httpUrl = oldRequest.url();
        if (httpUrl != null) {
            Set<String> keys = httpUrl.queryParameterNames();
            for (String oldKey : keys) {
                // One entry per name: queryParameter returns the first value of a repeated
                // parameter.
                queryParams.put(oldKey, httpUrl.queryParameter(oldKey));
            }
        }
    }

    /**
     * 仅处理 FormBody 和 MultipartBody 中 Content-Disposition 中包含 "form-data; name=" 的情况
     * MultipartBody 的 part 值目前取不到，不会加入结果
     */
    private void collectBodyParams(Request oldRequest, Map<String, String> formParams) {
        if (PatchProxy.proxy(new Object[]{oldRequest, formParams}, this, patchRedirect, false, "a7b1f3e8", new Class[]{Request.class, Map.class}, Void.TYPE).isSupport) {
            return;
        }
        RequestBody oldBody = oldRequest.body();
        if (oldBody == null) {
            return;
        }
        if (oldBody instanceof FormBody) {
            FormBody body = (FormBody) oldBody;
            int count = body.size();
            for (int i = 0; i < count; i++) {
                // A repeated field name overwrites the earlier entry, so its last value wins.
                formParams.put(body.name(i), body.value(i));
            }
        } else if (oldBody instanceof MultipartBody) {
            MultipartBody body = (MultipartBody) oldBody;
            List<MultipartBody.Part> parts = body.parts();
            if (parts == null || parts.size() <= 0) {
                return;
            }
            for (MultipartBody.Part part : parts) {
                // isFormMedia also accepts parts that declare no content type.
                if (isFormMedia(part.body().contentType())) {
                    Headers headers = part.headers();
                    String disposition = (headers == null ? null : headers.get("Content-Disposition"));
                    if (disposition != null && disposition.contains("form-data; name=")) {
                        String key = extractQuotedValue(disposition);
                        String value = getPartValue(part);
                        if (key != null && value != null) {
                            formParams.put(key, value);
                        }
                    }
                }
            }
        }
    }

    private String extractQuotedValue(String disposition) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{disposition}, this, patchRedirect, false, "f02c0e70", new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Takes the text after the first '=' and drops its first and last characters: form-data;
        // name="title" gives title. A piece of two characters or fewer, such as "", yields null.
        String[] sp = disposition.split("=");
        String temp = (sp.length > 1 ? sp[1] : null);
        if (temp == null || temp.length() <= 0) {
            return null;
        }
        int q1 = 0;
        int q2 = temp.length() - 1;
        return (q2 > q1 + 1 ? temp.substring(q1 + 1, q2) : null);
    }

    private String getPartValue(MultipartBody.Part part) {
        return null;
    }

    private boolean isFormMedia(MediaType contentType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentType}, this, patchRedirect, false, "ddf87e27", new Class[]{MediaType.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        // True for no content type or any subtype containing form, e.g. x-www-form-urlencoded or
        // form-data; false for application/json.
        return contentType == null || (contentType.subtype() != null && contentType.subtype().contains("form"));
    }


    private String signRequest(Context mContext, String url, Map<String, String> queryParamsMap2, Map<String, String> bodyParamsMap2, String time) {
        String[] url_param_key = null;
        String[] url_param_value = null;
        // The whole body, the patch hook included, runs under this interceptor's lock, so
        // concurrent requests are signed one at a time.
        synchronized (this) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext, url, queryParamsMap2, bodyParamsMap2, time}, this, patchRedirect, false, "6ec6f857", new Class[]{Context.class, String.class, Map.class, Map.class, String.class}, String.class);
            if (result.isSupport) {
                return (String) result.result;
            }
            if (queryParamsMap2 == null) {
                queryParamsMap2 = new HashMap<String, String>();
            }
            // Written into the caller's query map, replacing request parameters of the same names;
            // this aid comes from DYLogEncryptionUtils, not from the appId header.
            queryParamsMap2.put("aid", DYLogEncryptionUtils.getKey());
            queryParamsMap2.put("client_sys", DYLogEncryptionUtils.platform);
            queryParamsMap2.put("time", time);

            // Names and values are copied into parallel arrays in HashMap iteration order, which
            // is unspecified; makeAuth receives them as pairs matched by index.
            String[] key_name = new String[queryParamsMap2.size()];
            String[] key_value = new String[queryParamsMap2.size()];
            int index = 0;

            Iterator keyIt = queryParamsMap2.keySet().iterator();
            while (keyIt.hasNext()) {
                String tkey = (String) keyIt.next();
                key_name[index] = tkey;
                key_value[index] = queryParamsMap2.get(tkey);
                index++;
            }

            // With no form fields both body arrays stay null rather than empty.
            if (bodyParamsMap2 != null && bodyParamsMap2.size() > 0) {
                url_param_key = new String[bodyParamsMap2.size()];
                url_param_value = new String[bodyParamsMap2.size()];
                index = 0;
                keyIt = bodyParamsMap2.keySet().iterator();
                while (keyIt.hasNext()) {
                    String tkey = (String) keyIt.next();
                    url_param_key[index] = tkey;
                    url_param_value[index] = bodyParamsMap2.get(tkey);
                    index++;
                }
            }
            return MakeUrlClient.getInstance().makeAuth(mContext, url, key_name, key_value, url_param_key, url_param_value, DYLogEncryptionUtils.getServerType(), 1);
        }
    }
}

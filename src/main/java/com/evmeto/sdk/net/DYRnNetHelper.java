/*
 * Sends blocking OkHttp requests and returns the raw response body as a string. The GET, form,
 * JSON and multipart methods each build a URL from NetConstants.BASE_URL plus the given path and
 * add host and retryTimes as query parameters. Each then runs the call on the calling thread and
 * passes the response to processResponse. processResponse treats the body as JSON: it returns the
 * body unchanged when its error field is 0 and throws otherwise. The HTTP status code itself is
 * not checked.
 */
package com.evmeto.sdk.net;

import com.evmeto.sdk.net.exceptions.ServerException;
import com.evmeto.sdk.net.exceptions.TransformException;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * OkHttp网络请求Helper，用于在ReactNative中使用。
 */
public class DYRnNetHelper {

    public static OkHttpClient getOkHttpClient() {
        // Every request uses the client held by OkHttpClientProvider.instance, whose init is
        // called from NetInitHelper.init.
        return OkHttpClientProvider.instance.getClient();
    }

    public static String getRequest(String host, String url, int retryTimes) throws Exception {
        // A slash is inserted only when the path lacks one, so "api/x" and "/api/x" both become
        // BASE_URL + "/api/x". HttpUrl.parse returns null for a malformed URL, so url must form a
        // well-formed address.
        HttpUrl.Builder httpBuilder = HttpUrl.parse(NetConstants.BASE_URL + (url.startsWith("/") ? "" : "/") + url).newBuilder();
        httpBuilder.addQueryParameter(NetConstants.KEY_HOST, host);
        httpBuilder.addQueryParameter(NetConstants.KEY_RETRY_TIMES, String.valueOf(retryTimes));
        HttpUrl urlN = httpBuilder.build();

        Request request = new Request.Builder()
                .url(urlN)
                .get()
                .build();
        Call call = getOkHttpClient().newCall(request);
        // execute blocks until the response arrives, so on Android this must run off the main
        // thread.
        Response response = call.execute();
        return processResponse(response);
    }

    public static String postForm(String host, String url, HashMap<String, Object> params, int retryTimes) throws Exception {

        HttpUrl.Builder builderUrl = HttpUrl.parse(NetConstants.BASE_URL + (url.startsWith("/") ? "" : "/") + url).newBuilder();
        builderUrl.addQueryParameter(NetConstants.KEY_HOST, host);
        builderUrl.addQueryParameter(NetConstants.KEY_RETRY_TIMES, String.valueOf(retryTimes));
        HttpUrl httpUrl = builderUrl.build();

        FormBody.Builder builderBody = new FormBody.Builder();

        // params must be non-null, and every value must be a String, because the cast below throws
        // ClassCastException for any other type.
        Iterator<Map.Entry<String, Object>> entrys = params.entrySet().iterator();
        while (entrys.hasNext()) {

            Map.Entry<String, Object> entry = entrys.next();
            String key = entry.getKey();
            String value = (String) entry.getValue();
            builderBody.add(key, value);
        }
        FormBody formBody = builderBody.build();
        Request request = new Request.Builder()
                .url(httpUrl)
                .post(formBody)
                .build();
        Call call = getOkHttpClient().newCall(request);
        Response response = call.execute();
        return processResponse(response);
    }

    public static String postJson(String host, String url, String json, int retryTimes) throws Exception {

        // The json string is sent as given, without being validated.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        HttpUrl.Builder builder = HttpUrl.parse(NetConstants.BASE_URL + (url.startsWith("/") ? "" : "/") + url).newBuilder();
        builder.addQueryParameter(NetConstants.KEY_HOST, host);
        builder.addQueryParameter(NetConstants.KEY_RETRY_TIMES, String.valueOf(retryTimes));
        HttpUrl httpUrl = builder.build();

        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(httpUrl).post(body).build();

        Call call = getOkHttpClient().newCall(request);
        Response response = call.execute();
        return processResponse(response);
    }

    /**
     * A plain name and value field for postMultipart.
     */
    public static class TextPart {
        public final String name;
        public final String value;

        public TextPart(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * A file field for postMultipart: formName is the field name, fileName is the name sent with
     * the part, and filePath is where the bytes come from.
     */
    public static class FilePart {
        public final String fileName;
        public final String filePath;
        public final String formName;

        public FilePart(String fileName, String filePath, String formName) {
            this.fileName = fileName;
            this.filePath = filePath;
            this.formName = formName;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFormName() {
            return formName;
        }
    }

    public static String postMultipart(String host, String url, List<TextPart> textParams, List<FilePart> fileParams, int retryTimes) throws Exception {
        HttpUrl.Builder builder = HttpUrl.parse(NetConstants.BASE_URL + (url.startsWith("/") ? "" : "/") + url).newBuilder();
        builder.addQueryParameter(NetConstants.KEY_HOST, host);
        builder.addQueryParameter(NetConstants.KEY_RETRY_TIMES, String.valueOf(retryTimes));
        HttpUrl httpUrl = builder.build();

        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Null lists are skipped, so a request may carry only text parts, only file parts, or
        // neither.
        if (textParams != null) {
            for (TextPart obj : textParams) {
                multipartBodyBuilder.addFormDataPart(obj.getName(), obj.getValue());
            }
        }
        if (fileParams != null) {
            for (FilePart filePath : fileParams) {
                // The part only refers to the file and does not read it here, so the file must
                // still exist when OkHttp writes the request body.
                RequestBody stream_body = RequestBody.create(MediaType.parse(guessContentType(filePath.getFilePath())), new File(filePath.getFilePath()));
                multipartBodyBuilder.addFormDataPart(filePath.getFormName(), filePath.getFileName(), stream_body);
            }
        }

        Request request = new Request.Builder()
                .url(httpUrl)
                .post(multipartBodyBuilder.build())
                .build();

        Call call = getOkHttpClient().newCall(request);
        Response response = call.execute();

        return processResponse(response);
    }

    public static String guessContentType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeStr = fileNameMap.getContentTypeFor(path);
        // The platform map returns null for extensions it does not know, and the generic binary
        // type is used in that case.
        if (contentTypeStr == null) {
            contentTypeStr = "application/octet-stream";
        }
        return contentTypeStr;
    }

    public static String processResponse(Response response) throws Exception {
        // string() reads the whole body into memory before parsing, so the same text can be logged
        // and returned.
        String resStr = response.body().string();
        MasterLog.verbose("ReactNativeJS", "processReponse body=>" + resStr);
        ServerException serverException = null;
        try {
            JSONObject jsonObject = new JSONObject(resStr);
            // A non-JSON body, or one without an error field, throws JSONException here, and the
            // catch below turns it into TransformException.
            int error = jsonObject.getInt("error");
            if (error != 0) {
                // A response with a nonzero error and no data field also throws JSONException here
                // and ends up as TransformException.
                String data = jsonObject.getString("data");
                serverException = new ServerException(error, data);
                throw serverException;
            }
        } catch (Throwable e) {
            // The server error is rethrown unchanged. Anything else is wrapped in
            // TransformException, carrying the caught exception's message and its cause.
            if (e instanceof ServerException) {
                throw serverException;
            }
            throw new TransformException(e.getMessage(), e.getCause());
        } finally {
            // Closing in finally releases the response whether the method returns or throws.
            response.close();
        }
        return resStr;
    }
}

/*
 * Turns OkHttp's callback into two outcomes. A transport failure, an empty or unparsable body, or
 * a nonzero "error" field goes to onError; a body whose "error" is 0 goes to onSuccess.
 */
package com.evmeto.sdk.dot.net;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class HttpCallback implements Callback {

    public static PatchRedirect patchRedirect;

    @Override
    public void onFailure(Call call, IOException e) {
        if (PatchProxy.proxy(new Object[]{call, e}, this, patchRedirect, false, "db3cd458", new Class[]{Call.class, IOException.class}, Void.TYPE).isSupport) {
            return;
        }
        // Network failures use code -1; a null exception message becomes the text "null".
        onError(-1, "" + e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (PatchProxy.proxy(new Object[]{call, response}, this, patchRedirect, false, "0054d24a", new Class[]{Call.class, Response.class}, Void.TYPE).isSupport) {
            return;
        }
        String resultData = response.body().string();
        if (!TextUtils.isEmpty(resultData)) {
            try {
                JSONObject jsonObject = new JSONObject(resultData);
                // The HTTP status is not consulted, only the body. It needs an integer "error" and
                // a string "msg". A missing key, bad JSON, or an exception thrown by onSuccess or
                // onError inside this try all end in onError(-3) with the raw body.
                int error = jsonObject.getInt("error");
                String msg = jsonObject.getString("msg");
                if (error != 0) {
                    onError(error, msg);
                } else {
                    onSuccess();
                }
            } catch (Exception e) {
                onError(-3, "数据解析错误，稍后重试!:" + resultData);
            }
        } else {
            onError(-2, "服务器数据错误，稍后重试!");
        }
    }

    public abstract void onSuccess();

    public abstract void onError(int error, String msg);
}

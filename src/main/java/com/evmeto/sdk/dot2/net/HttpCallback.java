/*
 * Adapts OkHttp's Callback to a two-method contract for a JSON reply with "error", "msg" and
 * "data" fields. Transport failures and unreadable replies reach onError with negative codes, a
 * non-zero server error passes its own code and message, and error 0 hands the data string to
 * onSuccess.
 */
package com.evmeto.sdk.dot2.net;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class HttpCallback implements Callback {

    public static PatchRedirect patchRedirect;

    @Override
    public void onFailure(Call call, final IOException e) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{call, e}, this, patchRedirect, false, "d3352216", new Class[]{Call.class, IOException.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }


        // -1 marks a transport failure; appending "" turns a null message into the text "null"
        // instead of passing null.
        onError(-1, e.getMessage() + "");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{call, response}, this, patchRedirect, false, "5e9f7533", new Class[]{Call.class, Response.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }



        // The body can be read only once and is consumed in full here; response.body() must not be
        // null.
        String result = response.body().string();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                // Both "error" and "msg" are required; if either is missing or has the wrong type,
                // the catch reports -3 with the raw body, e.g. {"error":0} alone gives -3.
                // Exceptions thrown from onSuccess or onError are caught the same way.
                int errno = json.getInt("error");
                String msg = json.getString("msg");
                if (errno != 0) {
                    onError(errno, msg);
                } else {
                    // optString returns "" when "data" is absent, and a nested object arrives as
                    // its JSON text.
                    onSuccess(json.optString("data"));
                }
            } catch (Exception e) {
                onError(-3, "数据解析错误，稍后重试!:" + result);
            }
        } else {
            // -2 marks an empty body.
            onError(-2, "服务器数据错误，稍后重试!");
        }
    }

    public abstract void onSuccess(String data);

    public abstract void onError(int error, String msg);
}

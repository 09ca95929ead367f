/*
 * Routes a request from page script to one of four senders: GET or POST, through either HybirdApi
 * or FrontEndApi. fetch picks POST only when postParams is non-empty. Every path tags the url with
 * an auth_position query value taken from authType, then subscribes the given subscriber to start
 * the request. Only the FrontEndApi path reads the user token, and only for the header auth type.
 */
package com.evmeto.module.base.js;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class FrontEndNetWorkUtils {
    public static PatchRedirect patchRedirect;
    /*AUTH_TYPE_NO_AUTH：不需要认证
    AUTH_TYPE_NORMAL：认证信息放在url中
    AUTH_TYPE_HEADER：token放在header中*/
    public static final String AUTH_TYPE_NO_AUTH = "0";
    public static final String AUTH_TYPE_NORMAL = "1";
    public static final String AUTH_TYPE_HEADER = "2";

    /**
     * When host is present it is put into params, so params must be a non-null mutable map in that
     * case. For example, authType "2" with empty postParams and isUseHybird false goes to
     * getFrontEnd, which reads the token and calls getWithToken.
     */
    public static void fetch(String authType, String host, String url, Map<String, String> params, Map<String, String> postParams, APISubscriber<String> subscriber, boolean isUseHybird) {
        if (PatchProxy.proxy(new Object[]{authType, host, url, params, postParams, subscriber, new Byte(isUseHybird ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "9fabb7a0", new Class[]{String.class, String.class, String.class, Map.class, Map.class, APISubscriber.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (!TextUtils.isEmpty(host)) {
            params.put("host", host);
        }
        // A null or empty postParams means GET, and any form field switches the request to POST.
        if (postParams == null || postParams.size() == 0) {
            if (isUseHybird) {
                getHybird(authType, url, params, subscriber);
            } else {
                getFrontEnd(authType, url, params, subscriber);
            }
        } else {
            if (isUseHybird) {
                postHybird(authType, url, params, postParams, subscriber);
            } else {
                postFrontEnd(authType, url, params, postParams, subscriber);
            }
        }
    }

    public static void getHybird(String authType, String url, Map<String, String> params, APISubscriber<String> subscriber) {
        if (PatchProxy.proxy(new Object[]{authType, url, params, subscriber}, null, patchRedirect, true, "9c4ee2a3", new Class[]{String.class, String.class, Map.class, APISubscriber.class}, Void.TYPE).isSupport) {
            return;
        }
        // The hybrid GET never sends a token header, so authType only changes the auth_position
        // tag on the url.
        HybirdApi api = ServiceGenerator.createService(HybirdApi.class);
        Observable<String> observable = api.get(appendAuthPosition(url, authType), params);
        observable.subscribe(subscriber);
    }

    public static void postFrontEnd(String authType, String url, Map<String, String> params, Map<String, String> postParams, Subscriber<String> subscriber) {
        if (PatchProxy.proxy(new Object[]{authType, url, params, postParams, subscriber}, null, patchRedirect, true, "18ed1bfa", new Class[]{String.class, String.class, Map.class, Map.class, Subscriber.class}, Void.TYPE).isSupport) {
            return;
        }
        Observable<String> observable;
        // Header auth reads the current user token from UserBox and sends it in the token header,
        // while the other types send no header.
        if (TextUtils.equals(authType, AUTH_TYPE_HEADER)) {
            String token = UserBox.getUserInfoApi().getToken();
            observable = ServiceGenerator.createService(FrontEndApi.class).postWithToken(appendAuthPosition(url, authType), token, params, postParams);
        } else {
            observable = ServiceGenerator.createService(FrontEndApi.class).post(appendAuthPosition(url, authType), params, postParams);
        }
        // Subscribing is what sends the request, and results and errors arrive in the subscriber.
        observable.subscribe(subscriber);
    }

    public static void postHybird(String authType, String url, Map<String, String> params, Map<String, String> postParams, Subscriber<String> subscriber) {
        if (PatchProxy.proxy(new Object[]{authType, url, params, postParams, subscriber}, null, patchRedirect, true, "8c0ac736", new Class[]{String.class, String.class, Map.class, Map.class, Subscriber.class}, Void.TYPE).isSupport) {
            return;
        }
        // The hybrid POST passes the query and form maps through unchanged, and authType affects
        // only the url tag.
        HybirdApi api = ServiceGenerator.createService(HybirdApi.class);
        Observable<String> observable = api.post(appendAuthPosition(url, authType), params, postParams);
        observable.subscribe(subscriber);
    }

    public static void getFrontEnd(String authType, String url, Map<String, String> params, APISubscriber<String> subscriber) {
        if (PatchProxy.proxy(new Object[]{authType, url, params, subscriber}, null, patchRedirect, true, "69095d76", new Class[]{String.class, String.class, Map.class, APISubscriber.class}, Void.TYPE).isSupport) {
            return;
        }
        Observable<String> observable;
        if (TextUtils.equals(authType, AUTH_TYPE_HEADER)) {
            String token = UserBox.getUserInfoApi().getToken();
            observable = ServiceGenerator.createService(FrontEndApi.class).getWithToken(appendAuthPosition(url, authType), token, params);
        } else {
            observable = ServiceGenerator.createService(FrontEndApi.class).get(appendAuthPosition(url, authType), params);
        }
        observable.subscribe(subscriber);
    }

    /**
     * Always joins with ?, so it expects url to have no query part yet. An unknown or null
     * authType falls to the header value. For example, ("/api/x", "1") gives
     * "/api/x?auth_position=auth_position_url".
     */
    @NonNull
    public static String appendAuthPosition(String url, String authType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, authType}, null, patchRedirect, true, "559c174c", new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        String authKey;
        authKey = "?auth_position=";
        String authPosition;
        if (TextUtils.equals(authType, AUTH_TYPE_NO_AUTH)) {
            authPosition = "auth_position_no_auth";
        } else if (TextUtils.equals(authType, AUTH_TYPE_NORMAL)) {
            authPosition = "auth_position_url";
        } else {
            authPosition = "auth_position_header";
        }
        return url + authKey + authPosition;
    }


}

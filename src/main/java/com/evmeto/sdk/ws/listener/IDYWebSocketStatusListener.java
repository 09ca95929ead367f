/*
 * Observer for WebSocket activity: outgoing okhttp requests with a time, data sent with its url,
 * method and params, replies, server pushes, failures given as a code and message, and int status
 * changes.
 */
package com.evmeto.sdk.ws.listener;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.ws.DYWebSocketData;
import com.evmeto.sdk.ws.DYWebSocketResponse;

import java.util.Map;

import okhttp3.Request;

public interface IDYWebSocketStatusListener {
    public static PatchRedirect patchRedirect = null;

    void onDataSent(String url, String method, Map<String, String> params, String content, DYWebSocketData data);

    void onFailure(String code, String message);

    void onPush(DYWebSocketResponse response);

    void onRequestSent(Request request, long time);

    void onResponse(DYWebSocketResponse response);

    void onStatusChanged(int status);
}

/*
 * Defines the calls a WebSocket manager offers: start/stop, status queries, sending calls with a
 * receive callback, and registering reconnect and status listeners.
 */
package com.evmeto.sdk.ws.manager;

import com.evmeto.sdk.ws.DYWebSocket;
import com.evmeto.sdk.ws.DYWebSocketData;
import com.evmeto.sdk.ws.call.DYWebSocketCall;
import com.evmeto.sdk.ws.callback.DYWebSocketReceiveCallback;
import com.evmeto.sdk.ws.listener.IDYWebSocketStatusListener;
import com.evmeto.sdk.ws.listener.IReconnectListener;

import java.util.Map;

public interface IDYWebSocketManager {
    void start();
    void stop();
    boolean isConnected();
    /**
     * Values follow DYWebSocketManager: -1 closed, 2 connecting, 1 connected, -2 handshake or
     * response failed.
     */
    int getStatus();
    void setStatus(int status);
    void setReconnectListener(IReconnectListener listener);
    void sendData(String method, DYWebSocketData data, boolean encrypt, String ext, DYWebSocketReceiveCallback receiver);
    void sendRaw(String host, String path, Map<String, String> header, DYWebSocketData data, String msgId, boolean encrypt, DYWebSocketReceiveCallback receiver);
    void send(DYWebSocketCall call,DYWebSocketReceiveCallback receiver);

    DYWebSocket getSocket();
    void setStatusListener(IDYWebSocketStatusListener statusListener);

   String getUri();
    int getReconnectCount();
}

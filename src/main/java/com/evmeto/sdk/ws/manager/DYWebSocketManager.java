package com.evmeto.sdk.ws.manager;

import android.text.TextUtils;

import com.evmeto.sdk.net.business.DyNetworkBusinessManager;
import com.evmeto.sdk.ws.DYWebSocket;
import com.evmeto.sdk.ws.DYWebSocketData;
import com.evmeto.sdk.ws.DYWebSocketResponse;
import com.evmeto.sdk.ws.DYWebSocketResquest;
import com.evmeto.sdk.ws.ReceiveParse;
import com.evmeto.sdk.ws.WsSend;
import com.evmeto.sdk.ws.call.DYWebSocketCall;
import com.evmeto.sdk.ws.callback.DYWebSocketReceiveCallback;
import com.evmeto.sdk.ws.exception.WebSocktNullException;
import com.evmeto.sdk.ws.listener.IDYWebSocketStatusListener;
import com.evmeto.sdk.ws.listener.IReconnectListener;
import com.evmeto.sdk.ws.listener.ISendTimeoutListener;
import com.evmeto.sdk.ws.proto.WsMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class DYWebSocketManager<T> implements IDYWebSocketManager
{
    public static final String                   TAG = "DYWebSocketManager";
    /**
     * Candidate addresses. openConnection picks the entry at reconnectCount modulo the list size,
     * so each counted failure moves on to the next address and wraps around at the end.
     */
    public List<String>                   uris;
    public Request                        request;
    /**
     * Set only in onOpen; cleared by onClosed, scheduleReconnect and reset, so a null here means
     * no usable connection.
     */
    public DYWebSocket                     webSocket;
    public DYWebSocketResponse             response;
    public String                         uri;
    // -1: closed, 2: connecting, 1: connected, -2: handshake or response failed
    public int                            status;
    public OkHttpClient                   client;

    public IDYWebSocketStatusListener statusListener;
    public List<IDYWebSocketStatusListener> statusListeners;
    public final boolean                  reconnectEnabled;
    public IReconnectListener             reconnectListener;

    public Timer                          reconnectTimer;
    public TimerTask                      reconnectTask;
    /**
     * Incremented on every onFailure and zeroed on a 101 handshake or reset; it chooses the next
     * URI and is passed to onStatusChanged.
     */
    public int                            reconnectCount;
    public String                         token;
    public boolean                        manuallyStopped;
    /**
     * Shared singleton; reset() nulls it, so the next Builder.build() creates a fresh manager
     * instead of returning the stopped one.
     */
    public static DYWebSocketManager            instance;

    public static final class Builder
    {
        public List<String>    uris;
        public Request         request;
        public OkHttpClient    client;
        public boolean         reconnectEnabled;
        public String          token;

        public Builder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder setReconnectEnabled(boolean reconnectEnabled) {
            this.reconnectEnabled = reconnectEnabled;
            return this;
        }

        public Builder setRequest(Request request) {
            this.request = request;
            return this;
        }

        public Builder setUris(List<String> uris) {
            this.uris = uris;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * Goes through initInstance, so once a manager exists this builder's values are ignored
         * and the existing instance comes back.
         */
        public DYWebSocketManager build() {

            return DYWebSocketManager.initInstance(this);
        }
    }

    public static class DYWebSocketManagerHolder{
        /**
         * Built from an empty Builder, so if no manager exists yet this yields one with no URIs,
         * client or token and with reconnection off; otherwise it is the already built singleton.
         */
        public static DYWebSocketManager instance = new Builder().build();
    }

    public DYWebSocketManager(Builder builder) {
        statusListeners = Collections.synchronizedList(new ArrayList<IDYWebSocketStatusListener>());
        status = -1;
        request = builder.request;
        reconnectEnabled = builder.reconnectEnabled;
        client = builder.client;
        uris = builder.uris;
        token = builder.token;
    }

    /**
     * Double-checked locking: the class lock is taken only while no instance exists, and the inner
     * check keeps two racing callers from both constructing one.
     */
    public static DYWebSocketManager initInstance(Builder builder) {
        if (instance == null) {
            synchronized(DYWebSocketManager.class) {
                if (instance == null) {
                    instance = new DYWebSocketManager(builder);
                }
            }
        }
        return instance;
    }

    public static DYWebSocketManager getInstance() {

        return instance;
    }

    @Override
    public void start() {
        manuallyStopped = false;
        // Clearing the flag first lets scheduleReconnect arm retries again for this session.
        connectIfIdle();
    }

    @Override
    public void stop() {
        manuallyStopped = true;
        reset();
    }

    /**
     * Order matters: sockets are closed and timers cancelled before the fields they use are
     * nulled, and the URI list itself is cleared, so any caller that still holds that list sees it
     * empty.
     */
    private void reset() {
        reconnectCount = 0;
        closeConnection();
        cancelTimers();
        if (uris != null) {
            uris.clear();
        }
        webSocket = null;
        request = null;
        status = -1;
        manuallyStopped = false;
        client = null;
        token = "";
        uri = "";
        instance = null;
    }

    @Override
    public void setReconnectListener(IReconnectListener reconnectListener) {
        this.reconnectListener = reconnectListener;
    }

    @Override
    public void sendData(String method, DYWebSocketData data, boolean encrypt, String ext, DYWebSocketReceiveCallback receiver) {

    }

    @Override
    public void sendRaw(String method, String path, Map<String, String> headers, DYWebSocketData data, String messageId, boolean encrypt, DYWebSocketReceiveCallback receiver) {

    }

    @Override
    public void send(DYWebSocketCall call, DYWebSocketReceiveCallback callback) {

        // The call goes through only while a socket from onOpen exists; during a reconnect wait
        // the field is null and the else branch runs.
        if (webSocket != null) {
            webSocket.sendRequest(call, callback);
            if (statusListener != null && call != null && call.getSender() != null) {
                statusListener.onDataSent(
                        call.getSender().getMethod(),
                        call.getSender().getPath(),
                        null,
                        call.getSender().getMessageId(),
                        call.getSender().getData());
            }
        } else {
            if (call != null) {
                // Without a socket the call is marked with state 3000 and that text as its request
                // id, and the callback gets a WebSocktNullException instead of a reply.
                call.setState(3000);
                call.setRequestId("websocket is null");
            }
            callback.parseReceiver(call,new WebSocktNullException("websocket is null"));
        }
    }

    public DYWebSocketCall createCall(WsSend wsSend) {
        if (webSocket == null) {
            // Returns null rather than a call when there is no open socket, so callers must check
            // before sending.
            return null;
        }
        return new DYWebSocketCall(this, wsSend);
    }

    private void connectIfIdle() {
        int status = getStatus();
        // Connecting (2) or connected (1) returns at once, so repeated start() calls do not open a
        // second socket.
        if (status == 2 || status == 1) {
            return;
        }

        // Status becomes connecting before the handshake starts; every early exit in
        // openConnection puts it back to -1.
        setStatus(2);
        openConnection();
    }

    private void openConnection() {
        if (uris == null || uris.size() == 0) {
            setStatus(-1);
            return;
        }
        int size = uris.size();
        for (int i = 0; i< uris.size(); i++){
           // Example: with three URIs and reconnectCount 4 the chosen index is 4 % 3 = 1, the
           // second address.
           uri = uris.get(reconnectCount % size);
        }
        if (TextUtils.isEmpty(uri)) {
            setStatus(-1);
            return;
        }
        // Only WebSocket schemes are accepted; any other address leaves the manager closed with no
        // retry scheduled.
        if (!uri.startsWith("ws://") && !uri.startsWith("wss://")) {
            setStatus(-1);
            return;
        }

        if (client == null) {
            client = new OkHttpClient().newBuilder()
                    .pingInterval(180L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();

            // OkHttp runs the WebSocket upgrade as an asynchronous call through this dispatcher,
            // so these limits allow one handshake at a time.
            client.dispatcher().setMaxRequests(1);
            client.dispatcher().setMaxRequestsPerHost(1);
        }

        if (!TextUtils.isEmpty(token)) {
            // The token travels as the X-WS-Token header only when it is non-empty; reset sets it
            // to an empty string, which drops the header.
            request = new DYWebSocketResquest.Builder().url(uri).addHeader("X-WS-Token", token).build();
        } else {
            request = new DYWebSocketResquest.Builder().url(uri).build();
        }
        Long startTime = System.currentTimeMillis();
        DyNetworkBusinessManager.logMessage("connect start time: " + startTime);
        if (statusListener != null) {
            statusListener.onRequestSent(request, System.currentTimeMillis());
        }
        DyNetworkBusinessManager.logMessage("current connect uri = " + uri);
        client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                Long openTime = System.currentTimeMillis();
                // The handshake response replaces any earlier one; the send-timeout hook below
                // later changes this same object's code to 410.
                DYWebSocketManager.this.response = new DYWebSocketResponse.Builder().setResponse(response).build();
                DyNetworkBusinessManager.logMessage("WebSocket建立连接耗时：" + (openTime-startTime)+"毫秒");
                DYWebSocketManager.this.webSocket = new DYWebSocket.Builder().setWebSocket(webSocket).setTimeoutListener(new ISendTimeoutListener() {
                    @Override
                    public void onSendTimeout() {
                        DYWebSocketManager.this.response.setCode(410);
                    }
                }).build();
                DyNetworkBusinessManager.logMessage("onOpen()=>websocket" + DYWebSocketManager.this.webSocket);
                // Status moves to connected only inside handleResponse, after the socket field is
                // already set, so a send racing the open can see the socket before isConnected()
                // turns true.
                handleResponse(DYWebSocketManager.this.response);
                // A successful open cancels any pending reconnect timer and task.
                cancelTimers();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                DyNetworkBusinessManager.logMessage("onMessage()=>text：" + text + "\r\nreceive time：" + System.currentTimeMillis());
                if (statusListener != null && text!= null) {
                    // Each text frame, with the message id parsed from it, is reported to the
                    // status listener's onFailure callback before the wrapper handles it.
                    statusListener.onFailure(text, ReceiveParse.parseMsgId(text));
                }
                if (DYWebSocketManager.this.webSocket != null) {
                    DYWebSocketManager.this.webSocket.onTextMessage(text);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                try {
                    DyNetworkBusinessManager.logMessage("onMessage()=>bytes：" + bytes);
                    if (statusListener != null && bytes != null) {
                        WsMessage wsMessage = WsMessage.ADAPTER.decode(bytes);
                        // The protobuf meta bytes carry the message id and the payload bytes the
                        // body, both turned into Strings with the platform charset.
                        String messageId = new String(wsMessage.meta.toByteArray());
                        statusListener.onFailure(new String(wsMessage.payload.toByteArray()), messageId);
                    }
                    if (DYWebSocketManager.this.webSocket != null) {
                        DYWebSocketManager.this.webSocket.onBinaryMessage(bytes);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // A frame that fails to decode is logged and dropped; the wrapper does not
                    // receive it either, since the decode runs first.
                    DyNetworkBusinessManager.logMessage("onMessage()=>e：" + e.getMessage());
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                DyNetworkBusinessManager.logMessage("onFailure()=>exception message："+t.getMessage()+", response = "+response);
                DYWebSocketManager.this.response = new DYWebSocketResponse.Builder().setResponse(response).build();
                if (response == null) {
                    // No HTTP response means the connection failed before or without a handshake
                    // reply, so it is reported as code 500.
                    DYWebSocketManager.this.response.setCode(500);
                }
                DYWebSocketManager.this.setStatus(-1);

                if (statusListener != null) {
                    statusListener.onPush(DYWebSocketManager.this.response);
                }

                // Counting the failure before handleResponse means the next openConnection uses
                // the next URI in the list.
                reconnectCount++;

                handleResponse(DYWebSocketManager.this.response);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                DyNetworkBusinessManager.logMessage("onClosing()=>code：" + code + ", reason：" + reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                DyNetworkBusinessManager.logMessage("onClosed()=>code：" + code + ", reason：" + reason);
                // Acts only when the closed socket is the one currently wrapped, so a late close
                // from an older socket cannot clear a newer connection.
                if (DYWebSocketManager.this.webSocket != null && DYWebSocketManager.this.webSocket.webSocket == webSocket) {
                    DYWebSocketManager.this.webSocket = null;
                    setStatus(-1);
                    scheduleReconnect();
                }
            }
        });
    }

    private void handleResponse(DYWebSocketResponse response) {
        if (response != null) {
            // A wrapper without an HTTP response (the failure path above) cannot be dispatched, so
            // it is treated as a failed handshake and retried.
            if (response.getResponse() == null) {
                setStatus(-2);
                scheduleReconnect();
                return;
            }

            response.dispatch(new DYWebSocketResponse.ResponseListener() {
                @Override
                public void onSwitchingProtocols() {
                    // A successful 101 upgrade resets the retry count, so later failures start
                    // again from the first URI.
                    reconnectCount = 0;
                    setStatus(1);
                    if (statusListener != null) {
                        response.setCode(101);
                        statusListener.onResponse(response);
                    }
                }

                @Override
                public void onUnauthorized() {
                    setStatus(-2);
                    if (statusListener != null) {
                        response.setCode(401);
                        statusListener.onPush(response);
                    }
                    scheduleReconnect();
                }

                @Override
                public void onError() {
                    setStatus(-2);
                    if (statusListener != null) {
                        response.setCode(500);
                        statusListener.onPush(response);
                    }
                    scheduleReconnect();
                }
            });
        }
    }

    /**
     * Synchronized so concurrent failure and close callbacks keep only one pending task; the
     * previous task is cancelled before a new one is made.
     */
    private synchronized void scheduleReconnect() {
        DyNetworkBusinessManager.logMessage("preReconn()");
        // Nothing is scheduled when reconnection was disabled in the Builder or the user called
        // stop().
        if (!reconnectEnabled | manuallyStopped) {
            return;
        }

        if (reconnectTimer == null) {
            // Recreated here because cancelTimers discards the Timer, and a cancelled
            // java.util.Timer throws on schedule.
            reconnectTimer = new Timer();
        }

        if (reconnectTask != null) {
            reconnectTask.cancel();
        }

        if (webSocket != null) {
            // Clearing the socket makes send fail fast and createCall return null until onOpen
            // runs again.
            webSocket = null;
        }
        reconnectTask = new TimerTask() {

            @Override
            public void run() {
                if (reconnectListener != null) {
                    // The timer only notifies the listener; reconnecting itself is left to the
                    // listener, e.g. by calling start() again.
                    reconnectListener.onReconnect();
                }
            }
        };
        DyNetworkBusinessManager.logMessage("retry reconnetCount = "+reconnectCount);
        if (statusListener != null) {
            statusListener.onStatusChanged(reconnectCount);
            if (statusListeners != null) {
                // The current listener is taken out of the list, though the statusListener field
                // keeps it and still receives callbacks.
                statusListeners.remove(statusListener);
            }
        }

        // retry after three minutes
        if (reconnectTimer != null && reconnectTask != null) {
            reconnectTimer.schedule(reconnectTask, 180000L);

        }
    }

    private void closeConnection() {
        if(client !=null){
            // Cancels any queued or running handshake call as well, not only the open socket.
            client.dispatcher().cancelAll();
        }
        if (webSocket != null) {
            // Tries a normal close (1000) first and, if the wrapper reports it was refused, tries
            // again with 1001 going away.
            if (!webSocket.close(1000, "close normal")) {
                webSocket.close(1001, "close going away");
            }
        }
    }

    private void cancelTimers() {
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            // Nulled after cancel so scheduleReconnect knows to create a new Timer.
            reconnectTimer = null;
        }
        if (reconnectTask != null) {
            reconnectTask.cancel();
            reconnectTask = null;
        }
    }

    @Override
    public synchronized void setStatus(int status) {
        this.status = status;
    }

    @Override
    public synchronized boolean isConnected() {
        // True only at status 1, which is set only by a 101 handshake.
        return status == 1;
    }

    @Override
    public DYWebSocket getSocket() {
        return webSocket;
    }

    @Override
    public synchronized String getUri() {
        return uri;
    }

    @Override
    public synchronized int getStatus() {
        return status;
    }

    @Override
    public synchronized int getReconnectCount() {
        return reconnectCount;
    }

    public void setUris(List<String> uris) {
        this.uris = uris;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void setStatusListener(IDYWebSocketStatusListener statusListener) {
        this.statusListener = statusListener;
        if (statusListeners == null) {
            statusListeners = Collections.synchronizedList(new ArrayList<IDYWebSocketStatusListener>());
        }
        // The new listener is told at once about the current request, which is still null before
        // the first connection attempt.
        this.statusListener.onRequestSent(request, System.currentTimeMillis());
        // Adding the same listener twice stores it twice; scheduleReconnect removes one occurrence
        // per call.
        statusListeners.add(this.statusListener);
    }
}

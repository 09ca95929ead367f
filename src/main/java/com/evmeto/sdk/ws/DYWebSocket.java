/*
 * Sends requests over an OkHttp WebSocket as binary protobuf or JSON text frames and delivers each
 * reply to the callback registered for its request id. sendRequest stores the call and callback,
 * and sendMessage registers the callback in callbacksByCall and callbacksById and a fresh timer in
 * timersById before it writes the frame. onTextMessage and onBinaryMessage find the entry by the
 * id the reply carries, stop its timer, parse the payload through the callback and report
 * onMessage or onError, posting to the main thread when switchThread is set and the reply arrives
 * off it. A timeout removes the call from callbacksByCall, reports error 410 and notifies the send
 * timeout listener. Most methods first ask PatchProxy.proxy under a fixed key and return its
 * result instead of their body when it reports support.
 */
package com.evmeto.sdk.ws;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.business.DyNetworkBusinessManager;
import com.evmeto.sdk.ws.call.DYWebSocketCall;
import com.evmeto.sdk.ws.callback.DYWebSocketReceiveCallback;
import com.evmeto.sdk.ws.exception.ReceiveFailureException;
import com.evmeto.sdk.ws.exception.ReceiveNullException;
import com.evmeto.sdk.ws.exception.WebSocktWayException;
import com.evmeto.sdk.ws.listener.ISendTimeoutListener;
import com.evmeto.sdk.ws.proto.WsMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.WebSocket;

import okio.ByteString;

/**
 * Wraps an OkHttp WebSocket and routes replies to receive callbacks. Only the most recent call and
 * receiveCallback are kept in fields; replies find their own call, callback and timer by request
 * id, and the null and parse error paths read these fields.
 */
public final class DYWebSocket<T1 extends DYWebSocketData, T2> {

    public static PatchRedirect patchRedirect;
    public static final String TAG = "DYWebSocket";
    public T1 data;
    //目标地址
    public String url;
    //业务令牌
    public String token;
    public Map<String, String> headers;
    public String path;
    //请求标识
    public String requestId;
    public Class<T2> responseClass;
    /**
     * Callback of the latest sendRequest; the null-reply, parse-error and binary-exception paths
     * report to it rather than to the callback of the call being answered.
     */
    public DYWebSocketReceiveCallback<T2> receiveCallback;
    /**
     * This id will be used to receive messages.
     */
    public final ConcurrentHashMap<String, DYWebSocketReceiveCallback> callbacksById = new ConcurrentHashMap<>();
    /**
     * Filled in sendMessage before the frame is sent and emptied on timeout. Binary replies are
     * matched to the call here whose request id the reply's meta carries.
     */
    public final ConcurrentHashMap<DYWebSocketCall, DYWebSocketReceiveCallback> callbacksByCall = new ConcurrentHashMap<>();
    /**
     * Each send's own timer, by request id, filled along with callbacksById and emptied by the reply
     * it waits for, so a reply stops the timer of the request it answers.
     */
    public final ConcurrentHashMap<String, DYWebSocketTimerWatch> timersById = new ConcurrentHashMap<>();
    public static DYWebSocket instance;
    /**
     * When true, reply callbacks that arrive off the main looper are posted to mainHandler; when
     * false they run on the receiving thread. Timeout errors do not look at this flag.
     */
    public final boolean switchThread;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Latest call passed to sendRequest. Matched replies use the call found by id, while the null,
     * parse-error and catch paths write their state into this one.
     */
    public DYWebSocketCall call;
    /**
     * Notified after every timeout; it comes from the builder, where it defaults to null.
     */
    public final ISendTimeoutListener timeoutListener;


    //超时定时器
    public DYWebSocketTimerWatch timerWatch;
    /**
     * Overwritten by each sendMessage, so the reply-latency logs measure from the newest send even
     * when several requests overlap.
     */
    public long sendTime;

    /**
     * Copies only the socket, the thread flag and the timeout listener from the builder; the
     * request fields above keep their defaults.
     */
    public DYWebSocket(DYWebSocket.Builder builder) {
        this.webSocket = builder.webSocket;
        this.switchThread = builder.switchThread;
        this.timeoutListener = builder.timeoutListener;
    }

    /**
     * Delegates to obtain, so every create and every Builder.build makes a new instance and
     * replaces the static one.
     */
    public static DYWebSocket create(Builder builder) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{builder}, null, patchRedirect, true, "128de4e3", new Class[]{DYWebSocket.Builder.class}, DYWebSocket.class);
        if (proxyResult.isSupport) {
            return (DYWebSocket) proxyResult.result;
        }
        return obtain(builder);
    }

    /**
     * Synchronized on the class so concurrent builds assign instance one at a time; an existing
     * instance is never reused.
     */
    public static synchronized DYWebSocket obtain(Builder builder) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{builder}, null, patchRedirect, true, "72d8655b", new Class[]{Builder.class}, DYWebSocket.class);
        if (proxyResult.isSupport) {
            return (DYWebSocket) proxyResult.result;
        }
        instance = new DYWebSocket(builder);
        return instance;
    }

    /**
     * Stores the call and callback in fields before sending, so each request replaces the previous
     * ones; sendMessage's boolean result is not passed back to the caller.
     */
    public void sendRequest(DYWebSocketCall call, DYWebSocketReceiveCallback<T2> receiveCallback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{call, receiveCallback}, this, patchRedirect, false, "b7aba0b4", new Class[]{DYWebSocketCall.class, DYWebSocketReceiveCallback.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        this.call = call;
        this.receiveCallback = receiveCallback;
        sendMessage();
    }

    /**
     * Returns false without registering anything when the call, its request, URL or path is
     * missing. Otherwise it returns OkHttp's send result, which is false when the socket is
     * closing or the message cannot be queued.
     */
    private boolean sendMessage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e51ce22d", new Class[0], boolean.class);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }
        boolean result = false;

        Long time1 = System.currentTimeMillis();
        // Validation runs before anything is registered, so a rejected call leaves no map entry
        // and starts no timer.
        if (call == null) {
            return result;
        }
        if (call.getRequest() == null) {
            return result;
        }

        if (TextUtils.isEmpty(call.getRequest().getUrl())) {
            return result;
        }
        if (TextUtils.isEmpty(call.getRequest().getPath())) {
            return result;
        }
        // The callback and the timer are set up before the frame is written, so a fast reply can
        // already find its entry. Each send has its own timer, which replies find in timersById.
        callbacksByCall.put(call, receiveCallback);
        // A call without a request id is kept only in callbacksByCall, where neither kind of reply
        // can match it; only its timeout ends it.
        if (call.getRequest().getRequestId() != null) {
            callbacksById.put(call.getRequest().getRequestId(), receiveCallback);
        }
        // Captured now so the timeout reports to this send's callback even if a later sendRequest
        // replaces the receiveCallback field.
        final DYWebSocketReceiveCallback<T2> timeoutCallback = receiveCallback;
        // A new timer for each send. The timerWatch field keeps only the newest one, while
        // timersById keeps each one under its id.
        final DYWebSocketTimerWatch watch = timerWatch = new DYWebSocketTimerWatch();
        if (call.getRequest().getRequestId() != null) {
            timersById.put(call.getRequest().getRequestId(), watch);
        }

        // The timer is started before the frame is written, so its clock also covers the send
        // itself.
        watch.configure(call, new DYWebSocketTimerWatch.TimeOutListener() {

            private PatchRedirect patchRedirect;

            // Only the callbacksByCall entry is removed, so a late binary reply is dropped, while
            // the entries in callbacksById and timersById stay.
            @Override
            public void onTimeout(final DYWebSocketCall call) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{call}, this, patchRedirect, false, "15ebc22b", new Class[]{DYWebSocketCall.class}, Void.TYPE);
                if (proxyResult.isSupport) {
                    return;
                }
                callbacksByCall.remove(call);
                DyNetworkBusinessManager.logMessage(" 超时删除 ：" + call.getRequest().getRequestId());
                // Off the main looper the error is raised on the current thread; on the main
                // looper it is posted to run after the current message.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    // Status 410 marks a timeout, and the request id field is reused to carry the
                    // reason text.
                    call.setState(410);
                    call.setRequestId("receive timeout");
                    timeoutCallback.onError(call, new ReceiveNullException("receive timeout"));
                } else {
                    mainHandler.post(new Runnable() {

                        private PatchRedirect patchRedirect;

                        @Override
                        public void run() {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3ce86612", new Class[0], Void.TYPE);
                            if (proxyResult.isSupport) {
                                return;
                            }
                            call.setState(410);
                            call.setRequestId("receive timeout");
                            timeoutCallback.onError(call, new ReceiveNullException("receive timeout"));
                        }
                    });
                }
                // The timer is stopped only after the error has been raised or posted, and then
                // the builder's listener is told about the timeout.
                watch.stop();
                timeoutListener.onSendTimeout();
                DyNetworkBusinessManager.logMessage("超时停止" + call.getRequest().getRequestId());
            }
        }).start();

        sendTime = System.currentTimeMillis();

        // Only "PB" and "JSON" send a frame. Any other data type falls through and returns false,
        // with the callbacks registered and the timer already running.
        switch (call.getRequest().getDataType()) {
            case "PB":
                ByteString requestPb = SendParse.buildBinaryRequest(call.getRequest().getPath(), call.getRequest().getRequestId(), null, call.getRequest().getData());
                DyNetworkBusinessManager.logMessage(" 调用到发送请求耗时：" + (long) (sendTime - time1) + "毫秒");
                return result = webSocket.send(ByteString.of(requestPb.toByteArray()));
            case "JSON":
                // The text frame also carries the URL, which the binary frame leaves out.
                String json = SendParse.buildTextRequest(call.getRequest().getUrl(), call.getRequest().getPath(), call.getRequest().getRequestId(), null, call.getRequest().getData());
                DyNetworkBusinessManager.logMessage(" 调用到发送请求耗时：" + (long) (sendTime - time1) + "毫秒");
                return result = webSocket.send(json);
        }

        return result;
    }


    /**
     * 文本接受到数据回调
     *
     * @param text 数据
     */
    public void onTextMessage(String text) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, "69bd096f", new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        DyNetworkBusinessManager.logMessage("发送请求到响应耗时：" + (long) (Long.valueOf(System.currentTimeMillis()) - sendTime) + "毫秒");
        // A null text cannot be tied to any request, so status 600 goes to the latest call and
        // callback.
        if (text == null) {
            call.setState(600);
            call.setRequestId("receive is null");
            receiveCallback.onError(call, new ReceiveNullException("receive is null"));
            return;
        }
        final Long startTime = System.currentTimeMillis();
        // The listener receives payload entries and meta entries; the second meta entry is read as
        // the request id.
        ReceiveParse.parse(text, new IParseListener() {

            private PatchRedirect patchRedirect;

            @Override
            public void onParseSuccess(String[] postResults, String[] medata) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{postResults, medata}, this, patchRedirect, false, "0a165659", new Class[]{String[].class, String[].class}, Void.TYPE);
                if (proxyResult.isSupport) {
                    return;
                }
                for (Map.Entry entry : callbacksById.entrySet()) {
                    String key = (String) entry.getKey();
                    if (key.equals(medata[1])) {
                        // The call answered is the one the timer was configured with, not the call
                        // field, so a reply to an older request updates its own call.
                        final DYWebSocketTimerWatch watch = timersById.remove(medata[1]);
                        watch.stop();
                        final DYWebSocketCall call = watch.getCall();
                        final DYWebSocketReceiveCallback callback = callbacksById.get(medata[1]);
                        // The last postResults entry is taken as the payload, and the matched
                        // callback does the parsing.
                        final DYWebSocketReceiver receiver = callback.parseReceiver(postResults[postResults.length - 1]);
                        DyNetworkBusinessManager.logMessage("协议解析耗时：" + (long) (Long.valueOf(System.currentTimeMillis()) - startTime) + "毫秒");
                        final Long convertTime;
                        if (receiver != null) {
                            convertTime = System.currentTimeMillis();
                            // An error of 0 means success; any other value becomes onError, with
                            // receiver.msg used as both the exception message and the request id
                            // text.
                            if (receiver.error == 0) {
                                // A success with null data calls neither onMessage nor onError.
                                final Object data = receiver.data;
                                // Posting happens only when switchThread is set and the reply
                                // arrived off the main looper; otherwise the callback runs on the
                                // current thread.
                                if (switchThread && Looper.myLooper() != Looper.getMainLooper()) {
                                    mainHandler.post(new Runnable() {

                                        private PatchRedirect patchRedirect;

                                        @Override
                                        public void run() {
                                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8ea3ea0c", new Class[0], Void.TYPE);
                                            if (proxyResult.isSupport) {
                                                return;
                                            }
                                            if (data != null) {
                                                Long after1SwitchThreadTime = System.currentTimeMillis();

                                                callback.onMessage(call, data);
                                                DyNetworkBusinessManager.logMessage("线程切换的耗时：" + (long) (after1SwitchThreadTime - convertTime) + "毫秒");
                                            }

                                        }
                                    });
                                } else {
                                    if (data != null) {
                                        callback.onMessage(call, data);
                                        DyNetworkBusinessManager.logMessage("回调给UI耗时" + (long) (System.currentTimeMillis() - convertTime) + "毫秒");
                                    }
                                }
                            } else {
                                if (switchThread && Looper.myLooper() != Looper.getMainLooper()) {
                                    DyNetworkBusinessManager.logMessage("thread change start time：" + convertTime);
                                    mainHandler.post(new Runnable() {

                                        private PatchRedirect patchRedirect;

                                        @Override
                                        public void run() {
                                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9bfde936", new Class[0], Void.TYPE);
                                            if (proxyResult.isSupport) {
                                                return;
                                            }
                                            Long switchTime = System.currentTimeMillis();
                                            DyNetworkBusinessManager.logMessage("线程切换的耗时：" + (long) (switchTime - convertTime) + "毫秒");
                                            DyNetworkBusinessManager.logMessage("thread change end time：" + switchTime);
                                            call.setState(receiver.error);
                                            call.setRequestId(receiver.msg);
                                            callback.onError(call, new ReceiveNullException(receiver.msg));
                                        }
                                    });
                                } else {
                                    call.setState(receiver.error);
                                    call.setRequestId(receiver.msg);
                                    callback.onError(call, new ReceiveNullException(receiver.msg));
                                }
                            }
                        } else {
                            // A null receiver means parsing produced nothing. This error is raised
                            // on the current thread even when switchThread is set.
                            call.setState(600);
                            call.setRequestId("receive is null");
                            callback.onError(call, new ReceiveNullException("receive is null"));
                        }
                        // The id entry is removed after dispatch, and the callbacksByCall entry
                        // for this call is left in place. The break stops at the first match.
                        callbacksById.remove(medata[1]);
                        break;
                    }
                }
            }

            @Override
            public void onParseError(int code, String msg, Throwable e) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(code), msg, e}, this, patchRedirect, false, "f68f33b7", new Class[]{int.class, String.class, Throwable.class}, Void.TYPE);
                if (proxyResult.isSupport) {
                    return;
                }
                call.setState(code);
                call.setRequestId(msg);
                receiveCallback.onError(call, new Exception(e));

            }
        });

    }


    /**
     * 二进制接受到数据回调
     *
     * @param bytes 数据
     */
    public void onBinaryMessage(ByteString bytes) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bytes}, this, patchRedirect, false, "bdc0bb05", new Class[]{ByteString.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        DyNetworkBusinessManager.logMessage("发送请求到响应耗时：" + (long) (Long.valueOf(System.currentTimeMillis()) - sendTime) + "毫秒");

        // As in the text path, a null frame reports status 600 to the latest call and callback.
        if (bytes == null) {
            call.setState(600);
            call.setRequestId("receive is null");
            receiveCallback.onError(call, new ReceiveNullException("receive is null"));
            return;
        }
        final Long start = System.currentTimeMillis();
        try {
            // Decoding, matching and any callbacks run on this thread all sit inside this try, so
            // an exception thrown by onMessage or onError here also ends in the failure branch
            // below.
            WsMessage wsMessage = WsMessage.ADAPTER.decode(bytes);
            // meta is decoded with the platform default charset. It is the request id that picks
            // the call and its timer, and the key removed from callbacksById after dispatch.
            String endKey = new String(wsMessage.meta.toByteArray());

            // Matches only the call whose request id the reply carries and whose callback is still
            // registered, so a reply after that call's timeout is ignored.
            for (Map.Entry callbackEntry : callbacksByCall.entrySet()) {
                DYWebSocketCall key = (DYWebSocketCall) callbackEntry.getKey();
                if (endKey.equals(key.getRequest().getRequestId())) {
                    final DYWebSocketCall call = key;
                    // The timer is stopped and dropped before any callback runs.
                    timersById.remove(endKey).stop();
                    // Removing the entry here means a duplicate reply with the same id finds
                    // nothing on its way through the loop.
                    final DYWebSocketReceiveCallback callback = callbacksByCall.remove(call);
                    final Integer statusCode = wsMessage.status_code;
                    Long convertTime1 = System.currentTimeMillis();
                    // Comparing through Integer.valueOf(200).equals treats a missing status_code
                    // as a failure instead of throwing on unboxing. For example, a status_code of
                    // 503 gives onError with state 503, while 200 goes on to parse the payload.
                    if (!Integer.valueOf(200).equals(statusCode)) {
                        if (switchThread && Looper.myLooper() != Looper.getMainLooper()) {
                            mainHandler.post(new Runnable() {

                                private PatchRedirect patchRedirect;

                                @Override
                                public void run() {
                                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "38e83f3e", new Class[0], Void.TYPE);
                                    if (proxyResult.isSupport) {
                                        return;
                                    }
                                    Long convertTime2 = System.currentTimeMillis();
                                    call.setState(statusCode);
                                    callback.onError(call, new WebSocktWayException("websocket way exception"));
                                    DyNetworkBusinessManager.logMessage("线程切换的耗时：" + (long) (convertTime2 - convertTime1) + "毫秒");
                                }
                            });
                        } else {
                            call.setState(statusCode);
                            callback.onError(call, new WebSocktWayException("websocket way exception"));
                            DyNetworkBusinessManager.logMessage("回调给UI耗时" + (long) (System.currentTimeMillis() - convertTime1) + "毫秒");
                        }
                        DyNetworkBusinessManager.logMessage("WebSocket'way exception，statusCode = " + statusCode);
                        // This return skips the callbacksById removal at the end, so the id stays
                        // registered after a non-200 reply.
                        return;
                    }
                    // The payload bytes are turned into text with the platform default charset.
                    String receiveData = new String(wsMessage.payload.toByteArray());
                    DyNetworkBusinessManager.logMessage(" response = " + receiveData);
                    final DYWebSocketReceiver receiver = callback.parseReceiver(receiveData);
                    DyNetworkBusinessManager.logMessage("协议解析耗时：" + (long) (Long.valueOf(System.currentTimeMillis()) - start) + "毫秒");
                    final Long convertTime;
                    // Unlike the text path, receiver.error is not checked here: onMessage runs
                    // with whatever data came back, after error and msg have been copied into the
                    // call.
                    if (receiver != null) {
                        convertTime = System.currentTimeMillis();
                        final Object data = receiver.data;
                        if (switchThread && Looper.myLooper() != Looper.getMainLooper()) {
                            mainHandler.post(new Runnable() {

                                private PatchRedirect patchRedirect;

                                @Override
                                public void run() {
                                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c0225c82", new Class[0], Void.TYPE);
                                    if (proxyResult.isSupport) {
                                        return;
                                    }
                                    Long switchTime = System.currentTimeMillis();
                                    call.setState(receiver.error);
                                    call.setRequestId(receiver.msg);
                                    callback.onMessage(call, data);
                                    DyNetworkBusinessManager.logMessage("线程切换的耗时：" + (long) (switchTime - convertTime) + "毫秒");
                                }
                            });
                        } else {
                            call.setState(receiver.error);
                            call.setRequestId(receiver.msg);
                            callback.onMessage(call, data);
                            DyNetworkBusinessManager.logMessage("回调给UI耗时" + (long) (System.currentTimeMillis() - convertTime) + "毫秒");
                        }
                    } else {
                        // A null receiver reports status 600 on the current thread, whatever
                        // switchThread says.
                        call.setState(600);
                        call.setRequestId("receive is null");
                        callback.onError(call, new ReceiveNullException("receive is null"));
                    }
                    callbacksById.remove(endKey);
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure reports status 400 to the latest call and callback, not to the call
            // whose reply failed; if the failure came after a match, that call's callback has
            // already left callbacksByCall.
            e.printStackTrace();
            DyNetworkBusinessManager.logMessage("协议解析异常，耗时：" + (long) (Long.valueOf(System.currentTimeMillis()) - start) + "毫秒");
            call.setState(400);
            call.setRequestId("request failure");
            receiveCallback.onError(call, new ReceiveFailureException("request failure"));
        }
    }

    /**
     * Only callbacksById is emptied. callbacksByCall and timersById keep their entries, and no
     * timer is stopped here. Returns OkHttp's close result, which is false if the socket was
     * already closing or closed.
     */
    public boolean close(int code, @Nullable String reason) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(code), reason}, this, patchRedirect, false, "34a30961", new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }
        if (callbacksById != null) callbacksById.clear();
        return webSocket.close(code, reason);
    }

    public final WebSocket webSocket;

    /**
     * Drops the OkHttp connection at once, without a close handshake, and leaves all three maps
     * and any running timers as they are.
     */
    public void cancel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "bdc8ed68", new Class[0], Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        webSocket.cancel();
    }

    @Deprecated
    public void send(String url, String token, Map<String, String> headers, String path, T1 data, String requestId, boolean switchThread, DYWebSocketReceiveCallback<T2> callback) {

    }


    /**
     * Unset fields default to null and false; build replaces the static instance through create
     * and obtain.
     */
    public static class Builder {

        public static PatchRedirect patchRedirect;
        public WebSocket webSocket;
        public boolean switchThread;
        public ISendTimeoutListener timeoutListener;

        public Builder setWebSocket(WebSocket webSocket) {
            this.webSocket = webSocket;
            return this;
        }

        public Builder setSwitchThread(boolean switchThread) {
            this.switchThread = switchThread;
            return this;
        }

        public Builder setTimeoutListener(ISendTimeoutListener timeoutListener) {
            this.timeoutListener = timeoutListener;
            return this;
        }

        /**
         * Each build makes a new DYWebSocket around the same socket reference, so two builds from
         * one builder do not share maps or timers.
         */
        public DYWebSocket build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f64eaf2b", new Class[0], DYWebSocket.class);
            if (proxyResult.isSupport) {
                return (DYWebSocket) proxyResult.result;
            }
            return DYWebSocket.create(this);
        }
    }

    /**
     * ReceiveParse reports through this listener. onParseSuccess must supply at least two meta
     * entries and one payload entry, since medata[1] and the last postResults entry are read.
     */
    public interface IParseListener {

        public static PatchRedirect patchRedirect = null;

        void onParseSuccess(String[] postResults, String[] medata);

        void onParseError(int code, String msg, Throwable e);
    }
}

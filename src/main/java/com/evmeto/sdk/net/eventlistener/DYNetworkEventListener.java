/*
 * OkHttp event callbacks record phase start times and, at each phase end, the elapsed time, into a
 * NetworkInfo kept per Call. The map is concurrent because one listener may see many calls on many
 * threads. The call's start and end use wall-clock time, while phases use
 * SystemClock.elapsedRealtime, which keeps counting through clock changes. callEnd or callFailed
 * removes the entry and hands it to the analysis listener, and connectEnd reports each new
 * connection at once.
 */
package com.evmeto.sdk.net.eventlistener;

import android.content.Context;
import android.os.SystemClock;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Measures each call of the client it is set on and hands the measures to the analysis listener
 * when the call ends; each connection made is reported as it is made.
 */
public class DYNetworkEventListener extends EventListener {
    public final Context context;
    /**
     * Read at connectEnd and at call end. When it is null, measures are still collected but
     * reported to nobody.
     */
    public AnalysisListener analysisListener;
    private final Map<Call, NetworkInfo> calls = new ConcurrentHashMap<>();

    public DYNetworkEventListener(Context context) {
        this.context = context;
    }

    public void setAnalysisListener(AnalysisListener analysisListener) {
        this.analysisListener = analysisListener;
    }

    private static long now() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Creates the entry on first use, so an event that arrives before callStart still gets a
     * record.
     */
    private NetworkInfo info(Call call) {
        NetworkInfo info = calls.get(call);
        if (info == null) {
            info = new NetworkInfo();
            calls.put(call, info);
        }
        return info;
    }

    @Override
    public void callStart(Call call) {
        NetworkInfo info = info(call);
        info.startTime = System.currentTimeMillis();
        info.url = call.request().url().toString();
        info.method = call.request().method();
        // Without a context, netType stays 0, which is DYTelephonyManager's TYPE_NONE.
        if (context != null) {
            info.netType = DYTelephonyManager.getNetType(context);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        info(call).dnsStart = now();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<java.net.InetAddress> inetAddressList) {
        NetworkInfo info = info(call);
        // Like every phase end, this subtracts the start stored by the matching start event. A
        // phase that repeats, as with redirects or retries, keeps only its latest time.
        info.dnsTime = now() - info.dnsStart;
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        NetworkInfo info = info(call);
        info.connectStart = now();
        // An unresolved address leaves serverIp null, to be filled from the socket in
        // connectionAcquired.
        info.serverIp = inetSocketAddress.getAddress() != null ? inetSocketAddress.getAddress().getHostAddress() : null;
    }

    @Override
    public void secureConnectStart(Call call) {
        info(call).secureStart = now();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        NetworkInfo info = info(call);
        info.secureConnectTime = now() - info.secureStart;
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        NetworkInfo info = info(call);
        info.connectTime = now() - info.connectStart;
        info.protocol = String.valueOf(protocol);
        // onConnect gets the request URL and the address chosen at connectStart, one report per
        // connection made rather than per call.
        if (analysisListener != null) {
            analysisListener.onConnect(call.request().url().toString(), info.serverIp);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        NetworkInfo info = info(call);
        // A pooled connection skips the connect events, so the address and protocol are taken from
        // the connection here instead.
        if (info.serverIp == null && connection.socket().getInetAddress() != null) {
            info.serverIp = connection.socket().getInetAddress().getHostAddress();
        }
        info.protocol = String.valueOf(connection.protocol());
    }

    @Override
    public void requestHeadersStart(Call call) {
        info(call).requestHeadersStart = now();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        NetworkInfo info = info(call);
        info.requestHeadersTime = now() - info.requestHeadersStart;
    }

    @Override
    public void requestBodyStart(Call call) {
        info(call).requestBodyStart = now();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        NetworkInfo info = info(call);
        info.requestBodyTime = now() - info.requestBodyStart;
        // byteCount is the body size OkHttp reports, so headers are not counted.
        info.requestSize = byteCount;
    }

    @Override
    public void responseHeadersStart(Call call) {
        info(call).responseHeadersStart = now();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        NetworkInfo info = info(call);
        info.responseHeadersTime = now() - info.responseHeadersStart;
        // statusCode stays 0 if no response headers arrive.
        info.statusCode = response.code();
    }

    @Override
    public void responseBodyStart(Call call) {
        info(call).responseBodyStart = now();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        NetworkInfo info = info(call);
        info.responseBodyTime = now() - info.responseBodyStart;
        info.responseSize = byteCount;
    }

    @Override
    public void callEnd(Call call) {
        finish(call, null);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        finish(call, ioe);
    }

    private void finish(Call call, IOException error) {
        // Removing the entry means a call is reported once and the map keeps no ended calls; a
        // second end event finds null and does nothing.
        NetworkInfo info = calls.remove(call);
        if (info == null) {
            return;
        }
        info.endTime = System.currentTimeMillis();
        // error stays null for a call that ended normally.
        info.error = error;
        if (analysisListener != null) {
            analysisListener.onNetworkInfo(info);
        }
    }
}

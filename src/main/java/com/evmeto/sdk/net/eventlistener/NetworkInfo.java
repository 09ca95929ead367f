/*
 * Plain holder whose package-private fields DYNetworkEventListener fills during a call; its
 * getters let the analysis listener read them afterwards. startTime and endTime are wall-clock ms,
 * while the phase fields are elapsed-clock ms.
 */
package com.evmeto.sdk.net.eventlistener;

/**
 * One request's measures: times of each phase in ms (-1 when a phase did not happen), sizes,
 * address, status and error.
 */
public class NetworkInfo {
    long startTime;
    long endTime;
    /**
     * Phase starts and durations begin at -1, so a phase whose events never fired reads -1 instead
     * of 0. The starts are used only to compute durations.
     */
    long dnsStart = -1;
    long dnsTime = -1;
    long connectStart = -1;
    long connectTime = -1;
    long secureStart = -1;
    long secureConnectTime = -1;
    long requestHeadersStart = -1;
    long requestHeadersTime = -1;
    long requestBodyStart = -1;
    long requestBodyTime = -1;
    long responseHeadersStart = -1;
    long responseHeadersTime = -1;
    long responseBodyStart = -1;
    long responseBodyTime = -1;
    /**
     * Sizes and statusCode start at 0 and stay there when no body or response is seen.
     */
    long requestSize;
    long responseSize;
    int netType;
    int statusCode;
    String url;
    String method;
    String serverIp;
    String protocol;
    Throwable error;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Spans callStart to callEnd or callFailed. Example: startTime 1000 and endTime 1250 give 250
     * ms.
     */
    public long getTotalTime() {
        return endTime - startTime;
    }

    public long getDnsTime() {
        return dnsTime;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public long getSecureConnectTime() {
        return secureConnectTime;
    }

    public long getRequestHeadersTime() {
        return requestHeadersTime;
    }

    public long getRequestBodyTime() {
        return requestBodyTime;
    }

    public long getResponseHeadersTime() {
        return responseHeadersTime;
    }

    public long getResponseBodyTime() {
        return responseBodyTime;
    }

    public long getRequestSize() {
        return requestSize;
    }

    public long getResponseSize() {
        return responseSize;
    }

    public int getNetType() {
        return netType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getServerIp() {
        return serverIp;
    }

    public String getProtocol() {
        return protocol;
    }

    /**
     * Null when the call ended normally; otherwise the IOException passed to callFailed.
     */
    public Throwable getError() {
        return error;
    }
}

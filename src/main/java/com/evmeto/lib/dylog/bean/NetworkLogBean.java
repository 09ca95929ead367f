/*
 * Mutable record of one request's timing and details. Durations are longs, while TLSTime is a
 * string, and every field stays null or zero until set.
 */
package com.evmeto.lib.dylog.bean;

/**
 * One network request, as the net SDK's adapter fills it and NetworkLog writes it. Times are in
 * milliseconds; -1 means not measured.
 */
public class NetworkLogBean {
    public String netLib;
    public long startTime;
    public long endTime;
    /**
     * Set on its own; nothing in this class derives it from startTime and endTime.
     */
    public long totalTime;
    public long dnsTime;
    public long connectTime;
    public long requestTime;
    public long responseTime;
    public String netType;
    public String url;
    public int statusCode;
    public String method;
    public String serverIp;
    public long requestSize;
    public long responseSize;
    public String error;
    public String operator;
    public String requestHeader;
    public String responseHeader;
    public String locDNS;
    public String cdn;
    public String TLSTime;
    public String errorCode;
    public String protocol;
    public long secureConnectTime;
}

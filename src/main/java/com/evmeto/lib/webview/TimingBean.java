/*
 * Plain data holder with public mutable fields. The navigation timing values are long because
 * performance.timing reports milliseconds since the epoch, which overflow an int.
 */
package com.evmeto.lib.webview;

/**
 * A page's load timing (the page's performance.timing, plus the app's own fields) handed to
 * the H5AnalysisListener.
 */
public class TimingBean {
    public String url;
    public int errorCode;
    public long prepareTime;
    public long navigationStart;
    public long fetchStart;
    public long domainLookupStart;
    public long domainLookupEnd;
    public long connectStart;
    public long connectEnd;
    public long requestStart;
    public long responseStart;
    public long responseEnd;
    public long domInteractive;
    public long domContentLoadedEventEnd;
    public long domComplete;
    public long loadEventEnd;
}

/*
 * A mutable record: module and start time are fixed at creation, and the other times and flags are
 * filled in as the load goes on.
 */
package com.evmeto.sdk.rn.performance;

/**
 * The timings PerformanceMonitor keeps for one RN page load (elapsed-realtime milliseconds).
 */
public class LoadTimeInfo {
    public final String module;
    public long startTime;
    /**
     * Times that are never set stay 0, Java's default.
     */
    public long bundleReadyTime;
    public long jsStartTime;
    public long firstRenderTime;
    public long loadEndTime;
    public long finishTime;
    /** 2: bundle ready, 1: downloaded, 0: neither. */
    public int cacheState;
    public boolean frameworkUnavailable;
    public boolean success;
    public boolean openedByActivity;

    public LoadTimeInfo(String module, long startTime) {
        this.module = module;
        this.startTime = startTime;
    }
}

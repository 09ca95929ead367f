/*
 * Measures wall-clock time between paired startTiming and endTiming calls keyed by a name, logging
 * the elapsed milliseconds at debug level. It does nothing while disabled, which is the default.
 */
package com.geetest.onelogin.util;

import java.util.HashMap;
import java.util.Map;

public class TimeTracker {
    public volatile static TimeTracker instance;
    public Map<String, Timing> timings = new HashMap<>();
    public boolean enabled = false;

    public static TimeTracker getInstance() {
        if (instance == null) {
            synchronized (TimeTracker.class) {
                if (instance == null) {
                    instance = new TimeTracker();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static class Timing {
        public long startTime;
        public long endTime;

        public Timing(long startTime) {
            this.startTime = startTime;
        }

        public long getElapsed() {
            return endTime - startTime;
        }
    }

    public void startTiming(String method) {
        if (enabled) {
            // A second start with the same key replaces the earlier start time.
            timings.put(method, new Timing(System.currentTimeMillis()));
        }
    }

    public void endTiming(String method) {
        // Nothing is logged without a prior start or if tracking was disabled in between. For
        // example, a start at 1000 ms and an end at 1250 ms log timeElapsed=250ms and remove the
        // entry.
        if (enabled && timings.containsKey(method)) {
            Timing timing = timings.get(method);
            timing.endTime = System.currentTimeMillis();
            Logger2.logDebug("Method: " + method + " timeElapsed=" + timing.getElapsed() + "ms");
            timings.remove(method);
        }
    }
}

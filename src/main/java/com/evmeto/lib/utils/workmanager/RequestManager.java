/*
 * Collects the Futures of work posted through it to the shared DYWorkManager, so that cancelAll
 * can cancel them together. Delayed posts are one-shot, since they pass period 0.
 */
package com.evmeto.lib.utils.workmanager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Work posted for one context (an activity or the application); DYWorkManager.release cancels
 * what is still pending when the activity goes.
 */
public class RequestManager {
    private final DYWorkManager manager;
    private final List<Future<?>> pending = new ArrayList<>();

    public RequestManager(DYWorkManager manager) {
        this.manager = manager;
    }

    public synchronized void postDelayed(NamedRunnable runnable, long delayMillis) {
        pending.add(manager.schedule(runnable, delayMillis, 0));
    }

    public synchronized void submit(NamedRunnable runnable) {
        pending.add(manager.submit(runnable));
    }

    public synchronized void cancelAll() {
        for (Future<?> future : pending) {
            // false lets work that has already started run to its end; only work not yet begun is
            // stopped. Futures that are already done ignore the cancel.
            future.cancel(false);
        }
        pending.clear();
    }
}

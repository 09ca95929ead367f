/*
 * Holds three lazily created executors and routes work to them. submit goes to an unbounded cached
 * pool, enqueue to a single worker with an unbounded FIFO queue, and schedule to a two-thread
 * scheduled pool, as one-shot or fixed-rate work. The getters are synchronized, so concurrent
 * first calls create each pool only once.
 */
package com.evmeto.lib.utils.workmanager;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The work manager's threads: a growing pool for work run at once (executorService), one thread
 * for work run in order (executorServiceQueue) and a timer pool for delayed and repeated work.
 * Each pool is made on first use.
 */
public class Dispatcher {
    public ThreadPoolExecutor executorService;
    public ThreadPoolExecutor executorServiceQueue;
    public ScheduledThreadPoolExecutor scheduledService;

    public synchronized ThreadPoolExecutor executorService() {
        if (executorService == null) {
            // No core threads and a SynchronousQueue: each task goes to an idle thread or starts a
            // new one, with no upper limit. Idle threads end after 60 seconds.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>());
        }
        return executorService;
    }

    public synchronized ThreadPoolExecutor executorServiceQueue() {
        if (executorServiceQueue == null) {
            // One thread and an unbounded queue, so tasks run one at a time in submission order.
            executorServiceQueue = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        }
        return executorServiceQueue;
    }

    public synchronized ScheduledThreadPoolExecutor scheduledService() {
        if (scheduledService == null) {
            scheduledService = new ScheduledThreadPoolExecutor(2);
        }
        return scheduledService;
    }

    public Future<?> submit(NamedRunnable runnable) {
        return executorService().submit(runnable);
    }

    public Future<?> enqueue(NamedRunnable runnable) {
        return executorServiceQueue().submit(runnable);
    }

    /**
     * Runs after delayMillis, then every periodMillis when that is above 0.
     */
    public Future<?> schedule(NamedRunnable runnable, long delayMillis, long periodMillis) {
        // With a period above 0, runs start at delay, delay+period, delay+2·period; for example,
        // 1000 and 5000 run at 1 s, 6 s and 11 s. A run that overruns delays the next one rather
        // than overlapping it. A run that throws stops the repeats.
        return periodMillis > 0
                ? scheduledService().scheduleAtFixedRate(runnable, delayMillis, periodMillis, TimeUnit.MILLISECONDS)
                : scheduledService().schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}

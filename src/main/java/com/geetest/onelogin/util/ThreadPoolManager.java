/*
 * Singleton holding two executors that share the OneLogin thread factory: a fixed pool of 15
 * threads for one-off tasks and a 5-thread scheduler. The instance is built through the holder
 * class on the first getInstance call.
 */
package com.geetest.onelogin.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    public ThreadPoolExecutor executor;
    public ScheduledExecutorService scheduler;

    public static class InstanceHolder {
        public static final ThreadPoolManager instance = new ThreadPoolManager();

        public static ThreadPoolManager getInstance() {
            return instance;
        }
    }

    public static ThreadPoolManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private ThreadPoolManager() {
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        // Core and maximum sizes are both 15 and the queue is unbounded, so tasks beyond 15 wait
        // in the queue rather than being rejected, and the zero keep-alive does not affect core
        // threads.
        this.executor = new ThreadPoolExecutor(
                15,
                15,
                0L,
                TimeUnit.MILLISECONDS,
                workQueue,
                OneLoginThreadFactory.getThreadFactory()
        );
        this.scheduler = Executors.newScheduledThreadPool(
                5,
                OneLoginThreadFactory.getThreadFactory()
        );
    }

    public void execute(Runnable command) {
        if (command != null) {
            try {
                // Null commands are skipped; a rejection, such as one after shutdown, is caught
                // and printed rather than thrown.
                executor.execute(command);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

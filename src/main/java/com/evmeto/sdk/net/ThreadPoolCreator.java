/*
 * Creates bounded thread pools whose threads carry a readable name prefix. createThreadPool pairs
 * a 1000-slot queue with caller-runs rejection. DefaultThreadFactory numbers both pools and
 * threads, so names stay distinct even when two pools share a prefix.
 */
package com.evmeto.sdk.net;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolCreator {
    public static PatchRedirect patchRedirect;

    public static ThreadPoolExecutor createThreadPool(
            String threadPrefix,
            int corePoolSize,
            int maxPoolSize) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{threadPrefix, new Integer(corePoolSize), new Integer(maxPoolSize)}, null, patchRedirect, true, "f6b3f6b8", new Class[]{String.class, Integer.TYPE, Integer.TYPE}, ThreadPoolExecutor.class);
        if (result.isSupport) {
            return (ThreadPoolExecutor) result.result;
        }
        // Threads beyond core are added only once the queue is full. With core 4 and max 8, the
        // 5th task queues; 4 running plus 1000 queued is 1004, so the 1005th task starts a 5th
        // thread. Once 8 threads run and 1000 tasks wait, the 1009th runs on the submitting
        // thread.
        return new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                1,
                TimeUnit.SECONDS, // keepAliveTime
                new LinkedBlockingQueue<Runnable>(1000), // workQueue
                new DefaultThreadFactory(threadPrefix), // threadFactory
                new ThreadPoolExecutor.CallerRunsPolicy()); // handler
    }

    public static class DefaultThreadFactory implements ThreadFactory {
        public static PatchRedirect patchRedirect;
        /**
         * Static, so every factory takes the next number: the first created gets pool 1, the next
         * pool 2.
         */
        public static final AtomicInteger poolNumber = new AtomicInteger(1);
        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        /**
         * Uses the security manager's thread group when one is installed, else the creating
         * thread's group. With prefix DY_OkHttpClientProvider_P and pool 1, names start with
         * DY_OkHttpClientProvider_P-pool-1-thread-.
         */
        public DefaultThreadFactory(String threadPrefix) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = threadPrefix + "-pool-" +
                    poolNumber.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{r}, this, patchRedirect, false, "a518a14f", new Class[]{Runnable.class}, Thread.class);
            if (result.isSupport) {
                return (Thread) result.result;
            }
            // The counter makes names end in -thread-1, -thread-2 and so on; a stack size of 0
            // leaves the size to the runtime.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // New threads inherit daemon status and priority from the thread that creates them,
            // which under CallerRunsPolicy or growth may be any thread; both are reset so pool
            // threads are non-daemon with normal priority.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}

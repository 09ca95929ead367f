/*
 * Lazily creates one shared ThreadFactory using double-checked locking on the volatile field. Its
 * threads are named "OneLogin" plus the first three characters of a random UUID, so names can
 * repeat. Each thread sends uncaught exceptions to the ThreadExceptionHandlers instance.
 */
package com.geetest.onelogin.util;

import com.geetest.common.support.NonNull;

import java.util.UUID;
import java.util.concurrent.ThreadFactory;

public class OneLoginThreadFactory {

    public static volatile ThreadFactory threadFactory;

    public static ThreadFactory getThreadFactory() {
        if (threadFactory == null) {
            synchronized (OneLoginThreadFactory.class) {
                if (threadFactory == null) {
                    threadFactory = new ThreadFactory() {
                        @Override
                        public Thread newThread(@NonNull Runnable r) {
                            Thread thread = new Thread(r);
                            thread.setName("OneLogin" + UUID.randomUUID().toString().substring(0, 3));
                            thread.setUncaughtExceptionHandler(ThreadExceptionHandlers.getInstance());
                            return thread;
                        }
                    };
                }
            }
        }
        return threadFactory;
    }

}

/*
 * Runs RxJava work for the launcher through one shared worker that queues actions by due time and
 * runs them on a small pool of reused threads. The singleton's createWorker always hands out the
 * same InnerCachedThreadScheduler. Its enqueue puts each action in a priority queue and starts the
 * head on a ThreadWorker. When that ScheduledAction is unsubscribed, the worker is stamped with
 * the current time, returned to the idle queue, and the next queued action is drained onto it. An
 * evictor, run every keep-alive period, unsubscribes idle workers whose stamp has passed and shuts
 * itself down once no workers remain.
 */
package com.evmeto.sdk.net.utils.scheduler;

import android.os.Looper;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.internal.schedulers.NewThreadWorker;
import rx.internal.schedulers.ScheduledAction;
import rx.subscriptions.Subscriptions;

public final class LauncherScheduler extends Scheduler {

    public static PatchRedirect patchRedirect;
    public static final String TAG = "LauncherScheduler";

    public static final long KEEP_ALIVE_SECONDS = 60L;
    public static final AtomicInteger threadCounter = new AtomicInteger(0);

    /**
     * Cap on live ThreadWorkers that obtainWorker checks against busyWorkers, which keeps every
     * created worker until eviction. With 1, all actions share one thread and run in due-time
     * order.
     */
    public static int maxThreads = 1;

    public static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    /**
     * When PatchProxy reports support, its result replaces the method body, and the same guard
     * opens most methods below. Otherwise the lazily built singleton is returned.
     */
    public static LauncherScheduler getInstance() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "09f2df0d", new Class[0], LauncherScheduler.class);
        if (proxy.isSupport) {
            return (LauncherScheduler) proxy.result;
        }

        return LazyHolder.getInstance();
    }

    /**
     * The single worker behind this scheduler, so every caller of createWorker shares one queue
     * and one thread cap.
     */
    public final InnerCachedThreadScheduler cachedWorker = new InnerCachedThreadScheduler(
            new LauncherThreadFactory("LauncherSingleThreadScheduler-"), KEEP_ALIVE_SECONDS, KEEP_ALIVE_UNIT);

    @Override
    public Worker createWorker() {
        return cachedWorker;
    }

    private LauncherScheduler() {
        MasterLog.info(TAG, "new LauncherScheduler():" + this + " " + cachedWorker);
    }

    /**
     * INSTANCE is built when this holder class is first initialised, which getInstance triggers.
     * The JVM's class initialisation makes that happen once, even across threads.
     */
    public static class LazyHolder {

        public static PatchRedirect patchRedirect;
        public static final LauncherScheduler INSTANCE = new LauncherScheduler();

        public static LauncherScheduler getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The AtomicLong it extends is the thread-number counter, so names run prefix1, prefix2, and
     * so on.
     */
    public final class LauncherThreadFactory extends AtomicLong implements ThreadFactory {
        public static PatchRedirect patch$Redirect;

        public final String prefix;

        public LauncherThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(final Runnable runnable) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{runnable}, this, patch$Redirect, false, "b75e8cd9", new Class[]{Runnable.class}, Thread.class);
            if (proxy.isSupport) {
                return (Thread) proxy.result;
            }

            Runnable r = new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {

                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2d76cb09", new Class[0], void.class);
                    if (proxy.isSupport) {
                        return;
                    }

                    // Lowers the thread to Android's background priority before the wrapped task
                    // runs, so queued work yields to foreground threads.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    runnable.run();
                }
            };
            Thread thread = new Thread(r, prefix + incrementAndGet());
            // Daemon threads do not keep the process's JVM alive.
            thread.setDaemon(true);
            return thread;
        }
    }

    /**
     * Delays an action by sleeping on the worker thread itself. With maxThreads at 1, later queued
     * actions wait behind the sleep.
     */
    public static class SleepingAction implements Action0 {
        public static PatchRedirect patchRedirect;

        public final Action0 action;
        public final Worker worker;
        public final long scheduledTime;

        public SleepingAction(Action0 action, Worker worker, long scheduledTime) {
            this.action = action;
            this.worker = worker;
            this.scheduledTime = scheduledTime;
        }

        @Override
        public void call() {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9d239456", new Class[0], void.class);
            if (proxy.isSupport) {
                return;
            }

            if (worker.isUnsubscribed()) {
                return;
            }

            // Both times are in milliseconds from worker.now(). For example, a scheduledTime of
            // 10500 checked at 10200 sleeps 300 ms, while a time already passed gives delay ≤ 0
            // and runs at once.
            long delay = scheduledTime - worker.now();
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and gives up, since an interrupt means the
                    // action was cancelled.
                    Thread.currentThread().interrupt();
                    return;
                }
            }

            // Rechecked after sleeping, since the worker may have been unsubscribed during the
            // wait.
            if (worker.isUnsubscribed()) {
                return;
            }

            action.call();
        }
    }

    /**
     * Queue entry ordered by execTime, with the enqueue sequence breaking ties.
     */
    public static final class TimedAction implements Comparable {
        public static PatchRedirect patchRedirect;
        public final Action0 action;
        public final Long execTime;
        public final int sequence;

        public TimedAction(Action0 action, Long execTime, int sequence) {
            this.action = action;
            this.execTime = execTime;
            this.sequence = sequence;
        }

        public int compareWith(TimedAction that) {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{that}, this, patchRedirect, false, "75b5cc64", new Class[]{TimedAction.class}, int.class);
            if (proxy.isSupport) {
                return (int) proxy.result;
            }

            final int result = execTime.compareTo(that.execTime);
            // Equal times fall back to sequence, so entries at 1000 with sequences 3 and 4 run in
            // that order, first in, first out.
            return result == 0 ? compare(sequence, that.sequence) : result;
        }

        @Override
        public int compareTo(Object that) {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{that}, this, patchRedirect, false, "5b3a7519", new Class[]{Object.class}, int.class);
            if (proxy.isSupport) {
                return (int) proxy.result;
            }

            // Casts without a type check, so only TimedAction instances may be compared, as the
            // PriorityBlockingQueue below does.
            return compareWith((TimedAction) that);
        }
    }

    /**
     * Better compare implementation avoiding overflow or boxing.
     *
     * @param x the first {@code int} to compare
     * @param y the second {@code int} to compare
     * @return the value {@code 0} if {@code x == y}; {@code -1} if
     * {@code x < y}; and {@code 1} if {@code x > y}
     */
    public static int compare(int x, int y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    /**
     * Worker that owns the action queue and the pool of ThreadWorkers, together with the evictor
     * that retires idle ones.
     */
    public static class InnerCachedThreadScheduler extends NewThreadWorker implements Subscription {
        public static PatchRedirect patchRedirect;

        /**
         * Supplies the tie-break sequence for each TimedAction, counting up from 1.
         */
        public final AtomicInteger counter = new AtomicInteger();

        /**
         * Released workers are appended in release order, so expiration times rise from head to
         * tail.
         */
        public final ConcurrentLinkedQueue<ThreadWorker> idleWorkers;

        /**
         * Gains a worker only when one is created and loses it only on eviction. Its size is
         * therefore the number of live workers, idle or running.
         */
        public final ConcurrentLinkedQueue<ThreadWorker> busyWorkers;

        public final PriorityBlockingQueue<TimedAction> scheduledActions = new PriorityBlockingQueue<TimedAction>();

        /**
         * Both the evictor's initial delay and its period: 60 s becomes 60,000,000,000 ns.
         */
        public final long keepAliveNanos;

        public final ThreadFactory threadFactory;

        /**
         * Null while no eviction task is running. startEvictor builds a new one when needed.
         */
        public ScheduledExecutorService evictor;

        public InnerCachedThreadScheduler(ThreadFactory threadFactory, long keepAliveTime, TimeUnit unit) {

            super(threadFactory);
            this.threadFactory = threadFactory;
            this.idleWorkers = new ConcurrentLinkedQueue<>();
            this.busyWorkers = new ConcurrentLinkedQueue<>();
            this.keepAliveNanos = unit.toNanos(keepAliveTime);

            // The evictor starts as soon as the worker exists, before any action is queued.
            startEvictor();
        }

        @Override
        public void unsubscribe() {

        }

        @Override
        public boolean isUnsubscribed() {
            return false;
        }

        private void shutdownEvictor() {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "cb846808", new Class[0], void.class);
            if (proxy.isSupport) {
                return;
            }

            evictor.shutdown();
            // Clearing the field lets a later startEvictor build a fresh executor after this one
            // stops.
            evictor = null;
        }

        public void evictExpiredWorkers() {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6c3893e2", new Class[0], void.class);
            if (proxy.isSupport) {
                return;
            }

            MasterLog.info(TAG, "evictExpiredWorkers in mainthread:" + (Looper.myLooper() == Looper.getMainLooper()));

            if (!idleWorkers.isEmpty()) {
                long now = now();

                for (ThreadWorker worker : idleWorkers) {

                    // Workers are stamped with their release time, so any worker idle at the time
                    // of a run counts as expired here.
                    if (worker.getExpirationTime() <= now) {
                        // remove returning false means another thread already took this worker
                        // through obtainWorker, so it is left alone.
                        if (idleWorkers.remove(worker)) {
                            // Also dropped from busyWorkers so that obtainWorker may create a
                            // replacement under the maxThreads cap.
                            busyWorkers.remove(worker);
                            MasterLog.info(TAG, busyWorkers.size() + " remove: " + worker + " " + this);
                            worker.unsubscribe();
                        }
                    } else {
                        // Queue is ordered with the worker that will expire first in the beginning, so when we find a
                        // non-expired worker we can stop evicting.
                        break;
                    }
                }
            }

            // Both queues empty means no worker is left, so the periodic task is stopped until a
            // worker is released again.
            if (idleWorkers.isEmpty() && busyWorkers.isEmpty()) {
                shutdownEvictor();
            }
        }

        @Override
        public Subscription schedule(Action0 action) {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{action}, this, patchRedirect, false, "c1ef6f36", new Class[]{Action0.class}, Subscription.class);
            if (proxy.isSupport) {
                return (Subscription) proxy.result;
            }

            // Immediate actions are due now and sort ahead of later delayed ones, but behind
            // earlier entries that are still queued.
            return enqueue(action, now());
        }

        @Override
        public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{action, delayTime, unit}, this, patchRedirect, false, "ff08b670", new Class[]{Action0.class, long.class, TimeUnit.class}, Subscription.class);
            if (proxy.isSupport) {
                return (Subscription) proxy.result;
            }

            // Due time in milliseconds. The same value is both the queue key and the
            // SleepingAction's wake time, so delayed work is ordered by when it falls due.
            final long execTime = now() + unit.toMillis(delayTime);
            return enqueue(new SleepingAction(action, this, execTime), execTime);
        }

        public final class ThreadWorker extends NewThreadWorker {

            public static PatchRedirect patchRedirect;
            /**
             * Zero until the worker is first released, after which it holds the release time used
             * by evictExpiredWorkers.
             */
            public long expirationTime = 0;

            public ThreadWorker(ThreadFactory threadFactory) {
                super(threadFactory);
            }

            public long getExpirationTime() {
                return expirationTime;
            }

            @Override
            public ScheduledAction scheduleActual(Action0 action, long delayTime, TimeUnit unit) {

                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{action, delayTime, unit}, this, patchRedirect, false, "2ff2d9ba", new Class[]{Action0.class, long.class, TimeUnit.class}, ScheduledAction.class);
                if (proxy.isSupport) {
                    return (ScheduledAction) proxy.result;
                }

                // The RxJava ScheduledAction unsubscribes its added subscriptions when the action
                // finishes or is cancelled, which triggers the release below.
                ScheduledAction scheduledAction = super.scheduleActual(action, delayTime, unit);

                scheduledAction.add(new Subscription() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void unsubscribe() {

                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ffe88c39", new Class[0], void.class);
                        if (proxy.isSupport) {
                            return;
                        }

                        // The stamp is set before the worker is offered, so the idle queue stays
                        // ordered by expiration time.
                        setExpirationTime(now());
                        getIdleWorkers(InnerCachedThreadScheduler.this).offer(ThreadWorker.this);
                        // Restarts the evictor if it shut down while no workers existed, so this
                        // newly idle worker can still be retired.
                        ensureEvictor(InnerCachedThreadScheduler.this);
                        // Passes the next queued action to a worker, usually this one taken back
                        // off the idle queue.
                        drainQueue(InnerCachedThreadScheduler.this);

                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return false;
                    }
                });

                return scheduledAction;
            }

            public void setExpirationTime(long expirationTime) {
                this.expirationTime = expirationTime;
            }
        }

        private synchronized void startEvictor() {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "12f5bce1", new Class[0], void.class);
            if (proxy.isSupport) {
                return;
            }

            // Synchronized with the null check so that concurrent callers create only one evictor
            // executor.
            if (evictor == null) {
                evictor = Executors.newScheduledThreadPool(1, new ThreadFactory() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public Thread newThread(Runnable r) {

                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{r}, this, patchRedirect, false, "30c4f5cd", new Class[]{Runnable.class}, Thread.class);
                        if (proxy.isSupport) {
                            return (Thread) proxy.result;
                        }

                        // Uses the same launcher factory, so the thread is daemon and runs at
                        // background priority. Its name ends up like prefix3 (Evictor).
                        Thread thread = InnerCachedThreadScheduler.getThreadFactory(InnerCachedThreadScheduler.this).newThread(r);
                        thread.setName(thread.getName() + " (Evictor)");
                        return thread;
                    }
                });
                // NewThreadWorker's helper, applied so that cancelled tasks can be removed from
                // the executor's queue.
                tryEnableCancelPolicy(evictor);
                // Fixed delay means each run starts one keep-alive period after the previous run
                // ends.
                evictor.scheduleWithFixedDelay(new Runnable() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void run() {

                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ca578f45", new Class[0], void.class);
                        if (proxy.isSupport) {
                            return;
                        }

                        evictExpiredWorkers();
                    }
                }, keepAliveNanos, keepAliveNanos, TimeUnit.NANOSECONDS);
            }
        }

        private Subscription enqueue(Action0 action, long execTime) {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{action, execTime}, this, patchRedirect, false, "50aa17eb", new Class[]{Action0.class, long.class}, Subscription.class);
            if (proxy.isSupport) {
                return (Subscription) proxy.result;
            }

            // The action is queued before a worker is sought, so it is never lost when no worker
            // is free.
            final TimedAction timedAction = new TimedAction(action, execTime, counter.incrementAndGet());
            scheduledActions.add(timedAction);
            final ThreadWorker threadWorker = obtainWorker();
            if (threadWorker != null) {
                // The head need not be the action just added. An earlier-due one is started first,
                // and the returned Subscription belongs to the action just added.
                TimedAction poll = scheduledActions.poll();
                if (poll != null) {
                    MasterLog.info(TAG, Thread.currentThread().getId() + " scheduleActual action : " + poll.sequence + " time :" + poll.execTime);
                    // Zero delay starts the action right away on the worker's thread. The unit is
                    // passed as null.
                    ScheduledAction started = threadWorker.scheduleActual(poll.action, 0L, null);
                    if (poll == timedAction) {
                        return started;
                    }
                } else {
                    // The queue was emptied by another thread after the add, so the worker goes
                    // back to idle. An already-unsubscribed subscription is returned because this
                    // action has been taken off the queue.
                    idleWorkers.offer(threadWorker);
                    return Subscriptions.unsubscribed();
                }
            }
            // Otherwise the action stays queued. Unsubscribing before it starts
            // removes it from the queue.
            return Subscriptions.create(new Action0() {
                public static PatchRedirect patchRedirect;

                @Override
                public void call() {

                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2f38326e", new Class[0], void.class);
                    if (proxy.isSupport) {
                        return;
                    }

                    // Has no effect once the action has been polled and started.
                    scheduledActions.remove(timedAction);
                }
            });
        }

        public synchronized ThreadWorker obtainWorker() {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "eaa724d2", new Class[0], ThreadWorker.class);
            if (proxy.isSupport) {
                return (ThreadWorker) proxy.result;
            }

            // poll can still return null if another thread empties the queue between the check and
            // the poll, so the loop checks again.
            while (!idleWorkers.isEmpty()) {
                ThreadWorker objectWorker = idleWorkers.poll();
                if (objectWorker != null) {
                    return objectWorker;
                }
            }
            // Creates a worker only while the number of live workers is below the cap. Otherwise
            // it returns null and the action waits for a release.
            if (busyWorkers.size() < maxThreads) {
                ThreadWorker w = new ThreadWorker(threadFactory);
                busyWorkers.add(w);
                MasterLog.info(TAG, " add(w): size:" + busyWorkers.size() + " " + this);
                return w;
            }
            return null;

        }

        /**
         * Starts at most one queued action per call, one for each released worker.
         */
        private synchronized void drainPending() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "772e5406", new Class[0], void.class);
            if (proxy.isSupport) {
                return;
            }
            if (scheduledActions != null && !scheduledActions.isEmpty()) {
                ThreadWorker threadWorker = obtainWorker();
                if (threadWorker != null) {
                    TimedAction poll = scheduledActions.poll();
                    if (poll != null) {
                        threadWorker.scheduleActual(poll.action, 0L, null);
                    } else {
                        // The queue emptied after the check, so the worker obtained here is
                        // returned to idle rather than left out of both queues' rotation.
                        idleWorkers.offer(threadWorker);
                    }
                }
            }
        }

        public static ThreadFactory getThreadFactory(InnerCachedThreadScheduler cachedWorker) {
            return cachedWorker.threadFactory;
        }

        public static ConcurrentLinkedQueue<ThreadWorker> getIdleWorkers(InnerCachedThreadScheduler cachedWorker) {
            return cachedWorker.idleWorkers;
        }

        public static void ensureEvictor(InnerCachedThreadScheduler cachedWorker) {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cachedWorker}, null, patchRedirect, true, "57e2dad3", new Class[]{InnerCachedThreadScheduler.class}, void.class);
            if (proxy.isSupport) {
                return;
            }

            cachedWorker.startEvictor();
        }

        public static void drainQueue(InnerCachedThreadScheduler cachedWorker) {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cachedWorker}, null, patchRedirect, true, "c901db04", new Class[]{InnerCachedThreadScheduler.class}, void.class);
            if (proxy.isSupport) {
                return;
            }

            cachedWorker.drainPending();
        }
    }
}

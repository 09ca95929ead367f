/*
 * Runs RxJava actions on a small pool of background threads, in order of when each action is due.
 * Every worker the scheduler creates is one shared InnerCachedThreadScheduler. It puts each action
 * into a priority queue and hands the head of the queue to a pooled ThreadWorker, up to maxWorkers
 * threads. When an action finishes or is cancelled, its worker goes back to the idle list and
 * takes the next queued action. A periodic evictor unsubscribes workers that have sat idle, and it
 * stops itself once no workers remain.
 */
package com.evmeto.sdk.net.utils.scheduler;

import android.os.Looper;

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

/**
 * <p>
 * 一个指定任务执行时间的线程池。
 */
public final class LauncherThreadScheduler extends Scheduler {
    public static final String logTag = "LauncherThreadScheduler";

    public static final long KEEP_ALIVE_SECONDS = 60;

    /**
     * Class initialisation runs only on first access, so the JVM builds the single instance once,
     * with no explicit locking.
     */
    public static class LazyHolder {
        public static final LauncherThreadScheduler INSTANCE = new LauncherThreadScheduler();

        public static LauncherThreadScheduler getInstance() {
            return INSTANCE;
        }
    }

    public final static AtomicInteger instanceCount = new AtomicInteger(0);
    /**
     * This value is read on each obtainWorker call, so a change affects only the workers created
     * later.
     */
    public static int maxWorkers = 5;
    public final static TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    public final InnerCachedThreadScheduler innerScheduler;

    public static LauncherThreadScheduler getInstance() {
        return LazyHolder.getInstance();
    }

    private LauncherThreadScheduler() {
        // The keep-alive of 60 seconds is both the evictor's first delay and its period.
        innerScheduler = new InnerCachedThreadScheduler(new LauncherThreadFactory("LauncherThreadScheduler-"), KEEP_ALIVE_SECONDS, KEEP_ALIVE_UNIT);
        MasterLog.info(logTag, "new LauncherThreadScheduler():"+this + " "+innerScheduler);
    }

    @Override
    public Worker createWorker() {
        // Every caller gets the same worker, so all of them share one queue and one thread pool.
        return innerScheduler;
    }

    /**
     * The sequence keeps the scheduling order for actions that have the same execTime.
     */
    public static final class TimedAction implements Comparable<TimedAction> {
        public final Action0 action;
        public final Long execTime;
        public final int sequence;

        public TimedAction(final Action0 action, final Long execTime, final int sequence) {
            this.action = action;
            this.execTime = execTime;
            this.sequence = sequence;
        }


        /**
         * For example, (1000, seq 5) against (1000, seq 3) gives an equal time, so the sequences
         * decide and seq 3 runs first. After the counter passes Integer.MAX_VALUE it wraps to
         * negative values, which then sort ahead of older actions.
         */
        public int compareByTime(TimedAction o) {
            int result = execTime.compareTo(o.execTime);
            if (result == 0) {
                return compare(sequence, o.sequence);
            }
            return result;
        }

        @Override
        public int compareTo(TimedAction o) {
            return compareByTime(o);
        }
    }

    //先加一个，然后获取的时候返回
    public static class InnerCachedThreadScheduler extends NewThreadWorker implements Subscription {
        public final AtomicInteger sequence = new AtomicInteger();
        public final long keepAliveNanos;
        /**
         * Free workers, taken by obtainWorker and given back by the release hook in
         * ThreadWorker.scheduleActual.
         */
        public final ConcurrentLinkedQueue<ThreadWorker> idleWorkers;
        /**
         * Every live worker, idle or busy; its size is what maxWorkers caps.
         */
        public final ConcurrentLinkedQueue<ThreadWorker> allWorkers;
        public final ThreadFactory threadFactory;
        /**
         * Set to null by stopEvictor, so that startEvictor can build a new one later.
         */
        public ScheduledExecutorService evictor;

        /**
         * The head is the entry with the earliest execTime, then the lowest sequence.
         */
        public final PriorityBlockingQueue<TimedAction> queue;

        /**
         * Both schedule overloads are overridden, so actions never reach the executor that the
         * superclass builds from this factory.
         */
        public InnerCachedThreadScheduler(ThreadFactory threadFactory, long keepAliveTime, TimeUnit unit) {
            super(threadFactory);
            queue = new PriorityBlockingQueue<TimedAction>();
            this.threadFactory = threadFactory;
            this.idleWorkers = new ConcurrentLinkedQueue<>();
            this.allWorkers = new ConcurrentLinkedQueue<>();
            this.keepAliveNanos = unit.toNanos(keepAliveTime);
            startEvictor();
        }

        @Override
        public boolean isUnsubscribed() {
            // This instance is shared by every createWorker caller, so it always reports itself
            // active and unsubscribing it does nothing.
            return false;
        }

        @Override
        public void unsubscribe() {
        }

        private void stopEvictor() {
            evictor.shutdown();
            evictor = null;
        }

        private Subscription enqueue(Action0 action, long execTime) {
            final TimedAction timedAction = new TimedAction(action, execTime, sequence.incrementAndGet());
            queue.add(timedAction);

            // Returns null when no worker is idle and maxWorkers are busy; the action then stays
            // queued.
            ThreadWorker threadWorker = obtainWorker();
            if(threadWorker != null){
                // The head is the earliest execTime, then the lowest sequence, so it may be an
                // earlier action than the one just added; the caller then gets the queue
                // subscription of its own action below.
                TimedAction newTimedAction = queue.poll();
                if(newTimedAction!=null){
                    MasterLog.info(logTag, Thread.currentThread().getId()+" scheduleActual action : " + newTimedAction.sequence + " time :"+newTimedAction.execTime);
                    Subscription subscription = threadWorker.scheduleActual(newTimedAction.action, 0, null);
                    if (newTimedAction == timedAction) {
                        return subscription;
                    }
                } else {
                    // A null poll means another thread drained the queue after the add, so the
                    // worker goes back unused.
                    idleWorkers.offer(threadWorker);
                    return Subscriptions.unsubscribed();
                }
            }
            // Otherwise the action waits in the queue until a finishing worker calls
            // drainQueue, and this subscription only removes it while it is still queued.
            return Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    queue.remove(timedAction);
                }
            });
        }

        @Override
        public Subscription schedule(Action0 action) {
            return enqueue(action, now());
        }

        private synchronized void drainQueue() {
            // Synchronized, and it hands out at most one action per call; each finished action
            // calls it again, which keeps the queue moving.
            if(queue == null || queue.isEmpty())
                return;
            ThreadWorker threadWorker = obtainWorker();
            if(threadWorker != null){
                TimedAction timedAction = queue.poll();
                if(timedAction!=null)
                    threadWorker.scheduleActual(timedAction.action, 0, null);
                else
                    idleWorkers.offer(threadWorker);
            }
        }

        private synchronized void startEvictor() {
            if (evictor != null) {
                return;
            }
            // The evictor thread comes from the same factory, so it is a daemon with background
            // priority, and " (Evictor)" is added to its name.
            evictor = Executors.newScheduledThreadPool(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = threadFactory.newThread(r);
                    thread.setName(thread.getName() + " (Evictor)");
                    return thread;
                }
            });
            tryEnableCancelPolicy(evictor);
            evictor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    evictExpiredWorkers();
                }
            }, keepAliveNanos, keepAliveNanos, TimeUnit.NANOSECONDS);
        }

        /**
         * Runs on the evictor thread. It takes idle workers in the order they were freed and
         * removes those whose stamp is at or before the current time.
         */
        public void evictExpiredWorkers() {
            MasterLog.info(logTag,"evictExpiredWorkers in mainthread:"+(Looper.myLooper() == Looper.getMainLooper()));
            if (!idleWorkers.isEmpty()) {
                long currentTimestamp = now();
                for (ThreadWorker threadWorker : idleWorkers) {
                    // The release hook stamps a worker with now() at the moment it is freed, so
                    // any worker freed before this pass meets the test.
                    if (threadWorker.getExpirationTime() <= currentTimestamp) {
                        // The result of remove is checked because obtainWorker may have polled
                        // this worker away in the meantime.
                        if (idleWorkers.remove(threadWorker)) {
                            allWorkers.remove(threadWorker);
                            threadWorker.unsubscribe();
                            MasterLog.info(logTag,allWorkers.size()+" remove: " + threadWorker + " "+this);

                        }
                    } else {
                        // Workers that were freed later sit behind this one in the queue, so the
                        // scan stops at the first worker that is not expired.
                        break;
                    }
                }
            }
            // With no workers left, the evictor shuts itself down, and the next released worker
            // starts it again.
            if(idleWorkers.isEmpty() && allWorkers.isEmpty()){
                MasterLog.info(logTag,"stopEvict");
                stopEvictor();
            }
        }

        /**
         * Reuses an idle worker first. It creates a new one only while fewer than maxWorkers
         * exist, and otherwise returns null.
         */
        public synchronized ThreadWorker obtainWorker() {
            while (true) {
                if (idleWorkers.isEmpty()) {
                    if(allWorkers.size() < maxWorkers){
                        ThreadWorker w = new ThreadWorker(threadFactory);
                        allWorkers.add(w);
                        MasterLog.info(logTag," add(w): size:"+allWorkers.size() + " "+this);
                        return w;
                    }else{
                        break;
                    }
                } else {
                    ThreadWorker w = idleWorkers.poll();
                    // A null poll means the evictor emptied the list after the isEmpty check, so
                    // the loop tries again.
                    if (w != null) {
                        return w;
                    }
                }
            }
            return null;
        }

        @Override
        public Subscription schedule(final Action0 action, final long delayTime, final TimeUnit unit) {
            // The time is in milliseconds. For example, a 2-second delay requested at 10000 gives
            // an execTime of 12000, and that value also sets the action's place in the queue.
            final long execTime = now() + unit.toMillis(delayTime);
            return enqueue(new SleepingAction(action, this, execTime), execTime);
        }

        public final class ThreadWorker extends NewThreadWorker {

            public long expirationTime;

            public ThreadWorker(ThreadFactory threadFactory) {
                super(threadFactory);
                // A zero stamp lasts only until the first release, because evictExpiredWorkers
                // checks idle workers alone.
                this.expirationTime = 0L;
            }

            public long getExpirationTime() {
                return expirationTime;
            }

            @Override
            public ScheduledAction scheduleActual(final Action0 action, long delayTime, TimeUnit unit) {
                ScheduledAction ret = super.scheduleActual(action, delayTime, unit);
                // ScheduledAction unsubscribes the subscriptions added to it when the action
                // finishes or is cancelled, so this hook runs once per action.
                ret.add(new Subscription() {
                    @Override
                    public void unsubscribe() {
                        // The stamp is the release time, and the evictor compares it with its own
                        // clock.
                        setExpirationTime(now());
                        idleWorkers.offer(ThreadWorker.this);
                        startEvictor();
                        // Freeing the worker first lets drainQueue pick it up again at once for
                        // the next queued action.
                        drainQueue();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return false;
                    }
                });

                return ret;
            }

            public void setExpirationTime(long expirationTime) {
                this.expirationTime = expirationTime;
            }
        }
    }

    /**
     * Delays an action by blocking the pooled thread that runs it, so a waiting delayed action
     * keeps that worker busy.
     */
    public static class SleepingAction implements Action0 {
        public final Action0 action;
        public final Worker worker;
        public final long execTime;

        public SleepingAction(Action0 action, Worker worker, long execTime) {
            this.action = action;
            this.worker = worker;
            this.execTime = execTime;
        }

        @Override
        public void call() {
            if (worker.isUnsubscribed()) {
                return;
            }

            // For example, with an execTime of 12000 and a worker that starts at 10500, the thread
            // sleeps 1500 ms; a late start gives a delay of zero or less, and the action runs at
            // once.
            long delay = execTime - worker.now();
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and gives up, since an interrupt means the
                    // action was cancelled; the worker thread still sees the flag.
                    Thread.currentThread().interrupt();
                    return;
                }
            }

            if (worker.isUnsubscribed()) {
                return;
            }
            action.call();
        }
    }

    /**
     * A plain three-way int comparison, used as the tie-break in compareByTime.
     */
    public static int compare(int x, int y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    /**
     * The AtomicLong it extends is the thread counter, so threads are named prefix1, prefix2 and
     * so on.
     */
    public final class LauncherThreadFactory extends AtomicLong implements ThreadFactory {

        public final String prefix;

        public LauncherThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(final Runnable task) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The priority is set inside run, so it applies to the new thread and not to
                    // the caller.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    task.run();
                }
            }, prefix + incrementAndGet());
            // Daemon threads do not keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    }
}

/*
 * Drives one shared timer that ticks the count-up tasks registered with DYCountUpTaskManager and
 * fires each task's callback when its tick count reaches a configured value. startTimer schedules
 * the timer's start on a DYWorkManager request manager after one second, and only when the task
 * map is non-empty. stopTimer pauses the timer, and so does the tick itself when it finds no
 * STARTED work. On each tick, STARTED tasks gain one unit of duration, and matching callback times
 * trigger onCountUpReached on the main thread. A task leaves the map once the last element of its
 * callback times matches, and tasks are read through the task manager's live map.
 */
package com.evmeto.lib.utils.countuptask.manager;

import android.os.Handler;
import android.os.Looper;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.countuptask.CountUpTimer;
import com.evmeto.lib.utils.countuptask.DYCountUpTask;
import com.evmeto.lib.utils.countuptask.callback.CountUpTaskCallback;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.workmanager.DYWorkManager;
import com.evmeto.lib.utils.workmanager.NamedRunnable;
import com.evmeto.lib.utils.workmanager.RequestManager;
import com.orhanobut.logger.MasterLog;

import java.util.Map;
import java.util.Objects;

public final class DYCountUpManager implements DYIMagicHandler {
    public static PatchRedirect patchRedirect = null;
    public static final String TAG = "DYCountUpManager";
    /**
     * Singleton whose live map is read and modified by the tick, so adds and removes made
     * elsewhere take effect on the next tick.
     */
    public final DYCountUpTaskManager taskManager = DYCountUpTaskManager.getInstance();
    /**
     * Bound to the main looper; callbacks reached on any other thread are posted through it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final CountUpTimer countUpTimer = new CountUpTimer() {
        public static PatchRedirect patchRedirect;

        // Advances every started task by one tick and fires its callback at each configured duration.
        @Override
        public void onTick() {
            // When PatchProxy reports isSupport, the patched path has handled the call and the
            // tick body is skipped; the other methods here use the same guard.
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "15da7a2f", new Class[0], Void.TYPE).isSupport) {
                Map<String, DYCountUpTask> taskMap = DYCountUpManager.this.taskManager.getTaskMap();
                // An empty or missing map pauses the timer rather than ticking with no work, so
                // startTimer must be called again once tasks are added.
                if (taskMap == null || taskMap.size() <= 0) {
                    MasterLog.warn("grammy", "pause()");
                    pause();
                    return;
                }
                MasterLog.warn("grammy", "onTick：mCountUpTaskMap.size() = " + taskMap.size() + "CurrentThread = " + Thread.currentThread());
                // Counts entries that are not STARTED; when it reaches the map size every task is
                // inactive and the timer pauses.
                int i = 0;
                for (Map.Entry next : taskMap.entrySet()) {
                    DYCountUpTask value = (DYCountUpTask) next.getValue();
                    if ("STARTED".equals(value.getTaskState())) {
                        // Duration counts ticks, so a paused task resumes from the count where it
                        // stopped rather than from elapsed time.
                        value.setDuration(value.getDuration() + 1L);
                    } else {
                        MasterLog.warn("grammy", "任务 key =" + ((String) next.getKey()) + "已经" + value.getTaskState());
                        i++;
                        // Compared with the current size, which removals made earlier in this loop
                        // can shrink; the map is a ConcurrentHashMap, so removing while iterating
                        // does not throw.
                        if (i == taskMap.size()) {
                            pause();
                            return;
                        }
                        continue;
                    }
                    MasterLog.warn("grammy", "任务key = " + ((String) next.getKey()) + "，DYCountUpTask = " + next.getValue());
                    // Every matching element fires: callbackTime {5, 10} fires at duration 5 and
                    // again at 10, and the match at 10, being the last index, removes the task.
                    long[] callbackTime = value.getCallbackTime();
                    if (callbackTime != null && callbackTime.length > 0) {
                        for (int i2 = 0; i2 < callbackTime.length; i2++) {
                            if (value.getDuration() == callbackTime[i2]) {
                                final CountUpTaskCallback countUpTaskCallback = value.getCountUpTaskCallback();
                                // The callback always runs on the main thread, posted when the
                                // tick is elsewhere and called directly when already there.
                                if (Looper.myLooper() != Looper.getMainLooper()) {
                                    DYCountUpManager.this.mainHandler.post(new Runnable() {
                                        public static PatchRedirect patchRedirect;

                                        @Override
                                        public void run() {
                                            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "11f3a6ab", new Class[0], Void.TYPE).isSupport) {
                                                MasterLog.warn("grammy", "callbackTask ： " + String.valueOf(value));
                                                if (countUpTaskCallback != null) {
                                                    countUpTaskCallback.onCountUpReached();
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    MasterLog.warn("grammy", "callbackTask ： " + value);
                                    if (countUpTaskCallback != null) {
                                        countUpTaskCallback.onCountUpReached();
                                    }
                                }
                                // Removal depends on the array's last element matching, not on the
                                // largest value, so the order of callbackTime decides when the
                                // task leaves the map.
                                if (i2 == callbackTime.length - 1) {
                                    taskMap.remove(next.getKey());
                                    MasterLog.warn("grammy", "删除任务，key = " + ((String) next.getKey()) + "，DYCountUpTask = " + next.getValue());
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    public static DYCountUpManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "8d6a3af7", new Class[0], DYCountUpManager.class);
        if (result.isSupport) {
            return (DYCountUpManager) result.result;
        }
        return CountUpManagerHolder.getInstance();
    }

    private DYCountUpManager() {
    }

    /**
     * Starting with an empty map is refused, so tasks must be added before this call.
     */
    public void startTimer() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c5b7ada5", new Class[0], Void.TYPE).isSupport) {
            Map<String, DYCountUpTask> taskMap = this.taskManager.getTaskMap();
            if (taskMap == null || taskMap.size() == 0) {
                MasterLog.warn("grammy", "没有任务，CountUpTimer不启动");
                return;
            }
            RequestManager requestManager = DYWorkManager.getRequestManager(DYEnvConfig.application);
            NamedRunnable namedRunnable = new NamedRunnable("CountUpTask:") {
                public static PatchRedirect patchRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "cc693cba", new Class[0], Void.TYPE).isSupport) {
                        MasterLog.warn("grammy", "CountUpTimer开始启动：" + Thread.currentThread());
                        DYCountUpManager.this.countUpTimer.start();
                    }
                }
            };
            Objects.requireNonNull(this.countUpTimer);
            // The timer starts on the request manager's worker 1000 ms after this call, not
            // immediately.
            requestManager.postDelayed(namedRunnable, 1000L);
        }
    }

    /**
     * Only pauses the timer; tasks and their durations stay in the map.
     */
    public void stopTimer() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3b4178e5", new Class[0], Void.TYPE).isSupport && this.countUpTimer != null) {
            this.countUpTimer.pause();
        }
    }

    /**
     * The instance is created when this nested class is first initialized, which the JVM performs
     * once even under concurrent getInstance calls.
     */
    public static final class CountUpManagerHolder {
        public static PatchRedirect patchRedirect;
        public static final DYCountUpManager instance = new DYCountUpManager();

        public static DYCountUpManager getInstance() {
            return instance;
        }
    }
}

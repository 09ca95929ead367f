/*
 * Keeps the single shared registry of count-up tasks, keyed by each task's biz key, which
 * DYCountUpManager's timer reads and modifies on each tick. Adding stores a task and sets it
 * STARTED; starting and pausing change only the state of a task already stored under that key, and
 * removal drops it by key. The map is a ConcurrentHashMap, so the timer thread can iterate it
 * while other threads add or remove, and a null key is rejected with a NullPointerException.
 */
package com.evmeto.lib.utils.countuptask.manager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.countuptask.DYCountUpTask;
import com.orhanobut.logger.MasterLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DYCountUpTaskManager implements IDYCountUpTaskManager {
    public static PatchRedirect patchRedirect;
    /**
     * Handed out directly by getTaskMap, so callers see and change the live entries.
     */
    public final Map<String, DYCountUpTask> taskMap = new ConcurrentHashMap();

    private DYCountUpTaskManager() {
    }

    public static DYCountUpTaskManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "b202a495", new Class[0], DYCountUpTaskManager.class);
        if (result.isSupport) {
            return (DYCountUpTaskManager) result.result;
        }
        return TaskManagerHolder.getInstance();
    }

    public Map<String, DYCountUpTask> getTaskMap() {
        return this.taskMap;
    }

    private void clearTasks() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d871f7bb", new Class[0], Void.TYPE).isSupport) {
            this.taskMap.clear();
        }
    }

    @Override
    public void startTask(DYCountUpTask task) {
        if (!PatchProxy.proxy(new Object[]{task}, this, patchRedirect, false, "a0a5810e", new Class[]{DYCountUpTask.class}, Void.TYPE).isSupport) {
            markStarted(task);
        }
    }

    @Override
    public void pauseTask(DYCountUpTask task) {
        if (!PatchProxy.proxy(new Object[]{task}, this, patchRedirect, false, "8648f9e2", new Class[]{DYCountUpTask.class}, Void.TYPE).isSupport && this.taskMap.containsKey(task.getBizKey())) {
            // The state is set on the stored task for that key, which may be a different object
            // from the argument if another task was added under the same key; unknown keys are
            // ignored.
            this.taskMap.get(task.getBizKey()).setTaskState("PAUSE");
            MasterLog.warn("grammy", "任务 key =" + task.getBizKey() + "已经暂停");
        }
    }

    @Override
    public void addTask(DYCountUpTask task) {
        if (!PatchProxy.proxy(new Object[]{task}, this, patchRedirect, false, "681afa8d", new Class[]{DYCountUpTask.class}, Void.TYPE).isSupport) {
            // A task with an existing key replaces the earlier one, and its duration is not reset
            // here.
            this.taskMap.put(task.getBizKey(), task);
            markStarted(task);
        }
    }

    @Override
    public void removeTask(DYCountUpTask task) {
        if (!PatchProxy.proxy(new Object[]{task}, this, patchRedirect, false, "e9e82c69", new Class[]{DYCountUpTask.class}, Void.TYPE).isSupport && this.taskMap != null) {
            this.taskMap.remove(task.getBizKey());
            if (this.taskMap.size() == 0) {
                clearTasks();
            }
        }
    }

    @Override
    public DYCountUpTask getTask(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "cfb6a515", new Class[]{String.class}, DYCountUpTask.class);
        if (result.isSupport) {
            return (DYCountUpTask) result.result;
        }
        return this.taskMap.containsKey(key) ? this.taskMap.get(key) : null;
    }

    private void markStarted(DYCountUpTask task) {
        // Acts only on keys already in the map, so startTask on a task that was never added does
        // nothing; addTask puts first for this reason.
        if (!PatchProxy.proxy(new Object[]{task}, this, patchRedirect, false, "61ee9ef1", new Class[]{DYCountUpTask.class}, Void.TYPE).isSupport && this.taskMap.containsKey(task.getBizKey())) {
            this.taskMap.get(task.getBizKey()).setTaskState("STARTED");
            MasterLog.warn("grammy", "任务 key addCountUp" + task.getBizKey() + "添加");
        }
    }

    public static final class TaskManagerHolder {
        public static PatchRedirect patchRedirect;
        public static final DYCountUpTaskManager instance = new DYCountUpTaskManager();

        public static DYCountUpTaskManager getInstance() {
            return instance;
        }
    }
}

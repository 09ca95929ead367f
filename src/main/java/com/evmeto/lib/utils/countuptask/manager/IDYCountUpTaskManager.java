/*
 * Operations for registering, looking up, starting, pausing and removing count-up tasks; getTask
 * finds a task by its string key.
 */
package com.evmeto.lib.utils.countuptask.manager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.utils.countuptask.DYCountUpTask;

public interface IDYCountUpTaskManager {
    PatchRedirect patchRedirect = null;

    void addTask(DYCountUpTask task);

    DYCountUpTask getTask(String key);

    void pauseTask(DYCountUpTask task);

    void removeTask(DYCountUpTask task);

    void startTask(DYCountUpTask task);
}

package com.evmeto.sdk.permission.chain;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.permission.config.PermissionInfo;

/**
 * Description permission task base
 */
public abstract class BasePermissionTask implements IPermissionTask {

    public static PatchRedirect patchRedirect;

    public final PermissionInfo info;
    public IPermissionTask nextTask;

    public BasePermissionTask(PermissionInfo info) {
        this.info = info;
    }

    @Override
    public void setNext(IPermissionTask nextTask) {
        this.nextTask = nextTask;
    }

    @Override
    public IPermissionTask getNext() {
        return this.nextTask;
    }

    /**
     * A false result from handle passes control to the next task at once, on the same thread. A
     * true result ends the chain, even when the real outcome arrives later from a dialog. When no
     * next task exists, a false result ends the run with no callback.
     */
    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "40bf62b4", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (!handle(info)) {
            IPermissionTask nextTask = getNext();
            if (nextTask != null) {
                nextTask.start();
            }
        }
    }

    /**
     * handle the task
     *
     * @param info <code>PermissionInfo</code>
     * @return true indicate the task is finished, stop the responsibility chain
     * false indicate the task is going on
     */
    public abstract boolean handle(PermissionInfo info);
}

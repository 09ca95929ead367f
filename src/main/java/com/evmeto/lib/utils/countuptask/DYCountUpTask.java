/*
 * Serializable holder for a count-up task: a business key, an array of callback times, a callback,
 * a duration and a state string, each behind a getter and setter. Builder sets only the key, the
 * callback times and the callback. A built task therefore keeps duration 0 and state null until
 * setDuration and setTaskState are called. toString is proxied through PatchProxy like the other
 * classes, and falls back to a text dump of the fields.
 */
package com.evmeto.lib.utils.countuptask;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.countuptask.callback.CountUpTaskCallback;

import java.io.Serializable;

public class DYCountUpTask implements Serializable {
    public static PatchRedirect patch$Redirect;
    public String mBizKey;
    public long[] mCallbackTime;
    public CountUpTaskCallback mCountUpTaskCallback;
    public long mDuration;
    public String mTaskState;

    public String getBizKey() {
        return this.mBizKey;
    }

    public void setBizKey(String bizKey) {
        this.mBizKey = bizKey;
    }

    /**
     * Returns the stored array itself, so a caller's changes to its elements show up in the task.
     */
    public long[] getCallbackTime() {
        return this.mCallbackTime;
    }

    public void setCallbackTime(long[] callbackTime) {
        this.mCallbackTime = callbackTime;
    }

    public long getDuration() {
        return this.mDuration;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public CountUpTaskCallback getCountUpTaskCallback() {
        return this.mCountUpTaskCallback;
    }

    public void setCountUpTaskCallback(CountUpTaskCallback countUpTaskCallback) {
        this.mCountUpTaskCallback = countUpTaskCallback;
    }

    public String getTaskState() {
        return this.mTaskState;
    }

    public void setTaskState(String taskState) {
        this.mTaskState = taskState;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "a2ee4afc", new Class[0], String.class);
        // The callback-time array is concatenated using the array's default toString, which gives
        // its type and hash rather than its elements. The separators are full-width commas.
        return proxy.isSupport ? (String) proxy.result : "mBizKey = " + this.mBizKey + "， mCallbackTime = " + this.mCallbackTime + "， mDuration = " + this.mDuration + "，mTaskState = " + this.mTaskState;
    }

    /**
     * Fields left unset stay null in the task. Each build call makes a new task that shares the
     * same array and callback references as the builder.
     */
    public static class Builder {
        public static PatchRedirect patchRedirect;
        public String bizKey;
        public long[] callbackTime;
        public CountUpTaskCallback callback;

        public Builder withBizKey(String bizKey2) {
            this.bizKey = bizKey2;
            return this;
        }

        public Builder withCallbackTime(long[] time) {
            this.callbackTime = time;
            return this;
        }

        public Builder withCallback(CountUpTaskCallback callback2) {
            this.callback = callback2;
            return this;
        }

        public DYCountUpTask build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "409f1d88", new Class[0], DYCountUpTask.class);
            if (proxy.isSupport) {
                return (DYCountUpTask) proxy.result;
            }
            DYCountUpTask task = new DYCountUpTask();
            task.setBizKey(this.bizKey);
            task.setCallbackTime(this.callbackTime);
            task.setCountUpTaskCallback(this.callback);
            return task;
        }
    }
}

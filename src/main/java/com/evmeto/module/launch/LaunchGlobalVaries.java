/*
 * Holds process-wide launch state in a lazily created singleton with plain, unsynchronized fields
 * and accessors. DYLifecycleCallbacks reads and writes its ready, background, launched and
 * last-active values. AppInitManager reads configured to choose the lifecycle callbacks'
 * afterLaunch offset.
 */
package com.evmeto.module.launch;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class LaunchGlobalVaries {

    public static PatchRedirect patchRedirect;

    /**
     * Starts false, so switchToForeground does nothing until a switch to background has set it.
     */
    public boolean background = false;
    /**
     * False until the first foreground entry sets it; the first entry itself does not switch to
     * foreground.
     */
    public boolean ready;
    public boolean launched;
    public long timeout;
    /**
     * 0 means no last-active server time has been stamped yet; switchToBackground branches on 0.
     */
    public long lastActive = 0;
    /**
     * getValues returns this same HashMap, so every caller reads and changes one shared map.
     */
    public final Map<Integer, String> values = new HashMap<>();
    public boolean configured;
    public boolean paused;
    /**
     * When the application was created; exitApplication counts the session from it when no
     * foreground time was recorded.
     */
    public long createTime;
    public boolean appRunning = true;

    public static class LazyHolder {
        public static PatchRedirect patchRedirect;
        public static final LaunchGlobalVaries instance = new LaunchGlobalVaries();

        public static LaunchGlobalVaries get() {
            return instance;
        }
    }

    public static LaunchGlobalVaries getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "ca515454", new Class[0], LaunchGlobalVaries.class);
        if (result.isSupport) {
            return (LaunchGlobalVaries) result.result;
        }
        return LazyHolder.get();
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setLaunched(boolean launched) {
        this.launched = launched;
    }

    public boolean isBackground() {
        return background;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isLaunched() {
        return launched;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Private, so the only instance comes from LazyHolder.
     */
    private LaunchGlobalVaries() {

    }

    public long getTimeout() {
        return timeout;
    }

    public void setLastActive(long lastActive) {
        this.lastActive = lastActive;
    }

    public long getLastActive() {
        return lastActive;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setAppRunning(boolean appRunning) {
        this.appRunning = appRunning;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public Map<Integer, String> getValues() {
        return values;
    }

}

/*
 * Turns activity start and stop events into app-level foreground and background switches by
 * counting started activities. The start that lifts the count from zero notifies the registered
 * DYLifecycleCallback listeners and, once LaunchGlobalVaries is ready, switches to foreground. The
 * stop that brings the count back to zero notifies listeners and switches to background.
 * Background, readiness and last-active state live in the shared LaunchGlobalVaries singleton.
 * Created, paused and destroyed activities are also passed to swipe-back and reference-clearing
 * helpers.
 */
package com.evmeto.module.launch;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.evmeto.api.launch.callback.DYLifecycleCallback;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYMemoryLeakUtil;
import com.evmeto.lib.utils.FixInputMethodManagerLeakUtils;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.lib.utils.workmanager.DYWorkManager;
import com.evmeto.module.base.swipe.ActivityLifecycleHelper;
import com.evmeto.sdk.dot.ApmPointManager;
import com.evmeto.sdk.net.DYNetTime;

import java.util.ArrayList;
import java.util.List;

public class DYLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public static PatchRedirect patchRedirect;

    public final List<DYLifecycleCallback> callbacks = new ArrayList<>();
    public final Context appContext = DYEnvConfig.application;
    public final LaunchGlobalVaries globalVaries = LaunchGlobalVaries.getInstance();
    /**
     * Id of the notification cancelled on each switch to foreground.
     */
    public final static int NOTIFICATION_ID = 100;
    public boolean switchedToBackground;
    /**
     * Wall-clock millis of the last switch to background, or 0 when switchToBackground ran while
     * activities were still started.
     */
    public long backgroundTime;
    public final static String SHARE_PREFIX = "Mshare_";
    public static boolean enabled;
    /**
     * Added once to startedActivityCount on the first start. For example, with 1, the first
     * onActivityStarted takes the count from 0 to 2, so it takes two stops to reach zero.
     */
    public final int afterLaunch;
    public String tag;
    public int startedActivityCount;
    public boolean firstStartDone;
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes.
     */
    public static long IDLE_TIMEOUT_MS = 5 * 60 * 1000;

    /**
     * Null and already-present listeners (by equals) are ignored, so each listener hears each
     * event once.
     */
    public void addCallback(DYLifecycleCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "854b94fb", new Class[]{DYLifecycleCallback.class}, Void.TYPE).isSupport) {
            return;
        }

        if (callback != null) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    /**
     * Removing a listener that is not present does nothing.
     */
    public void removeCallback(DYLifecycleCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "6c363c6c", new Class[]{DYLifecycleCallback.class}, Void.TYPE).isSupport) {
            return;
        }

        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    public DYLifecycleCallbacks(int afterLaunch) {
        this.afterLaunch = afterLaunch;

        // A positive afterLaunch is only logged here; its effect is applied in onActivityStarted.
        if (afterLaunch > 0) {
            StepLog.log("LaunchLog", "register lifecycle after LaunchActivity start");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this, patchRedirect, false, "cd2e0b74", new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }

        // 为了处理滑动关闭activity，needSwipeBack 和 allowSwipeback
        ActivityLifecycleHelper.getInstance().onActivityCreated(activity);
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "3b070b50", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }

        // 为了处理滑动关闭activity，needSwipeBack 和 allowSwipeback
        ActivityLifecycleHelper.getInstance().onActivityFinishing(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "d8c16a4a", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }

        // Only the start from zero counts as entering the foreground. A listener's exception is
        // logged and the loop goes on to the rest.
        if (startedActivityCount == 0) {
            if (callbacks != null) {
                for (DYLifecycleCallback callback : callbacks) {
                    try {
                        callback.onForeground();
                    } catch (Exception e) {
                        StepLog.log("launch", e.getMessage());
                    }
                }
            }
            // The very first entry only marks the globals ready and does not switch; later entries
            // call switchToForeground, which acts only if background was set.
            if (globalVaries.isReady()) {
                switchToForeground();
            } else {
                globalVaries.setReady(true);
            }
        }
        ++startedActivityCount;
        // Applied once, after the increment: with afterLaunch 1, the count after the first start
        // is 2.
        if (!firstStartDone) {
            firstStartDone = true;
            startedActivityCount += afterLaunch;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "c8299026", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }

        // Background is dispatched only when the count returns to exactly zero and the globals are
        // ready.
        --startedActivityCount;
        if (startedActivityCount == 0) {
            if (globalVaries.isReady()) {
                if (callbacks != null) {
                    for (DYLifecycleCallback callback : callbacks) {
                        try {
                            callback.onBackground();
                        } catch (Exception e) {
                            StepLog.log("launch", e.getMessage());
                        }
                    }
                }
                // Runs after the listeners; its own count check sees zero here, so it takes the
                // background branch.
                switchToBackground();
                switchedToBackground = false;
                globalVaries.setLaunched(false);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "250ea933", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }

        // For each destroyed activity, its handlers and queued work are released first, then
        // swipe-back state, then view and context references.
        DYMagicHandlerFactory.release(activity);
        DYWorkManager.release(activity);

        ActivityLifecycleHelper.getInstance().onActivityDestroyed(activity);
        FixInputMethodManagerLeakUtils.fixLeak(activity);
        DYMemoryLeakUtil.clearViewReferences(activity);
        DYMemoryLeakUtil.clearContextReferences(activity);
    }

    /**
     * Acts only while the shared state says background, so repeated calls do nothing. It clears
     * background, cancels the notification, turns forced APM upload off and stamps last-active
     * with server time.
     */
    public void switchToForeground() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d2d2a3be", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        if (globalVaries.isBackground()) {
            StepLog.log("App-Danmu", "app switch to foreground");
            globalVaries.setBackground(false);
            cancelNotification(appContext);
            ApmPointManager.getInstance().setForceUploadEnable(false);
            globalVaries.setLastActive(DYNetTime.getServerTimeMillis());
        }
    }

    /**
     * Also reached from AppInitManager.notifyBackground. If activities are still started, it only
     * zeroes backgroundTime and leaves the shared state alone.
     */
    public void switchToBackground() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "83ad2868", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        if (startedActivityCount == 0) {
            StepLog.log("App-Danmu", "app switch to background");
            globalVaries.setBackground(true);
            backgroundTime = System.currentTimeMillis();
            if (globalVaries.getLastActive() == 0) {
                DYNetTime.getServerTimeMillis();
                globalVaries.getTimeout();
            } else {
                DYNetTime.getServerTimeMillis();
                globalVaries.getLastActive();
            }
            // Forced APM upload stays on while in background, until switchToForeground turns it
            // off.
            ApmPointManager.getInstance().setForceUploadEnable(true);
        } else {
            backgroundTime = 0;
        }

    }

    public static void cancelNotification(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "c2d9428c", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }

        NotificationManager service = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        service.cancel(NOTIFICATION_ID);
    }

}

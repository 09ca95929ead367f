/*
 * Keeps one shared, ordered list of live activities: creation appends, finishing or destruction
 * removes, and the top and previous getters read the last two entries. getInstance creates the
 * instance lazily under a static lock, and the getters read that shared instance rather than the
 * receiver. Every public method first asks the proxy and skips its body when support is reported.
 */
package com.evmeto.module.base.swipe;

import android.app.Activity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.LinkedList;
import java.util.List;

public class ActivityLifecycleHelper {
    
    public static PatchRedirect patchRedirect;
    public static ActivityLifecycleHelper instance;

    public static final Object lock = new Object();

    /**
     * Ordered by addition, so the last element is the most recently created activity still
     * tracked.
     */
    public List<Activity> activities = new LinkedList<Activity>();

    public static ActivityLifecycleHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, "6dc45a27", new Class[0], ActivityLifecycleHelper.class);
        if (result.isSupport) {
            return (ActivityLifecycleHelper) result.result;
        }

        // Check and create happen under lock so concurrent first calls end with a single instance.
        synchronized (lock) {
            ActivityLifecycleHelper activityLifecycleHelper = instance;
            if (activityLifecycleHelper == null) {
                instance = new ActivityLifecycleHelper();
            }

            return instance;
        }
    }

    public void onActivityCreated(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "a4a8fd68", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            addActivity(activity);
        }
    }

    public void onActivityFinishing(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "3d260d21", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            // Only removes when the activity is already finishing; otherwise the entry stays until
            // onActivityDestroyed.
            boolean isFinishing = activity.isFinishing();
            if (isFinishing) {
                removeActivity(activity);
            }
        }
    }

    public void addActivity(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "c96ec036", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            List<Activity> list = activities;
            // Recreates the list if the public field was set to null, so adding never fails on a
            // missing list.
            if (list == null) {
                activities = new LinkedList<Activity>();
            }

            // No duplicate check: adding the same activity twice leaves two entries, and one
            // removal drops only the first.
            activities.add(activity);
        }
    }



    public void onActivityDestroyed(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "6e1973c3", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            removeActivity(activity);
        }
    }

    private void removeActivity(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "14b61938", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            List<Activity> list = activities;
            if (list != null) {
                list.remove(activity);
            }
        }
    }

    public Activity getTopActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "81ee2246", new Class[0], Activity.class);
        if (result.isSupport) {
            return (Activity) result.result;
        }

        ActivityLifecycleHelper instance = getInstance();

        int size = instance.activities.size();
        // With activities A then B added, this returns B; an empty list gives null.
        return size == 0 ? null : instance.activities.get(size - 1);
    }

    public Activity getPreviousActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "442fe2b9", new Class[0], Activity.class);
        if (result.isSupport) {
            return (Activity) result.result;
        }

        ActivityLifecycleHelper instance = getInstance();

        int size = instance.activities.size();
        // Needs at least two entries; with A then B added it returns A.
        return size < 2 ? null : instance.activities.get(size - 2);
    }

}

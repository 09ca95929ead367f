/*
 * Groups weak references to UniqueAppReactView instances by the hash code of their activity.
 * unmountViews can then unmount every view of that activity that is still reachable, all at once,
 * and forget the group.
 */
package com.evmeto.sdk.rn.unique;

import android.app.Activity;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class UniqueAppViewLeakMonitor {

    private static final String LOG_TAG = "ReactNativeJS";

    private final SparseArray<List<WeakReference<UniqueAppReactView>>> viewsByActivity = new SparseArray<>();

    public void trackView(Activity activity, UniqueAppReactView view) {
        int id = activity.hashCode();
        WeakReference<UniqueAppReactView> ref = new WeakReference<>(view);
        List<WeakReference<UniqueAppReactView>> views = this.viewsByActivity.get(id);
        if (views == null) {
            views = new LinkedList<>();
            this.viewsByActivity.put(id, views);
        }
        // Adding the same view twice stores two references, and that view then gets unmount twice.
        views.add(ref);
    }

    public void unmountViews(Activity activity) {
        int id = activity.hashCode();
        List<WeakReference<UniqueAppReactView>> views = this.viewsByActivity.get(id);
        if (views == null || views.size() == 0) {
            return;
        }
        for (WeakReference<UniqueAppReactView> ref : views) {
            UniqueAppReactView view = ref.get();
            if (view != null) {
                view.unmount();
            }
        }
        // The group is removed even when all its references were already cleared. Views tracked
        // later for the same activity start a new list.
        this.viewsByActivity.remove(id);
    }

}

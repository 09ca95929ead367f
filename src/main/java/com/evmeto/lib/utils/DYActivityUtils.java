/*
 * Finds the Activity behind a Context or a View by unwrapping the chain of ContextWrapper base
 * contexts, and checks whether an activity is still usable. scanForActivity and findActivity are
 * plain aliases of getActivity.
 */
package com.evmeto.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * Activity工具类
 */

public class DYActivityUtils {
    public static PatchRedirect patchRedirect;

    /**
     * 通过 context 得到对应的 activity
     */
    public static Activity getActivity(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "1c16174f", new Class[]{Context.class}, Activity.class);
        if (proxy.isSupport) {
            return (Activity) proxy.result;
        }
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * get Activity
     * 获取当前 view 所属的 Activity
     */
    public static Activity getActivity(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, "613e9567", new Class[]{View.class}, Activity.class);
        if (proxy.isSupport) {
            return (Activity) proxy.result;
        }
        if (view == null) {
            return null;
        }

        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 判断activity是否存活
     *
     * @return true存活，false没存活
     */
    public static boolean isActivityAlive(final Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "96bbfa51", new Class[]{Activity.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return (Boolean) proxy.result;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    public static Activity scanForActivity(Context context) {
        return getActivity(context);
    }

    public static Activity scanForActivity(View view) {
        return getActivity(view);
    }

    public static Activity findActivity(Context context) {
        return getActivity(context);
    }
}

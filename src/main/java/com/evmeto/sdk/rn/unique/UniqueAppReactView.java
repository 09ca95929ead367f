/*
 * A React root view tied to one app held by UniqueReactAppManager. loadApp finds that app,
 * registers the hosting activity with it, resumes its React instance manager when RnHostUtil asks
 * for it, and starts the named bundle. unmount tears the React application down again. Every
 * failure inside loadApp, including a missing app, is caught and sent to the crash log instead of
 * being thrown.
 */
package com.evmeto.sdk.rn.unique;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.evmeto.lib.dylog.log.CrashLog;
import com.evmeto.lib.utils.DYActivityUtils;
import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.utils.RnHostUtil;
import com.evmeto.sdk.rn.view.AbsRootReactView;
import com.facebook.react.ReactNativeHost;

public class UniqueAppReactView extends AbsRootReactView {

    /**
     * Makes trackView run only once per view, so repeated loadApp calls do not add duplicate
     * tracking entries.
     */
    private boolean attached = false;

    public UniqueAppReactView(Context context) {
        this(context, null);
    }

    public UniqueAppReactView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniqueAppReactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadApp(int appId, String bundle, Bundle params) {
        try {
            Activity activity = DYActivityUtils.getActivity(this);
            DYReactApplication app = UniqueReactAppManager.getInstance().getApp(appId);
            if (app == null) {
                throw new RuntimeException("init not yet called");
            }
            if (!attached) {
                attached = true;
                app.trackView(activity, this);
            }
            // The module key is the activity's toString value, so each activity instance is
            // registered under its own key.
            app.registerModule(activity.toString());

            final ReactNativeHost nativeHost = app.getReactNativeHost();

            if (RnHostUtil.shouldResumeHost(activity)) {
                nativeHost.getReactInstanceManager().onHostResume(activity, null);
            }

            // A null params is replaced with an empty Bundle before being passed on to
            // startReactApplication.
            if (params == null) {
                params = new Bundle();
            }

            startReactApplication(nativeHost.getReactInstanceManager(), bundle, params);
        } catch (Exception e) {
            CrashLog.logCrash(e.getMessage());
        }
    }

    public void unmount() {
        unmountReactApplication();
    }
}

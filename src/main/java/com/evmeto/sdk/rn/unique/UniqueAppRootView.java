/*
 * A frame that pairs a status view, used for loading and error states, with a UniqueAppReactView.
 * initWithBundle stores the app id, bundle name and launch options. It then loads the bundle at
 * once if the host reports it valid, or else requests it from the host with a listener and shows
 * loading. The listener calls back into this view on success or error, and onRetry repeats
 * initWithBundle with the stored values. release deactivates the view, unmounts React and detaches
 * the listener from the host.
 */
package com.evmeto.sdk.rn.unique;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evmeto.lib.DYStatusView;
import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.R;
import com.evmeto.sdk.rn.update.BundleLoadListener;
import com.evmeto.sdk.rn.update.DYBundle;
import com.evmeto.sdk.rn.utils.LogUtil;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class UniqueAppRootView extends FrameLayout implements DYStatusView.ErrorEventListener {

    private static final String LOG_TAG = "UniqueApp";

    private int appId = -1;
    private String bundleName;
    private Bundle launchOptions;
    private boolean active;
    private BundleLoadListener loadListener;
    private boolean statusHidden;

    private UniqueAppReactView reactView;
    private DYStatusView statusView;

    public UniqueAppRootView(Context context) {
        this(context, null);
    }

    public UniqueAppRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniqueAppRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.rn_uniqueapp_root_view, this);
        statusView = findViewById(R.id.status_view);
        reactView = findViewById(R.id.react_view);
        statusView.setErrorListener(this);
    }

    /**
     * Throws RuntimeException when no app exists for appId. By then the fields and the active flag
     * have already been set.
     */
    public void initWithBundle(int appId, String bundleName, Bundle launchOptions) {
        LogUtil.logInfo(true, LOG_TAG, "initWithBundle:" + appId + "," + launchOptions);
        this.appId = appId;
        this.bundleName = bundleName;
        this.launchOptions = launchOptions;
        this.active = true;
        DYReactApplication app = UniqueReactAppManager.getInstance().getApp(appId);
        if (app == null) {
            throw new RuntimeException("init not yet called");
        }
        DYBundle bundle = app.getReactNativeHost().getBundle(bundleName);
        if (app.getReactNativeHost().isBundleValid(bundle)) {
            reactView.loadApp(appId, bundleName, launchOptions);
            statusView.hideAll();
            statusView.hideError();
        } else {
            // One listener is kept across retries and reused for each requireBundle call, so
            // onRetry does not pile up listeners on the host.
            if (this.loadListener == null) {
                this.loadListener = new UniqueBundleListener(bundle, this);
            }
            app.getReactNativeHost().requireBundle(bundle, this.loadListener);
            // With the status hidden no loading indicator appears, but the bundle request still
            // goes ahead.
            if (!statusHidden) {
                statusView.showLoading();
            }
        }
    }

    /**
     * Properties are dropped unless initWithBundle has run and release has not been called since.
     */
    public void setAppProperties(Bundle props) {
        if (active) {
            reactView.setAppProperties(props);
        }
    }

    /**
     * Unmounts even if the bundle never loaded. The listener is detached only if the app still
     * exists, but the field is cleared either way, so the next initWithBundle creates a fresh one.
     */
    public void release() {
        active = false;
        this.reactView.unmount();
        if (this.loadListener != null) {
            DYReactApplication app = UniqueReactAppManager.getInstance().getApp(appId);
            if (app != null) {
                app.getReactNativeHost().removeBundleLoadListener(this.loadListener);
            }
            this.loadListener = null;
        }
    }

    public UniqueAppReactView getReactView() {
        return reactView;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Hiding sets the status view to GONE. showError and the loading branch also check this flag,
     * so they do not raise their indicators while it is set.
     */
    public void setStatusHidden(boolean statusHidden) {
        this.statusHidden = statusHidden;
        if (this.statusView != null) {
            this.statusView.setVisibility(statusHidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onRetry() {
        initWithBundle(appId, bundleName, launchOptions);
    }

    private void showError() {
        if (!statusHidden) {
            statusView.showError();
        }
    }

    private void showReactView() {
        reactView.loadApp(appId, bundleName, launchOptions);
        statusView.hideAll();
        statusView.hideError();
    }

    private static void onBundleLoadSuccess(UniqueAppRootView view) {
        view.showReactView();
    }

    private static void onBundleLoadError(UniqueAppRootView view) {
        view.showError();
    }

    /**
     * Holds the root view weakly, so a pending bundle load does not keep a discarded view
     * reachable. Callbacks that arrive after the view is collected are ignored.
     */
    public static class UniqueBundleListener extends BundleLoadListener {

        private final WeakReference<UniqueAppRootView> viewRef;

        public UniqueBundleListener(@NotNull DYBundle bundle, UniqueAppRootView view) {
            super(bundle);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onLoadError(int downloadState) {
            UniqueAppRootView view = viewRef.get();
            if (view != null) {
                onBundleLoadError(view);
            }
        }

        @Override
        public void onLoadSuccess(DYBundle bundle) {
            UniqueAppRootView view = viewRef.get();
            if (view != null) {
                onBundleLoadSuccess(view);
            }
        }
    }
}

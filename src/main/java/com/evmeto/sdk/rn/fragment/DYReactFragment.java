/*
 * Shows one React Native component inside a lazily loaded fragment. The component id and RN
 * arguments come from the fragment arguments built by newInstance. On lazy load, or on retry from
 * the status view's error state, loadBundle asks the React host for the component's bundle. A
 * valid bundle adds the React view at once. Otherwise the fragment shows loading, requests the
 * bundle with a listener, and then adds the view on success or shows the error on failure.
 * onDestroy unregisters that listener and destroys the view.
 */
package com.evmeto.sdk.rn.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evmeto.lib.DYStatusView;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.module.base.DYBaseLazyFragment;
import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.middles.DYReactHost;
import com.evmeto.sdk.rn.performance.PerformanceMonitor;
import com.evmeto.sdk.rn.update.BundleLoadListener;
import com.evmeto.sdk.rn.update.DYBundle;
import com.evmeto.sdk.rn.view.DYReactView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.douyu.lib.ui.R;

/**
 * 用于显示一个RN页
 */
public class DYReactFragment extends DYBaseLazyFragment implements DYStatusView.ErrorEventListener {
    public static PatchRedirect patch;

    /**
     * Argument keys shared by newInstance, which writes them, and the getters and addReactView,
     * which read them.
     */
    public static final String KEY_COMPONENT_ID = "KEY_COMPONENT_ID";
    public static final String KEY_RN_ARGS = "KEY_RN_ARGS";
    public static final String KEY_IN_MAIN = "in_main";
    public static final String KEY_PAGE_ID = "_pageId";

    public static final String TAG = "DYReactFragment";

    public DYReactView reactView; // RN视图

    public DYStatusView statusView; // 状态显示
    public ViewGroup rootView2; // 根容器，组件区域在这
    public Context context;
    /**
     * Set only in newInstance, from the shared nextPageId counter.
     */
    public int pageId;


    public BundleLoadListener bundleLoadListener; // 拉取Bundle的监听器

    /**
     * Read only when the React view is first created, so it must be set before addReactView runs.
     */
    public boolean useLayout = false;

    /**
     * Static counter shared by every instance. Each newInstance takes the current value and then
     * increments it.
     */
    public static int nextPageId = 1;

    @Override
    public void onLazyLoad() {
        if (PatchProxy.proxy(new Object[0], this, patch, false, "105d6c03", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onLazyLoad();
        loadBundle();

    }

    public String getComponentId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch, false, "1599a399", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // getArguments is null unless arguments were set, so the fragment must be built through
        // newInstance.
        return getArguments().getString(KEY_COMPONENT_ID);
    }

    public Bundle getRnArgs() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch, false, "ab16ae71", new Class[0], Bundle.class);
        if (proxy.isSupport) {
            return (Bundle) proxy.result;
        }
        return getArguments().getBundle(KEY_RN_ARGS);
    }

    @Override
    public void onRetry() {
        if (PatchProxy.proxy(new Object[0], this, patch, false, "6e52ef28", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Clearing the listener makes loadBundle build a new one around the bundle it looks up
        // again.
        bundleLoadListener = null; // 重试时，又是新的监听器对象
        loadBundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patch, false, "c1843b81", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupport) {
            return (View) proxy.result;
        }
        // addReactView later uses this context and rootView2 to create and attach the React view.
        context = getContext();

        rootView2 = (ViewGroup) createView(inflater, container, savedInstanceState, com.evmeto.sdk.rn.R.layout.rn_fragment);
        statusView = (DYStatusView) rootView2.findViewById(com.evmeto.sdk.rn.R.id.dy_status_view);
        // Retry events from the status view's error state come back to onRetry.
        statusView.setErrorListener(this);

        return rootView2;
    }

    /**
     * 初始化组件
     *
     */
    private void loadBundle() {
        if (PatchProxy.proxy(new Object[0], this, patch, false, "8c05fb9d", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        final DYReactHost reactHost = DYReactApplication.getInstance().getReactNativeHost();
        final String componentId = getComponentId();
        final Bundle rnArgs = getRnArgs();
        DYLogSdk.info(TAG, "初始化RN视图:" + componentId);

        DYBundle bundle = reactHost.getBundle(componentId);
        // Load timing starts here, before the validity check, so both the fast path and the
        // download path are timed from this moment.
        PerformanceMonitor.getInstance().createLoadTimeInfo(componentId, System.currentTimeMillis());
        if (reactHost.isBundleValid(bundle)) { // 快速检查，如果可用，则直接显示
            addReactView(rnArgs);
            statusView.hideAll();
            statusView.hideError();
        } else {
            // 没有bundle，需要下载后再使用
            if (bundleLoadListener == null) {
                // An existing listener is reused. A new one captures rnArgs so the view can be
                // built with them once the download finishes.
                bundleLoadListener = new BundleLoadListener(bundle) {
                    public static PatchRedirect patch;

                    @Override
                    public void onLoadSuccess(DYBundle bundle) {
                        if (PatchProxy.proxy(new Object[]{bundle}, this, patch, false, "4e80cc9a", new Class[]{DYBundle.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        addReactView(rnArgs);
                        statusView.hideAll();
                        statusView.hideError();
                    }

                    @Override
                    public void onLoadError(int errorCode) {
                        if (PatchProxy.proxy(new Object[]{errorCode}, this, patch, false, "d60819ad", new Class[]{int.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        statusView.showError();
                    }
                };

            }
            // The request is made on every call, even when the listener is reused. Loading stays
            // visible until one of the callbacks runs.
            reactHost.requireBundle(bundle, bundleLoadListener);
            statusView.showLoading();
        }
    }

    private void addReactView(Bundle moduleParam) {
        if (PatchProxy.proxy(new Object[]{moduleParam}, this, patch, false, "e6f48143", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // This guard makes repeated success callbacks or retries add the view only once.
        if (reactView == null) {
            reactView = new DYReactView(context);
            reactView.setUseLayout(useLayout);
            rootView2.addView(reactView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            String compontId = getComponentId();
            // In-main fragments receive bar heights in density-independent units, and they load
            // DYRNTBOX in place of the component id from the arguments.
            if (getArguments().getBoolean(KEY_IN_MAIN, false)) {
                Activity activity = getActivity();

                // If the activity is null, the heights are skipped but the component is still
                // switched.
                if (activity != null) {
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                    int toolBarHeight = (int) activity.getResources().getDimension(R.dimen.lib_ui_toolbarSize);
                    int statusBarHeight = DYStatusBarUtil.getStatusBarHeight((Context) activity);
                    float density = outMetrics.density;
                    // Adding 0.5 before truncating rounds to the nearest whole number. For
                    // example, toolbar 144 px plus status bar 72 px at density 3.0 gives 216/3 +
                    // 0.5 = 72.5, which becomes 72.
                    moduleParam.putInt("narBarHeight", (int) ((toolBarHeight + statusBarHeight) / density + 0.5));
                    moduleParam.putInt("statusBarHeight", (int) (statusBarHeight / density + 0.5));
                }
                compontId = "DYRNTBOX";
            }

            reactView.loadComponent(compontId, moduleParam);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patch, false, "b2d032d0", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        // Unregistering keeps a late download result from reaching this fragment's views after
        // destroy.
        if (bundleLoadListener != null) {
            DYReactApplication.getInstance().getReactNativeHost().removeBundleLoadListener(bundleLoadListener);
            bundleLoadListener = null;
        }
        if (reactView != null) {
            reactView.destroy();
            reactView = null;
        }
    }


    /**
     * 创建一个RN的Fragment
     *
     */
    public static DYReactFragment newInstance(@NotNull String compontId, @Nullable Bundle args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{compontId, args}, null, patch, true, "fcd52376", new Class[]{String.class, Bundle.class}, DYReactFragment.class);
        if (proxy.isSupport) {
            return (DYReactFragment) proxy.result;
        }
        // The two-argument form defaults to not using the parent RNTBOX.
        return newInstance(compontId, false, args);
    }

    public static DYReactFragment newInstance(@NotNull String compontId, Boolean isUsingParentRNTBox, @Nullable Bundle args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{compontId, isUsingParentRNTBox, args}, null, patch, true, "e6550d6f", new Class[]{String.class, Boolean.class, Bundle.class}, DYReactFragment.class);
        if (proxy.isSupport) {
            return (DYReactFragment) proxy.result;
        }
        DYReactFragment fragment = new DYReactFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_COMPONENT_ID, compontId);
        // A null args is replaced so the page id always has a place to go. A caller's non-null
        // bundle is modified in place.
        if (args == null) {
            args = new Bundle();
        }
        // The first fragment gets page id 1 and the next gets 2. The id is also copied into the RN
        // args under _pageId.
        fragment.pageId = nextPageId++;
        args.putInt(KEY_PAGE_ID, fragment.pageId);
        bundle.putBundle(KEY_RN_ARGS, args);
        bundle.putBoolean(KEY_IN_MAIN, isUsingParentRNTBox);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Takes effect only if called before the React view is created. Later calls do not change an
     * existing view.
     */
    public void setUseLayout2(boolean useLayout) {
        this.useLayout = useLayout;
    }
}

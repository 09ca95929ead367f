/*
 * Runs a React Native screen inside a DYReactActivity. onCreate measures the toolbar and status
 * bar first. initContentView then shows a native launch screen while the screen's bundle is not
 * yet valid, builds the BaseReactView through createRootView, and stacks both views in a
 * FrameLayout that becomes the activity's content. When the bundle is missing, a
 * BundleLoadListener asks the host to load it; on success it builds and resumes the view, and on
 * error it shows a toast and finishes the activity. Lifecycle, back, key, intent, result and
 * permission calls go to the ReactInstanceManager of the DYReactHost that getReactHost picks, and
 * only while that host has an instance.
 */
package com.evmeto.sdk.rn.middles;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.lib.DYStatusView;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.log.CrashLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.activity.DYReactActivity;
import com.evmeto.sdk.rn.unique.UniqueReactAppManager;
import com.evmeto.sdk.rn.update.BundleLoadListener;
import com.evmeto.sdk.rn.update.DYBundle;
import com.evmeto.sdk.rn.view.BaseReactView;
import com.facebook.common.logging.FLog;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;
import com.orhanobut.logger.MasterLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.UUID;

import javax.annotation.Nullable;

import tv.douyu.lib.ui.R;

public class DYReactDelegate {

    /**
     * When PatchProxy.proxy reports isSupport for a method's key, that method returns the proxied
     * result and skips its own body. Most methods here, including the inner classes, start with
     * this check.
     */
    public static PatchRedirect patchRedirect;

    public static final String ROOT_VIEW_KEY = "RootViewKey";
    /**
     * onCreate writes this to the log and shows it in a long toast when developer support is on
     * and the app cannot draw overlays.
     */
    public static final String OVERLAY_PERMISSION_MESSAGE =
            "Overlay permissions needs to be granted in " +
                    "order for react native apps to run in dev mode";

    public final DYReactActivity activity;
    @Nullable
    public final String moduleName;
    @Nullable
    public final String title;
    /**
     * Built once, in the constructor. onResume passes it to onHostResume on each resume, so React
     * Native's default back action reaches the activity through a weak reference.
     */
    public final BackBtnHandler backBtnHandler;

    public FrameLayout rootLayout;
    public View launchView;
    public DYStatusView loadingView;
    /**
     * Both heights are in pixels and stay 0 until measureBarHeights runs. toolbarHeight already
     * includes statusBarHeight.
     */
    public int statusBarHeight;
    public int toolbarHeight;
    /**
     * A fresh UUID is assigned each time createRootView builds a view for a valid bundle.
     * onDestroy removes this id from DYReactViewManager.
     */
    public String rootViewId;
    @Nullable
    public BaseReactView reactView;
    /**
     * Set only when onResume actually reached onHostResume, and cleared by onPause, so onHostPause
     * is sent only after a matching resume.
     */
    public boolean hostResumed;
    /**
     * Created at most once per delegate and kept in this field so onDestroy can unregister it from
     * the host.
     */
    public BundleLoadListener bundleLoadListener;

    /**
     * Created at the end of onCreate. onKeyEvent asserts that it is non-null before using it.
     */
    @Nullable
    public DoubleTapReloadRecognizer doubleTapRecognizer;
    /**
     * Held from requestPermissions until the listener reports that it handled a result.
     */
    @Nullable
    public PermissionListener permissionListener;


    public DYReactDelegate(DYReactActivity dyReactActivity, @Nullable String moduleName, String title) {
        this.activity = dyReactActivity;
        this.moduleName = moduleName;
        this.title = title;

        this.backBtnHandler = new BackBtnHandler(dyReactActivity);
    }

    /**
     * Reads the "screen" name from the intent's REACT_BUNDLE extra and asks the host chosen by
     * getReactHost for that DYBundle. The same extra also drives getReactHost and
     * buildLaunchBundle.
     */
    private DYBundle getBundle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a7c71af4", new Class[0], DYBundle.class);
        if (result.isSupport) {
            return (DYBundle) result.result;
        }
        Bundle bundle = activity.getIntent().getBundleExtra("REACT_BUNDLE");

        String moduleName = bundle.getString("screen");
        return getReactHost().getBundle(moduleName);
    }

    private Activity getHostActivity() {
        return activity;
    }


    private void measureBarHeights() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "24b0abf3", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        toolbarHeight = (int) activity.getResources().getDimension(R.dimen.lib_ui_toolbarSize);
        statusBarHeight = DYStatusBarUtil.getStatusBarHeight((Context) activity);
        // Adds the status bar to the toolbar height. For example, a toolbar dimension of 168px
        // plus a 72px status bar gives 240px.
        toolbarHeight += statusBarHeight;

    }

    /**
     * Inflates the launch screen only when the bundle is not yet valid. Otherwise launchView stays
     * null and initContentView puts nothing over the React view.
     */
    private void showLaunchScreen() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0b291052", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYBundle bundle = getBundle();
        if (!getReactHost().isBundleValid(bundle)) {
            launchView = LayoutInflater.from(activity).inflate(com.evmeto.sdk.rn.R.layout.rn_launch_screen, null);
            View toolbar = launchView.findViewById(com.evmeto.sdk.rn.R.id.rn_toolbar);
            toolbar.setBackgroundColor(Color.parseColor("#ffffff"));

            loadingView = launchView.findViewById(com.evmeto.sdk.rn.R.id.loading);
            if (activity != null) {
                String theme = activity.getModuleName();
                // fromChannel is read only when both the intent and its REACT_BUNDLE extra exist;
                // otherwise it counts as false.
                boolean isChannelPage = (activity.getIntent() != null && activity.getIntent().getBundleExtra("REACT_BUNDLE") != null) ? activity.getIntent().getBundleExtra("REACT_BUNDLE").getBoolean("fromChannel") : false;
                // Channel-style loading, error and empty states apply when the module name starts
                // with "DYRNChannel" or when the page was opened with fromChannel.
                if (theme != null && (theme.startsWith("DYRNChannel") || isChannelPage)) {
                    loadingView.enableChannelLoading();
                    loadingView.enableChannelError();
                    loadingView.enableChannelEmpty();
                }
            }
            loadingView.showLoading();

            ImageView back = toolbar.findViewById(com.evmeto.sdk.rn.R.id.btn_back);
            back.setOnClickListener(new View.OnClickListener() {

                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "b3430b75", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Goes through the static getActivity so the redirect check there can
                    // intercept finishing the activity.
                    DYReactDelegate.getActivity(DYReactDelegate.this).finish();
                }
            });

            TextView title = toolbar.findViewById(com.evmeto.sdk.rn.R.id.txt_title);
            title.setText(this.title);

            // The top padding equal to the status bar keeps the back button and title below it,
            // while the toolbar's full height of toolbarHeight covers both bands.
            toolbar.setPadding(0, statusBarHeight, 0, 0);
            toolbar.getLayoutParams().height = toolbarHeight;

            // In dark mode, the white background set above is replaced with theme attribute
            // colours, a dark back icon and a bold title.
            if (BaseThemeUtils.isDarkMode()) {
                toolbar.setBackgroundColor(BaseThemeUtils.getAttrColor(activity, com.evmeto.sdk.rn.R.attr.bg_02));
                back.setImageResource(com.evmeto.sdk.rn.R.drawable.cm_back_dark_pressed);
                title.setTextColor(BaseThemeUtils.getAttrColor(activity, com.evmeto.sdk.rn.R.attr.ft_bigtitle_02));
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
    }

    /**
     * Called from the listener's onLoadError. It shows the restart toast and finishes the host
     * activity.
     */
    public static void handleBundleLoadError(DYReactDelegate delegate) {
        if (PatchProxy.proxy(new Object[]{delegate}, null, patchRedirect, true, "9d5f6381", new Class[]{DYReactDelegate.class}, Void.TYPE).isSupport) {
            return;
        }
        delegate.showConfigErrorAndExit();
    }

    /**
     * These static accessors are how the anonymous listeners below reach the delegate's fields.
     */
    public static FrameLayout getRootLayout(DYReactDelegate delegate) {
        return delegate.rootLayout;
    }

    public static BaseReactView getReactView(DYReactDelegate delegate) {
        return delegate.reactView;
    }

    public static String getModuleName(DYReactDelegate delegate) {
        return delegate.moduleName;
    }

    public static View getLaunchView(DYReactDelegate delegate) {
        return delegate.launchView;
    }

    /**
     * Returns the view it stores, so a caller can chain on the value.
     */
    public static View setLaunchView(DYReactDelegate delegate, View view) {
        delegate.launchView = view;
        return view;
    }

    public static Activity getActivity(DYReactDelegate delegate) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{delegate}, null, patchRedirect, true, "ececaf22", new Class[]{DYReactDelegate.class}, Activity.class);
        if (result.isSupport) {
            return (Activity) result.result;
        }
        return delegate.getHostActivity();
    }

    public ReactInstanceManager getReactInstanceManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ec4ea631", new Class[0], ReactInstanceManager.class);
        if (result.isSupport) {
            return (ReactInstanceManager) result.result;
        }
        return getReactHost().getReactInstanceManager();
    }

    /**
     * Unique apps run on their own host; everything else uses the application's host.
     */
    public DYReactHost getReactHost() {
        // The host is resolved again on every call from the intent extra. A uniqueAppId of 7
        // returns UniqueReactAppManager.getOrCreateApp(7)'s host. A missing extra or an id of 0 or
        // less falls through to the application's host.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "43855142", new Class[0], DYReactHost.class);
        if (result.isSupport) {
            return (DYReactHost) result.result;
        }
        Bundle intentBundle = activity.getIntent().getBundleExtra("REACT_BUNDLE");

        if (intentBundle != null) {
            int uniqueAppId = intentBundle.getInt("uniqueAppId", 0);
            if (uniqueAppId > 0) {
                return UniqueReactAppManager.getInstance().getOrCreateApp(uniqueAppId).getReactNativeHost();
            }
        }

        return DYReactApplication.getInstance().getReactNativeHost();
    }

    private void showConfigErrorAndExit() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e322a7ec", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The toast comes first so it is queued before the activity finishes.
        ToastUtils.showToast(com.evmeto.sdk.rn.R.string.rn_config_error_restart_app_please);
        getHostActivity().finish();
    }

    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0a5b2ae2", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Nothing is sent when the host has no instance yet.
        if (getReactHost().hasInstance()) {
            if (hostResumed) {
                hostResumed = false;
                getReactHost().getReactInstanceManager().onHostPause(getHostActivity());
            } else {
                // A pause without a recorded resume is only logged, together with the launch
                // bundle, so the instance manager never sees an unmatched pause.
                DYLog.debug("ReactNativeJS", "onResume not called" + buildLaunchBundle());
            }
        }
    }

    /**
     * Returns early when there is no root layout or no launch view, for example when the bundle
     * was already valid at creation. The fade runs for 1000 ms. The loading view is hidden at
     * once, but the launch view is removed and its field cleared only when the animation ends.
     */
    public void fadeOutLaunchView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "1ca5c015", new Class[0], Void.TYPE).isSupport || rootLayout == null || launchView == null) {
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1000);
        launchView.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            public static PatchRedirect patchRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, "c7eb460c", new Class[]{Animation.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Removing the launch view and nulling the field together means a second fade call
                // after this point returns early.
                getRootLayout(DYReactDelegate.this).removeView(getLaunchView(DYReactDelegate.this));
                setLaunchView(DYReactDelegate.this, null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (loadingView != null) {
            loadingView.hideAll();
        }
    }

    /**
     * Returns true when React Native takes the back press. If the JS side does not consume it,
     * React Native can call back into backBtnHandler. Returns false when there is no instance, so
     * the activity handles back itself.
     */
    public boolean onBackPressed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "baedabf1", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        MasterLog.warn("ReactNativeJS", activity.toString());
        if (getReactHost().hasInstance()) {
            getReactHost().getReactInstanceManager().onBackPressed();
            return true;
        }
        return false;
    }

    /** Drops the screen's RN view and builds it again for the same module. */
    public void resetReactView() {
        // Unmounts before releasing the view, then clears the reference so createRootView starts
        // fresh.
        if (reactView != null) {
            if (rootLayout != null) {
                rootLayout.removeView(reactView);
            }
            reactView.unmountReactApplication();
            reactView.release();
            reactView = null;
        }
        // With an invalid bundle, reactView stays null here, and the listener's onLoadSuccess adds
        // the view later.
        createRootView(moduleName);
        if (reactView != null && rootLayout != null) {
            // Inserted at index 0 so it sits beneath a launch view that is still on screen.
            rootLayout.addView(reactView, 0);
        }
    }

    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "149307dd", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The listener is removed first, so a load finishing after destroy cannot build a view for
        // this screen.
        if (bundleLoadListener != null) {
            getReactHost().removeBundleLoadListener(bundleLoadListener);
            bundleLoadListener = null;
        }

        DYReactViewManager.getInstance().removeView(rootViewId);
        if (reactView != null) {
            // Unmount comes before release, the same order used in resetReactView.
            reactView.unmountReactApplication();
            reactView.release();
            reactView = null;
        }
        if (getReactHost() != null && getReactHost().hasInstance()) {
            getReactHost().getReactInstanceManager().onHostDestroy(getHostActivity());
        }
    }

    /**
     * Copies the intent's REACT_BUNDLE extra into a new Bundle, so the intent's own extra is left
     * unchanged.
     */
    @Nullable
    public Bundle buildLaunchBundle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "078363a2", new Class[0], Bundle.class);
        if (result.isSupport) {
            return (Bundle) result.result;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float scale = metrics.density;

        // Converts pixels to dp with rounding. For example, 240px at density 3 gives 240/3 + 0.5 =
        // 80.5, which truncates to 80.
        int narBarHeight = (int) (toolbarHeight / scale + 0.5);
        int stBarHeight = (int) (statusBarHeight / scale + 0.5);

        Bundle bundle = new Bundle(activity.getIntent().getBundleExtra("REACT_BUNDLE"));
        bundle.putInt("narBarHeight", narBarHeight);
        bundle.putInt("statusBarHeight", stBarHeight);
        String screen = bundle.getString("screen");
        // A non-empty screen name is replaced with the host's bundle path for it. An empty or
        // missing name is passed through as is.
        if (!TextUtils.isEmpty(screen)) {
            screen = getReactHost().getBundlePath(screen);
            bundle.putString("screen", screen);
        }
        return bundle;
    }

    /**
     * With a valid bundle, the view is built and started right away. Otherwise the host is asked
     * to load the bundle, and the view is built in the listener callback.
     */
    public void createRootView(String moduleName) {
        if (PatchProxy.proxy(new Object[]{moduleName}, this, patchRedirect, false, "253009f1", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.warn("ReactNativeJS", "createRootView:" + moduleName);
        DYBundle bundle = getBundle();
        final DYReactHost reactHost = getReactHost();
        if (reactHost.isBundleValid(bundle)) {
            MasterLog.warn("ReactNativeJS", "createRootView ready");
            reactView = new BaseReactView(activity);
            try {
                // An exception from starting the app is only logged. reactView stays assigned and
                // rootViewId is still set below.
                this.reactView.startReactApplication(getReactHost().getReactInstanceManager(), moduleName, buildLaunchBundle());
            } catch (Exception e) {
                CrashLog.logCrash(e.getMessage());
            }
            rootViewId = UUID.randomUUID().toString();
        } else {
            // The listener is created once and reused, but requireBundle is called again on every
            // call to this method.
            if (bundleLoadListener == null) {
                bundleLoadListener = new BundleLoadListener(bundle) {

                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onLoadSuccess(DYBundle bundle) {
                        // Skips when a view already exists, so a repeated success callback never
                        // adds a second view.
                        if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, "560957ff", new Class[]{DYBundle.class}, Void.TYPE).isSupport || DYReactDelegate.getReactView(DYReactDelegate.this) != null) {
                            return;
                        }

                        DYReactDelegate.this.createRootView(DYReactDelegate.getModuleName(DYReactDelegate.this));
                        // addView without an index appends the view after the existing children,
                        // above the launch view.
                        DYReactDelegate.getRootLayout(DYReactDelegate.this).addView(DYReactDelegate.getReactView(DYReactDelegate.this));
                        // Resumes the host for this activity now that the view is attached.
                        DYReactDelegate.this.onResume();
                    }

                    @Override
                    public void onLoadError(int status) {
                        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, patchRedirect, false, "3d942b03", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
                            return;
                        }
                        DYReactDelegate.handleBundleLoadError(DYReactDelegate.this);
                    }
                };
            }
            reactHost.requireBundle(bundle, bundleLoadListener);
        }
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9f18cec4", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // A different SoraActivity on top means this screen is behind another one, so it only logs
        // and leaves hostResumed false. A top activity that is not a SoraActivity does not block
        // the resume.
        if (getReactHost().hasInstance()) {
            Activity activity = getHostActivity();
            Activity currentActivity = DYActivityManager.getInstance().getTopActivity();
            if (currentActivity != activity && (currentActivity instanceof SoraActivity)) {
                DYLog.debug("ReactNativeJS", "不是最上面的activity" + buildLaunchBundle());
                return;
            }

            hostResumed = true;
            getReactHost().getReactInstanceManager().onHostResume(activity, backBtnHandler);
        }
    }

    /**
     * The bar heights are measured first because the launch screen and buildLaunchBundle use them.
     * With developer support on API 23 or later, the overlay settings screen is opened if drawing
     * overlays is not allowed. A null moduleName leaves the content view unset.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "6c2f2369", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        measureBarHeights();
        final DYReactHost reactHost = getReactHost();
        if (reactHost.getUseDeveloperSupport() && Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays((Context) getHostActivity())) {
                Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                getHostActivity().startActivity(serviceIntent);
                FLog.w("ReactNative", OVERLAY_PERMISSION_MESSAGE);
                Toast.makeText(getHostActivity(), OVERLAY_PERMISSION_MESSAGE, Toast.LENGTH_LONG).show();
            }
        }

        if (moduleName != null) {
            initContentView(moduleName, savedInstanceState);
        }

        doubleTapRecognizer = new DoubleTapReloadRecognizer();
    }

    public void initContentView(@Nullable String moduleName, @Nullable Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{moduleName, bundle}, this, patchRedirect, false, "33486c3c", new Class[]{String.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // The launch screen is built before the React view, so launchView exists when the layout
        // is assembled.
        showLaunchScreen();

        createRootView(moduleName);
        rootLayout = new FrameLayout(activity);
        if (reactView != null) {
            // The React view goes in first and the launch view, filling the parent, on top, so the
            // launch screen covers the React view until fadeOutLaunchView removes it.
            rootLayout.addView(reactView);
        }
        if (launchView != null) {
            rootLayout.addView(launchView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        getHostActivity().setContentView(rootLayout);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "6505ac5d", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        if (getReactHost().hasInstance()) {
            getReactHost().getReactInstanceManager().onActivityResult(getHostActivity(), requestCode, resultCode, data);
        }
    }

    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, patchRedirect, false, "08186284", new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Keys are handled only when developer support is on and the host has an instance. In
        // every other case this returns false so the activity handles the key.
        if (getReactHost().hasInstance() && getReactHost().getUseDeveloperSupport()) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                getReactHost().getReactInstanceManager().showDevOptionsDialog();
                return true;
            }

            // A double press of R reloads the JS bundle through the dev support manager.
            if (Assertions.assertNotNull(doubleTapRecognizer).didDoubleTapR(keyCode, getHostActivity().getCurrentFocus())) {
                getReactHost().getReactInstanceManager().getDevSupportManager().handleReloadJS();
                return true;
            }

        }
        return false;
    }

    public boolean onNewIntent(Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, "eb45949f", new Class[]{Intent.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Returns true only when the intent was passed to the instance manager.
        if (getReactHost().hasInstance()) {
            getReactHost().getReactInstanceManager().onNewIntent(intent);
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        if (PatchProxy.proxy(new Object[]{permissions, new Integer(requestCode), listener}, this, patchRedirect, false, "0163ef3b", new Class[]{String[].class, Integer.TYPE, PermissionListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // The listener is stored before the request so the result callback can find it.
        permissionListener = listener;
        getHostActivity().requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The listener is cleared only when it returns true. A false return keeps it for later
        // results.
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect, false, "47e0efc4", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupport || permissionListener == null ||
                !permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }

        permissionListener = null;
    }

    public static class BackBtnHandler implements DefaultHardwareBackBtnHandler {

        public static PatchRedirect patchRedirect;

        /**
         * Held weakly so the React instance, which keeps this handler after onHostResume, does not
         * keep the activity alive.
         */
        public final WeakReference<DYReactActivity> activityRef;

        public BackBtnHandler(DYReactActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void invokeDefaultOnBackPressed() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "02359f60", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            DYReactActivity activity = activityRef.get();
            // Does nothing when the activity is gone, finishing or destroyed.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            activity.invokeDefaultOnBackPressed();
        }
    }

    /**
     * Swaps the context held by the react view through reflection on View.mContext.
     */
    private void injectContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "a58fd52f", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // Writes the given context into reactView's View.mContext field. Any failure along the way
        // is logged and swallowed.
        try {
            Class classImage = Class.forName("android.view.View");
            Field fieldWidth = classImage.getDeclaredField("mContext");
            fieldWidth.setAccessible(true);
            fieldWidth.set(reactView, context);
        } catch (ClassNotFoundException e) {
            MasterLog.warn("ReactNativeJS", e.toString());
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            MasterLog.warn("ReactNativeJS", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            MasterLog.warn("ReactNativeJS", e.toString());
            e.printStackTrace();

        }
    }
}

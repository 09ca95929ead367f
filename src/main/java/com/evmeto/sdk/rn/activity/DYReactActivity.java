/*
 * Hosts one React Native screen in an Activity by forwarding lifecycle, permission, key, back,
 * new-intent and activity-result callbacks to a DYReactDelegate built from getMainComponentName
 * and getBundleName. The intent extra "REACT_BUNDLE" carries the screen id, which is read for
 * logging and load timing in onCreate, for matching EventBus finish events, and for the page-close
 * event sent from finish. If no React host exists yet, onCreate finishes the activity before the
 * delegate, EventBus registration or status bar are set up. On API 29 only, onCreate posts one
 * extra delegate resume one second later, and onPause removes it if it has not run yet.
 */
package com.evmeto.sdk.rn.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.sdk.rn.R;
import com.evmeto.sdk.rn.common.DYRNFinishActivityEvent;
import com.evmeto.sdk.rn.helper.JsEventHelper;
import com.evmeto.sdk.rn.middles.DYReactDelegate;
import com.evmeto.sdk.rn.nativeviews.loading.RCTLoadingDialog;
import com.evmeto.sdk.rn.performance.LoadTimeInfo;
import com.evmeto.sdk.rn.performance.PerformanceMonitor;
import com.evmeto.sdk.rn.utils.LogUtil;
import com.evmeto.sdk.verification.DYVerification;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import de.greenrobot.event.EventBus;

/**
 * RN框架提供的Activity，可直接继承后使用
 */
public class DYReactActivity extends SoraActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity, DYIMagicHandler {

    /**
     * Static hook passed to every PatchProxy.proxy call in this class; whenever the returned
     * result has isSupport set, the method returns early, or returns that result, and skips its
     * own body.
     */
    public static PatchRedirect patchRedirect;

    public Toast mToast;

    /**
     * Built in a field initializer, which runs before any subclass field is initialized, so
     * overrides of getMainComponentName and getBundleName must return constants and must not read
     * subclass fields.
     */
    public final DYReactDelegate reactDelegate = new DYReactDelegate(this, getMainComponentName(), getBundleName());

    /**
     * Used here only to post and remove the delayed API 29 resume runnable.
     */
    public DYMagicHandler mHandler = DYMagicHandlerFactory.create(this, this);
    /**
     * Non-null only from scheduleDelegateRefresh until cancelDelegateRefresh clears it, and only
     * on API 29.
     */
    public Runnable mConfirmRefreshRunnable;
    /**
     * Created lazily by showLoadingDialog, reused by later calls, and set back to null by
     * dismissLoadingDialog; it is read and written only inside runnables passed to runOnUiThread.
     */
    public RCTLoadingDialog loadingDialog;


    /**
     * Android 10 上延迟1秒再次触发 delegate 的 onResume
     */
    private void scheduleDelegateRefresh() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2623fb9a", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // On every other API level nothing is posted, so the runnable field stays null and
        // cancelDelegateRefresh does nothing.
        if (!isAndroidQ()) {
            return;
        }
        mConfirmRefreshRunnable = new Runnable() {
            public static PatchRedirect patchRedirect;
            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "bac8ceec", new Class[0], Void.TYPE).isSupport) {
                    if (reactDelegate != null) {
                        reactDelegate.onResume();
                    }
                }
            }
        };
        // A pause within 1000 ms removes this runnable in cancelDelegateRefresh, so the extra
        // delegate resume does not run after the activity has paused.
        mHandler.postDelayed(mConfirmRefreshRunnable, 1000);
    }

    private boolean isAndroidQ() {
        // Exact equality selects API 29 only; 28 and 30 both give false.
        return Build.VERSION.SDK_INT == 29;
    }

    private void cancelDelegateRefresh() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "dd548e3b", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Clearing the field after removal makes a second onPause, or a pause with nothing
        // scheduled, a no-op.
        if (isAndroidQ() && mConfirmRefreshRunnable != null) {
            mHandler.removeCallbacks(mConfirmRefreshRunnable);
            mConfirmRefreshRunnable = null;
        }
    }

    public String getMainComponentName() {
        // Read while reactDelegate is being constructed, so a subclass override takes effect for
        // the delegate as well.
        return "DYRNTBOX";
    }

    public ReactContext getReactContext() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2d4acbe0", new Class[0], ReactContext.class);
        if (proxyResult.isSupport) {
            return (ReactContext) proxyResult.result;
        }
        // Resolves the current context through the delegate's React host on each call rather than
        // caching it.
        return reactDelegate != null ? reactDelegate.getReactHost().getCurrentReactContext() : null;
    }

    public String getBundleName() {
        return "";
    }

    @Override
    public void initStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "839043e4", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYStatusBarUtil.setTransparent(this);
        // Light status-bar mode is requested only when the theme is not dark, on top of a
        // transparent status bar.
        DYStatusBarUtil.setStatusBarLightMode(getWindow(), !BaseThemeUtils.isDarkMode());
    }

    public String getScreenId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e8d466c0", new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        String mScreenId = "";
        // When the intent has no "REACT_BUNDLE" extra, getBundleExtra yields null, the resulting
        // exception is caught and logged, and the method returns "".
        try {
            mScreenId = getIntent().getBundleExtra("REACT_BUNDLE").getString("screen", "");
        } catch (Exception e) {
            LogUtil.logThrowable(true, "ReactNativeJS", "获取RN页面id异常:", e);
        }
        return mScreenId;
    }

    /**
     * 获取rn模块的名字
     */
    public String getModuleName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "508d1e0f", new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Splits on a literal dot (escaped for the regex), so a screen id "Mod.Page.Sub" gives
        // "Mod", and an id with no dot is returned whole.
        return getScreenId().split("\\.")[0];
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "8b1ef751", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        themeSet = true;
        // The theme is chosen before super.onCreate so the window is created with the day or night
        // style.
        if (BaseThemeUtils.isDarkMode()) {
            setTheme(R.style.DYRnNight);
        } else {
            setTheme(R.style.DYRnDay);
        }
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getBundleExtra("REACT_BUNDLE");
        if (bundle != null) {
            String url = bundle.getString("screen");
            LogUtil.logInfo(true, "ReactNativeJS", "打开RN页面:" + url + ",data:" + bundle);
            // Starts a load-time record stamped with the current time; createLoadTimeInfo may
            // return null, in which case the opened-by-activity flag is simply not set.
            LoadTimeInfo loadTimeInfo = PerformanceMonitor.getInstance().createLoadTimeInfo(url, System.currentTimeMillis());
            if (loadTimeInfo != null) {
                loadTimeInfo.openedByActivity = true;
            }
        }
        // Without a React host the activity closes here, so delegate creation, EventBus
        // registration, status bar setup, verification attach and the API 29 refresh are all
        // skipped.
        if (reactDelegate.getReactHost() == null) {
            DYLogSdk.error("ReactNativeJS", "RN还未初始化完成，关闭activity" + bundle);
            finish();
            return;
        }
        reactDelegate.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive DYRNFinishActivityEvent; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initStatusBar();
        DYVerification.attachActivity(this);
        // Scheduled last, after the delegate has been created.
        scheduleDelegateRefresh();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7858e6dc", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onPause();
        // The pending extra resume is removed before the delegate is paused, so it cannot fire
        // against a paused delegate.
        cancelDelegateRefresh();
        reactDelegate.onPause();
    }


    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        if (PatchProxy.proxy(new Object[]{permissions, new Integer(requestCode), listener}, this, patchRedirect, false, "66d8e9b2", new Class[]{String[].class, Integer.TYPE, PermissionListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // The delegate receives the request; the system result arrives in
        // onRequestPermissionsResult, which hands it to the same delegate.
        reactDelegate.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect, false, "48f73cf3", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupport) {
            return;
        }
        reactDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3ce7c259", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onResume();
        reactDelegate.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, patchRedirect, false, "5a1e0cf7", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4e41c77e", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The delegate is torn down and dialog dismissal is posted before unregistering from
        // EventBus and calling super; verification is detached last.
        reactDelegate.onDestroy();
        dismissLoadingDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        DYVerification.destroyActivity(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        final PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(keyCode), event}, this, patchRedirect, false, "9bae5699", new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return (boolean) proxy.result;
        }
        // The delegate gets the key first; super.onKeyUp runs only when the delegate returns
        // false.
        return this.reactDelegate.onKeyEvent(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4f7986ee", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // Only when the delegate reports the back press unhandled does the default back behaviour
        // run.
        if (!this.reactDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5649323f", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Calls super directly instead of this.onBackPressed, so the default action does not pass
        // through the delegate again.
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, "62fd884b", new Class[]{Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        // super.onNewIntent runs only when the delegate reports the intent unhandled.
        if (!this.reactDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "2765dae7", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        reactDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, patchRedirect, false, "d0ace36e", new Class[]{Configuration.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Verification is notified only for landscape and portrait; any other orientation value is
        // ignored.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
            case Configuration.ORIENTATION_PORTRAIT:
                DYVerification.handleOrientationChange(this);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread through EventBus and finishes only the activity whose "screen"
     * equals event.screenName, so other open RN activities stay. TextUtils.equals treats two nulls
     * as equal, so a missing "screen" matches a null screenName.
     */
    public void onEventMainThread(DYRNFinishActivityEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, "ba91a1d7", new Class[]{DYRNFinishActivityEvent.class}, Void.TYPE).isSupport) {
            return;
        }
        String screenName = event.screenName;
        Bundle bundle = getIntent().getBundleExtra("REACT_BUNDLE");
        if (bundle != null && TextUtils.equals(bundle.getString("screen"), screenName)) {
            finish();
        }
    }

    @SuppressLint("ShowToast")
    public void showToast(String str, int gravity, int duration) {
        final PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, new Integer(gravity), new Integer(duration)}, this, patchRedirect, false, "f9ab432e", new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        // The length depends only on gravity: gravity 3 or more gives LENGTH_LONG, while 0, 1 or 2
        // gives LENGTH_SHORT.
        ToastUtils.show(str, gravity >= 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public void showLoadingDialog(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, "097ad259", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static PatchRedirect patchRedirect;
            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "232f84ca", new Class[0], Void.TYPE).isSupport) {
                    // An existing dialog is reused, with only its message replaced, before it is
                    // shown again.
                    if (loadingDialog != null) {
                        loadingDialog.setMessage(text);
                        loadingDialog.show();
                    } else {
                        loadingDialog = new RCTLoadingDialog.Builder(DYReactActivity.this)
                                .setMessage(text)
                                .setCancelable(false)
                                .setCancelOutside(true)
                                .create();
                        loadingDialog.show();
                    }
                }
            }
        });
    }

    public void dismissLoadingDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e52c550d", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static PatchRedirect patchRedirect;
            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d886c15e", new Class[0], Void.TYPE).isSupport) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        // Nulling the field makes the next showLoadingDialog build a new dialog.
                        loadingDialog = null;
                    }
                }
            }
        });
    }

    public void resetReactView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "cef93af9", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static PatchRedirect patchRedirect;
            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ef886dac", new Class[0], Void.TYPE).isSupport) {
                    // Posted to the UI thread because the delegate resets its view there.
                    reactDelegate.resetReactView();
                }
            }
        });
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c505a2bc", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Sends the page-close event on every finish path that has a "REACT_BUNDLE", including the
        // early finish in onCreate and the EventBus finish.
        final Bundle bundle = getIntent().getBundleExtra("REACT_BUNDLE");
        if (bundle != null) {
            JsEventHelper.sendPageCloseEvent(bundle);
        }
        super.finish();
    }
}

/*
 * Runs one mini-app as its own React Native instance, keyed by the app code given at construction.
 * createReactInstanceManager builds the instance from getPackages and the bundle file under the
 * app's files directory, then registers this host as event listener. When the React context is
 * ready, onReactContextInitialized keeps a weak reference to it and queues a bundle load on the
 * bundle manager if none is loaded yet. State changes, unregistering and the debug app code go
 * through the MiniAppHostManager singleton, while update checks and bundle loading go through this
 * host's own MiniAppBundleManager.
 */
package com.evmeto.module.rn.miniapp.host;

import android.app.Application;

import androidx.annotation.UiThread;

import com.BV.LinearGradient.LinearGradientPackage;
import com.bolan9999.SpringScrollViewPackage;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.log.CrashLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.rn.miniapp.data.MiniAppConst;
import com.evmeto.module.rn.miniapp.debug.bean.RnServerDebugInfo;
import com.evmeto.module.rn.miniapp.middles.MiniAppCommonReactPackage;
import com.evmeto.module.rn.miniapp.permission.MiniAppPermissionManager;
import com.evmeto.module.rn.miniapp.update.MiniAppBundleInfo;
import com.evmeto.module.rn.miniapp.update.MiniAppBundleManager;
import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.common.BaseReactHost;
import com.evmeto.sdk.rn.gif.RCTGifImagePackage;
import com.evmeto.sdk.rn.nativemodules.CommonReactPackage;
import com.evmeto.sdk.rn.nativeviews.DYNativeViewPackage;
import com.evmeto.sdk.rn.utils.LogUtil;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.opensource.svgaplayer.RCTSVGAPlayerPackage;
import com.orhanobut.logger.MasterLog;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.picker.RNCPickerPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.swmansion.gesturehandler.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;
import com.zyu.ReactNativeWheelPickerPackage;

import dk.madslee.imageSequence.RCTImageSequencePackage;

import io.github.bellaza.RNMeasureTextPackage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.douyu.misc.helper.SpHelper;

public class MiniAppReactHost extends BaseReactHost implements ReactInstanceManager.ReactInstanceEventListener {

    public static PatchRedirect patch$Redirect;

    public static final String TAG = MiniAppConst.TAG;

    public final Application application;
    public final MiniAppHostManager hostManager;
    public final String appCode;
    public final MiniAppBundleManager bundleManager;
    public final MiniAppPermissionManager permissionManager;
    /**
     * Weak, so this host does not keep a torn-down React context alive; it is set only in
     * onReactContextInitialized and stays null until the first context is ready.
     */
    public WeakReference<ReactContext> reactContextRef;

    public MiniAppReactHost(Application application, String appCode) {
        super(application);

        LogUtil.logInfo(true, TAG, "MiniAppReactHost初始化");

        this.application = application;
        this.hostManager = MiniAppHostManager.getInstance();
        this.appCode = appCode;
        // Each host owns its own bundle and permission managers; clear releases the bundle manager
        // after the base cleanup.
        this.bundleManager = new MiniAppBundleManager(this.application, this);
        this.permissionManager = new MiniAppPermissionManager(this);
    }

    @Override
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "0bd2d6da", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYLog.debug(TAG, "MiniAppReactHost clear");
        super.clear();
        this.bundleManager.release();
    }

    @Override
    public ReactInstanceManager createReactInstanceManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "4e3ed744", new Class[0], ReactInstanceManager.class);
        if (result.isSupport) {
            return (ReactInstanceManager) result.result;
        }
        // The instance starts in BEFORE_CREATE; every other builder setting comes from an
        // overridable getter, so a subclass can change one without reimplementing this method.
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder().setApplication(this.application).setJSMainModulePath(getJSMainModuleName()).setUseDeveloperSupport(getUseDeveloperSupport()).setDevSupportManagerFactory(getDevSupportManagerFactory()).setRequireActivity(getShouldRequireActivity()).setSurfaceDelegateFactory(getSurfaceDelegateFactory()).setRedBoxHandler(getRedBoxHandler()).setJavaScriptExecutorFactory(createJsExecutorFactory()).setUIImplementationProvider(getUIImplementationProvider()).setJSIModulesPackage(getJSIModulePackage()).setInitialLifecycleState(LifecycleState.BEFORE_CREATE).setReactPackageTurboModuleManagerDelegateBuilder(getReactPackageTurboModuleManagerDelegateBuilder());
        // Packages are added in the order getPackages returns them, host extras first.
        for (ReactPackage p : getPackages()) {
            builder.addPackage(p);
        }
        String path = getJSBundleFile();
        // Uses the downloaded index.bundle when it exists; otherwise it logs the path and falls
        // back to getBundleAssetName, which this class returns as an empty string.
        if (new File(path).exists()) {
            builder.setJSBundleLoader(JSBundleLoader.createFileLoader(path));
        } else {
            LogUtil.logError(true, TAG, "jsBundleFilePath not exist:" + path);
            builder.setBundleAssetName(getBundleAssetName());
        }
        // Native module call exceptions reported through the instance manager are recorded with
        // CrashLog by message only.
        builder.setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
            public static PatchRedirect patch$Redirect;

            @Override // com.facebook.react.bridge.NativeModuleCallExceptionHandler
            public void handleException(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, patch$Redirect, false, "dbd93085", new Class[]{Exception.class}, Void.TYPE).isSupport) {
                    return;
                }
                CrashLog.logCrash(e.getMessage());
            }
        });
        ReactInstanceManager rim = builder.build();
        // Registering this host is what makes React call onReactContextInitialized, which stores
        // the context reference and triggers the bundle load.
        rim.addReactInstanceEventListener(this);
        return rim;
    }

    @Override
    public List<ReactPackage> getPackages() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "f78ff53d", new Class[0], List.class);
        if (result.isSupport) {
            return (List) result.result;
        }
        List<ReactPackage> pcs = new ArrayList<>();
        // 先添加宿主注册的扩展包，以小程序 appCode 构造
        for (Class clz : MiniAppHostManager.getInstance().getExtraPackageClasses()) {
            try {
                ReactPackage rp = (ReactPackage) clz.getConstructor(String.class).newInstance(this.appCode);
                pcs.add(rp);
            } catch (Exception e) {
                LogUtil.logThrowable(true, TAG, e.getMessage(), e);
            }
        }
        pcs.addAll(Arrays.asList(new ReactPackage[]{new CommonReactPackage(this), new MainReactPackage(), new MiniAppCommonReactPackage(this.appCode), new DYNativeViewPackage(), new ReactNativeWheelPickerPackage(), new LinearGradientPackage(), new RCTSVGAPlayerPackage(), new SpringScrollViewPackage(), new RCTImageSequencePackage(), new NetInfoPackage(), new RNCWebViewPackage(), new RCTGifImagePackage(), new RNMeasureTextPackage(), new RNGestureHandlerPackage(), new ReanimatedPackage(), new SafeAreaContextPackage(), new RNCPickerPackage(), new SvgPackage()}));
        return pcs;
    }


    @Override
    public String getBundleAssetName() {
        return "";
    }

    @Override
    public String getJSMainModuleName() {
        return "index";
    }

    @Override
    public String getBundlePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "d605b35f", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getMiniAppDir() + File.separator + MiniAppConst.DIR_BUNDLE;
    }

    /**
     * 获取miniapp应用程序路径
     *
     * @return
     */
    public String getMiniAppDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "a48846f3", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Example: with files dir /data/user/0/pkg/files and app code miniapp.android.foo this
        // returns /data/user/0/pkg/files/miniapp/miniapp.android.foo; the bundle, data, auth and
        // update-config paths are all built on it.
        return this.application.getFilesDir().getAbsolutePath() + File.separator + MiniAppConst.DIR_MINIAPP + File.separator + this.appCode;
    }

    public String getAppCode() {
        return this.appCode;
    }

    public String getAuthFilePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "15f0a767", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // auth.json sits inside the bundle directory, next to index.bundle and the update config.
        return getBundlePath() + File.separator + MiniAppConst.AUTH_FILE_NAME;
    }

    @Override
    public String getJSBundleFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "7e6e3a2a", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getBundlePath() + File.separator + MiniAppConst.BUNDLE_FILE_NAME;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        boolean enabled = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "2dc1e509", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        // Developer support needs all four: the manager's debug switch, the DebugSp flag
        // debug_rn_switch, debug info parsed as a miniapp: target, and this app code equal to the
        // manager's debug app code; every other host stays in normal mode.
        if (!hostManager.isDebugEnabled()) {
            enabled = false;
        } else {
            boolean isOn = new SpHelper("DebugSp").getBoolean("debug_rn_switch", false);
            RnServerDebugInfo ri = DYReactApplication.getInstance().getDebugInfo();
            boolean isMiniDebug = ri != null && ri.mIsMiniApp;
            enabled = isOn && isMiniDebug && this.appCode.equals(this.hostManager.getDebugAppCode());
        }
        LogUtil.logDebug(true, TAG, this.appCode + ",小程序调试开关:" + enabled);
        return enabled;
    }

    @Override
    public boolean hasInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "ded8b7c2", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        return super.hasInstance();
    }

    /**
     * 获取 bundleInfo
     *
     * @return
     */
    public MiniAppBundleInfo getBundleInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "6a8a69a1", new Class[0], MiniAppBundleInfo.class);
        if (result.isSupport) {
            return (MiniAppBundleInfo) result.result;
        }
        return this.bundleManager.getBundleInfo();
    }

    /**
     * 获取更新配置文件路径
     *
     * @return
     */
    public String getUpdateConfigPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "0df35c5f", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getBundlePath() + File.separator + MiniAppConst.UPDATE_CONFIG_FILE_NAME;
    }

    public String getDataDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "7c62c5b8", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getMiniAppDir() + File.separator + MiniAppConst.DIR_DATA;
    }

    public ReactContext getReactContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "d739105e", new Class[0], ReactContext.class);
        if (result.isSupport) {
            return (ReactContext) result.result;
        }
        // Null before the first context is initialized and after the weakly held context has been
        // collected.
        if (this.reactContextRef != null) {
            return this.reactContextRef.get();
        }
        return null;
    }

    public boolean acceptsRequest(String packageName, String eventType) {
        // Accepts every package name and event type.
        return true;
    }

    public boolean isBundleLoaded() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "faedb871", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.bundleManager.isBundleLoaded();
    }

    @UiThread
    public synchronized void unregister() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "a4ff172b", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Delegates to the shared manager under this host's app code; it is synchronized on this
        // host, as setStatus and checkUpdate are.
        MiniAppHostManager.getInstance().unregisterHost(this.appCode);
    }

    @Override
    public void onReactContextInitialized(ReactContext context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patch$Redirect, false, "bdaa297e", new Class[]{ReactContext.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.warn("ReactNativeJS", "onReactContextInitialized");
        // Replaces the context's native-module exception handler, so errors raised after startup
        // are both logged under ReactNativeJS and recorded with CrashLog.
        context.setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
            public static PatchRedirect patch$Redirect;

            @Override // com.facebook.react.bridge.NativeModuleCallExceptionHandler
            public void handleException(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, patch$Redirect, false, "5a4d0ad8", new Class[]{Exception.class}, Void.TYPE).isSupport) {
                    return;
                }
                MasterLog.debug("ReactNativeJS", e);
                CrashLog.logCrash(e.getMessage());
            }
        });
        this.reactContextRef = new WeakReference<>(context);
        this.bundleManager.post(new Runnable() {
            public static PatchRedirect patch$Redirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "d9c9b730", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // The loaded check runs when the task runs, not when it is posted, so a bundle
                // that was loaded in between is not loaded a second time.
                if (!MiniAppReactHost.this.isBundleLoaded()) {
                    MiniAppReactHost.this.bundleManager.loadBundle();
                }
            }
        });
    }

    @UiThread
    public synchronized void setStatus(int newState) {
        if (PatchProxy.proxy(new Object[]{new Integer(newState)}, this, patch$Redirect, false, "6cd49457", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // newState is passed through unchecked to the manager under this app code.
        MiniAppHostManager.getInstance().updateState(this.appCode, newState);
    }

    /**
     * 检查当前小程序更新
     */
    public synchronized void checkUpdate() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "a8351657", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The check runs inside a task given to bundleManager.post, the same path the bundle load
        // uses, rather than directly inside this synchronized method.
        this.bundleManager.post(new Runnable() {
            public static PatchRedirect patch$Redirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "0b583ffa", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                MiniAppReactHost.this.bundleManager.checkUpdate();
            }
        });
    }

    public String getExtraName() {
        return "";
    }
}

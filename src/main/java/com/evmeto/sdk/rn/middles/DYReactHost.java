/*
 * Builds and owns one ReactInstanceManager with a fixed list of packages, and coordinates bundle
 * loading through the BundleManager made by a subclass. The framework bundle counts as loaded only
 * after two events: the global RUN_JS_BUNDLE_END marker for it on this host's JS thread, and
 * onReactContextInitialized. Each event sets its flag and runs tryLoadFramework on the bundle
 * manager's queue, so whichever arrives second reports the framework as loaded. Callers request
 * other bundles with requireBundle or requireBundleOrStart, which registers a BundleLoadListener
 * under lock and queues loadOnDemand. notifyLoadSuccess and notifyLoadError later fan out to a
 * snapshot of those listeners.
 */
package com.evmeto.sdk.rn.middles;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.BV.LinearGradient.LinearGradientPackage;
import com.bolan9999.SpringScrollViewPackage;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.module.rn.miniapp.debug.bean.RnServerDebugInfo;
import com.evmeto.sdk.pag.RNPagReactPackage;
import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.common.BaseReactHost;
import com.evmeto.sdk.rn.debug.IRnDebugManager;
import com.evmeto.sdk.rn.debug.RnDebugManagerImpl;
import com.evmeto.sdk.rn.dot.RnDotUtil;
import com.evmeto.sdk.rn.gif.RCTGifImagePackage;
import com.evmeto.sdk.rn.helper.DYRnHelper;
import com.evmeto.sdk.rn.nativemodules.CommonReactPackage;
import com.evmeto.sdk.rn.nativeviews.DYNativeViewPackage;
import com.evmeto.sdk.rn.update.BundleLoadListener;
import com.evmeto.sdk.rn.update.BundleManager;
import com.evmeto.sdk.rn.update.DYBundle;
import com.evmeto.sdk.rn.update.DYBundleInfo;
import com.evmeto.sdk.rn.update.LoadUtil;
import com.evmeto.sdk.rn.utils.LogUtil;
import com.evmeto.sdk.rn.utils.RnBuglyUtil;
import com.evmeto.sdk.rn.webm.WebmPackage;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.imagepicker.ImagePickerPackage;
import com.opensource.svgaplayer.RCTSVGAPlayerPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.picker.RNCPickerPackage;
import com.reactnativecommunity.viewpager.RNCViewPagerPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.reactnativepagerview.PagerViewPackage;
import com.swmansion.gesturehandler.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.swmansion.rnscreens.RNScreensPackage;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;
import com.viewshot.RNViewShotPackage;
import com.zyu.ReactNativeWheelPickerPackage;

import dk.madslee.imageSequence.RCTImageSequencePackage;

import io.github.bellaza.RNMeasureTextPackage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import tv.douyu.misc.helper.SpHelper;

/**
 * ReactInstanceManager管理类
 *
 */
public abstract class DYReactHost extends BaseReactHost implements ReactInstanceManager.ReactInstanceEventListener{

    /**
     * Includes hostId so several hosts can be told apart in the log; for example, hostId 2 gives
     * "ReactNativeJS-DYReactHost2".
     */
    public final String logTag;
    /**
     * Written from the marker and instance callbacks and read inside tasks posted to the bundle
     * manager's queue; volatile makes the writes visible to that queue's thread.
     */
    public volatile boolean contextInitialized = false; //RN容器是否已初始化
    public volatile boolean frameworkLoaded = false;//RN基础包是否已加载
    /**
     * Called in registration order each time onReactContextInitialized runs; clear empties it.
     */
    public final List<ReactContextInitializedListener> contextListeners = new ArrayList<>();
    /**
     * Null until createReactInstanceManager runs; the marker listener checks for null before using
     * it.
     */
    public ReactInstanceManager reactInstanceManager;
    public final BundleManager bundleManager;
    /**
     * Guards bundleLoadListeners: adding, removing and taking snapshots of that list all happen
     * inside it.
     */
    public final Object lock = new Object();
    public final List<BundleLoadListener> bundleLoadListeners = new ArrayList<>();
    /**
     * Holds the default packages plus any added through addPackages; only those present when
     * createReactInstanceManager runs are passed to the builder.
     */
    public final List<ReactPackage> packages = new ArrayList<>();
    /**
     * Weak, so this host does not keep a destroyed context alive; it is null before the first
     * initialization.
     */
    public WeakReference<ReactContext> reactContextRef;
    /**
     * Registered with the static ReactMarker in the constructor, so it hears markers from every
     * instance until clear removes it.
     */
    public final ReactMarker.MarkerListener markerListener;
    public final Application application;

    public int hostId;

    /**
     * bundleManager must exist before the marker listener is registered, because the listener's
     * callbacks use it. createBundleManager runs before the subclass's own field initializers, so
     * it can rely only on its arguments.
     */
    public DYReactHost(@NotNull Application application, int hostId) {
        super(application);
        logTag = "ReactNativeJS-DYReactHost"+hostId;
        LogUtil.logDebug(true, logTag,  "DYReactHost初始化");
        this.hostId = hostId;
        this.application = application;
        //初始化分包加载器
        this.bundleManager = createBundleManager(application, this);
        //注册默认RN包
        registerDefaultPackages();
        this.markerListener  = new ReactMarker.MarkerListener() {
            /**
             * 监听RN基础包加载
             * @param markerName 类型
             * @param tag 标记
             * @param instanceKey 关联Key
             */
            @Override
            public void logMarker(ReactMarkerConstants markerName, @Nullable String tag, int instanceKey) {

                // Only the end of a JS bundle run matters here; tag carries the bundle file name
                // that LoadUtil maps back to a DYBundle.
                if (markerName == ReactMarkerConstants.RUN_JS_BUNDLE_END) {
                    if (reactInstanceManager == null || reactInstanceManager.getCurrentReactContext() == null) {
                        return;
                    }
                    // ReactMarker listeners are static, so this keeps only markers raised on this
                    // host's JS queue thread.
                    if (reactInstanceManager.getCurrentReactContext().isOnJSQueueThread()) {
                        DYLog.debug(logTag, "RUN_JS_BUNDLE_END:" + tag);
                        // Unknown file names give null, and then nothing is reported or queued.
                        DYBundle bundle = LoadUtil.getBundleFromFileName(tag);
                        if (bundle != null) {
                            RnDotUtil.reportLog(1,0,bundleManager.getDotId(bundle));
                            // Work moves to the bundle manager's queue so it runs in order with
                            // the tryLoadFramework task from onReactContextInitialized and with
                            // loadOnDemand.
                            bundleManager.postToQueue(new Runnable() {
                                @Override
                                public void run() {

                                    // The framework bundle also needs the context to be
                                    // initialized, so it goes through tryLoadFramework instead of
                                    // straight to onBundleLoaded.
                                    if (bundle == DYBundle.Framework) {
                                        frameworkLoaded = true;
                                        tryLoadFramework();
                                    } else {
                                        bundleManager.onBundleLoaded(bundle);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        };
        ReactMarker.addListener(markerListener);
    }

    /**
     * Called once from the constructor; the result is kept in the final bundleManager field.
     */
    public abstract BundleManager createBundleManager(Context context,DYReactHost reactHost);

    private void registerDefaultPackages() {
        packages.addAll(
                Arrays.asList(
                    new CommonReactPackage(this),
                    new MainReactPackage(),
                    new DYNativeViewPackage(),
                    new ImagePickerPackage(),
                    new ReactNativeWheelPickerPackage(),
                    new LinearGradientPackage(),
                    new RCTSVGAPlayerPackage(),
                    new SpringScrollViewPackage(),
                    new RCTImageSequencePackage(),
                    new NetInfoPackage(),
                    new AsyncStoragePackage(),
                    new RNCWebViewPackage(),
                    new RCTGifImagePackage(),
                    new RNCViewPagerPackage(),
                    new RNMeasureTextPackage(),
                    new RNGestureHandlerPackage(),
                    new ReanimatedPackage(),
                    new SafeAreaContextPackage(),
                    new RNCPickerPackage(),
                    new SvgPackage(),
                    new WebmPackage(),
                    new RNPagReactPackage(),
                    new RNScreensPackage(),
                    new PagerViewPackage(),
                    new RNViewShotPackage()
                )
        );

    }


    /**
     * Runs on the bundle manager's queue from both events. For example, if the marker arrives
     * first, the state is frameworkLoaded=true and contextInitialized=false, so nothing happens.
     * When the context task runs later, both flags are true and onBundleLoaded(Framework) fires.
     */
    private void tryLoadFramework() {
        LogUtil.logInfo(true, logTag,
                String.format("基础包已加载:%s,RN context已初始化:%s", frameworkLoaded, contextInitialized));
        if (frameworkLoaded && contextInitialized) {
            bundleManager.onBundleLoaded(DYBundle.Framework);
        }

    }

    /**
     * Removing the marker listener stops later markers from posting to bundleManager after it is
     * destroyed on the next line.
     */
    @Override
    public void clear() {
        super.clear();
        contextListeners.clear();
        bundleLoadListeners.clear();
        if(markerListener!=null) {
            ReactMarker.removeListener(markerListener);
        }
        bundleManager.destroy();

    }

    /**
     * Returns the manager it builds and also stores it, so the marker listener can reach its
     * current context.
     */
    @Override
    public ReactInstanceManager createReactInstanceManager() {
        ReactInstanceManagerBuilder builder =
                ReactInstanceManager.builder()
                        .setApplication(application)
                        .setJSMainModulePath(getJSMainModuleName())
                        .setUseDeveloperSupport(getUseDeveloperSupport())
                        .setDevSupportManagerFactory(getDevSupportManagerFactory())
                        .setRequireActivity(getShouldRequireActivity())
                        .setSurfaceDelegateFactory(getSurfaceDelegateFactory())
                        .setRedBoxHandler(getRedBoxHandler())
                        .setJavaScriptExecutorFactory(createJsExecutorFactory())
                        .setUIImplementationProvider(getUIImplementationProvider())
                        .setJSIModulesPackage(getJSIModulePackage())
                        .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                        .setReactPackageTurboModuleManagerDelegateBuilder(
                                getReactPackageTurboModuleManagerDelegateBuilder());

        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }

        String jsBundleFileAbsoluteName = getJSBundleFile();
        // Uses the downloaded framework file when it exists on disk. Otherwise it falls back to
        // the asset named by getBundleAssetName, and assertNotNull throws if that name is null.
        if (new File(jsBundleFileAbsoluteName).exists()) {
            builder.setJSBundleLoader(JSBundleLoader.createFileLoader(jsBundleFileAbsoluteName));
        } else {
            LogUtil.logInfo(true, logTag, "分包文件不存在:" + jsBundleFileAbsoluteName);
            builder.setBundleAssetName(Assertions.assertNotNull(getBundleAssetName()));
        }

        // Exceptions from native module calls are passed to RnBuglyUtil with their message.
        builder.setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
            @Override
            public void handleException(Exception e) {
                RnBuglyUtil.reportException(e.getMessage(), e);
            }
        });

        reactInstanceManager = builder.build();
        // Registers this host so onReactContextInitialized is called when the context is ready.
        reactInstanceManager.addReactInstanceEventListener(this);
        return reactInstanceManager;

    }

    public String getBundleRoot() {
        return bundleManager.getLoadedBundleVersions();
    }

    public List<DYBundleInfo> getBundleInfos() {
        return bundleManager.getBundleInfoList();
    }

    @Override
    public String getBundleAssetName() {
        return bundleManager.getFrameworkFileName();
    }

    @Override
    public List<ReactPackage> getPackages() {
        return packages;
    }

    /**
     * True only when the debug build flag is set, the "debug_rn_switch" preference is on, and the
     * current debug info is not for a mini app. The preference is read again on each call.
     */
    @Override
    public boolean getUseDeveloperSupport() {
        if (DYEnvConfig.debug) {
            boolean isDebugSwitch = new SpHelper("DebugSp").getBoolean("debug_rn_switch",false);
            RnServerDebugInfo debugInfo = DYReactApplication.getInstance().getDebugInfo();
            boolean isMiniApp = debugInfo!=null&&debugInfo.mIsMiniApp;
            boolean result = isDebugSwitch&&!isMiniApp;
            if (result) {
                // Loads native libraries again on every call that returns true; isBundleCached,
                // isBundleValid and requireBundleOrStart all call this method.
                DYRnHelper.loadSoLibraries(application);
            }
            return result;
        } else {
            return false;
        }
    }

    @Override
    public String getJSBundleFile() {

        // The same path is checked for existence in createReactInstanceManager to choose between
        // the file loader and the asset.
        return bundleManager.getBundlePath(DYBundle.Framework);
    }


    @Override
    public String getJSMainModuleName() {
        return "index";
    }

    public String getBundleVersion() {
        return bundleManager.getBundlesSummary();
    }

    @Override
    public boolean hasInstance() {
        return super.hasInstance();
    }

    /**
     * Null before the first initialization and after the context has been collected.
     */
    public ReactContext getReactContext() {
        return reactContextRef != null ? reactContextRef.get() : null;
    }

    /** The name the bridge, scheme and activity callers use for getReactContext(). */
    public ReactContext getCurrentReactContext() {
        return getReactContext();
    }

    public boolean isContextInitialized() {
        return contextInitialized;
    }

    @Override
    public void onReactContextInitialized(ReactContext context) {
        LogUtil.logDebug(true, logTag, "onReactContextInitialized");
        // The flag is set before the listeners run, so isContextInitialized already returns true
        // inside their callbacks.
        contextInitialized = true;
        reactContextRef = new WeakReference<>(context);
        for (ReactContextInitializedListener listener : contextListeners) {
            listener.onContextInitialized();
        }

        if (DYEnvConfig.debug) {
            IRnDebugManager debugManager = RnDebugManagerImpl.debugManager;
            if (debugManager != null) {
                debugManager.reset();
            }
        }
        // Posted to the queue instead of called directly so that the check runs in order with the
        // marker's framework task.
        bundleManager.postToQueue(new Runnable() {
            @Override
            public void run() {
                tryLoadFramework();
            }
        });


    }

    /**
     * 添加RN上下文初始化监听器
     */
    public void addContextInitializedListener(ReactContextInitializedListener
                                                      contextInitializedListener) {
        contextListeners.add(contextInitializedListener);
    }

    /**
     * 移除RN上下文初始化监听器
     */
    public void removeContextInitializedListener(ReactContextInitializedListener
                                                         contextInitializedListener) {
        contextListeners.remove(contextInitializedListener);
    }

    /**
     * In developer-support mode every bundle counts as cached without asking bundleManager.
     */
    public boolean isBundleCached(DYBundle bundle) {
        if (getUseDeveloperSupport()) {
            return true;
        }
        return bundleManager.isBundleDownloaded(bundle);
    }

    /**
     * Same shortcut as isBundleCached, but otherwise it asks whether the bundle is ready rather
     * than only downloaded.
     */
    public boolean isBundleValid(DYBundle bundle) {
        if (getUseDeveloperSupport()) {
            return true;
        }
        return bundleManager.isReady(bundle);
    }

    /**
     * Takes a snapshot so a listener can remove itself during its callback without changing the
     * list being iterated. The callbacks run while lock is held, and any loading dialog for the
     * bundle is dismissed afterwards.
     */
    @UiThread
    public void notifyLoadSuccess(@NotNull DYBundle bundle) {

        synchronized (lock) {
            List<BundleLoadListener> list = new ArrayList<>(bundleLoadListeners);
            for (BundleLoadListener listener : list) {
                listener.loadSuccess(bundle);
            }
        }

        dismissLoadingDialogForBundle(bundle);
    }

    public DYBundle getBundle(String name) {
        return bundleManager.getBundleByName(name);
    }

    public String getBundlePath(String name) {
        return bundleManager.getBundleRoute(name);
    }

    public void addPackages(List<ReactPackage> packages) {
        this.packages.addAll(packages);
    }

    /**
     * Never shows a loading dialog, because shallStartBusiness is false.
     */
    public void requireBundle(DYBundle bundle, BundleLoadListener listener) {
        requireBundleOrStart(bundle, listener, false);
    }

    /**
     * In developer-support mode it returns at once, so the listener is neither registered nor
     * called. A listener already registered is not added twice.
     */
    public void requireBundleOrStart(DYBundle bundle, BundleLoadListener listener, boolean shallStartBusiness) {
        DYLog.info(logTag, "requireLoadBundle bundle = " + bundle);
        if (getUseDeveloperSupport()) {
            return;
        }
        final List<DYBundle> bundles = new ArrayList<>();
        if (bundle != null) {
            bundles.add(bundle);
            synchronized (lock) {
                if (listener != null && !bundleLoadListeners.contains(listener)) {
                    bundleLoadListeners.add(listener);
                }
            }
        } else {
            // A null bundle reports error 1 straight to the listener without registering it. An
            // empty list is still queued to loadOnDemand.
            if (listener != null) {
                listener.onLoadError(1);
            }
            // Logs a stack trace so the caller that passed null can be found.
            DYLog.info(logTag, "bundle is null:" + Log.getStackTraceString(new RuntimeException()));
        }
        // A loading dialog is shown only when the caller will start business, the bundle is not
        // yet ready, and there is a current activity to host the dialog.
        if (bundle != null && shallStartBusiness && !isBundleValid(bundle)) {
            //如果shallStartBusiness为true,且Bundle未准备好,展示loading
            Activity activity = DYReactApplication.getInstance().getCurrentActivity2();
            if (activity != null) {
                showLoadingDialog(activity, bundle);
            }
        }
        // The list is built before posting and is not changed afterwards, so the queued task sees
        // either the one requested bundle or nothing.
        bundleManager.postToQueue(new Runnable() {
            @Override
            public void run() {
                bundleManager.loadOnDemand(bundles);
            }
        });
    }

    public void removeBundleLoadListener(@NotNull BundleLoadListener listener) {
        synchronized (lock) {
            bundleLoadListeners.remove(listener);
        }
    }

    /**
     * Mirrors notifyLoadSuccess: callbacks run on a snapshot while lock is held, then the bundle's
     * loading dialog is dismissed.
     */
    @UiThread
    public void notifyLoadError(@NotNull DYBundle bundle, int error) {

        synchronized (lock) {
            List<BundleLoadListener> list = new ArrayList<>(bundleLoadListeners);
            for (BundleLoadListener listener : list) {
                listener.loadError(bundle, error);
            }
        }

        dismissLoadingDialogForBundle(bundle);
    }

    /**
     * Carries no arguments; listeners read the new context through getReactContext.
     */
    public interface ReactContextInitializedListener {
        void onContextInitialized();

    }

}

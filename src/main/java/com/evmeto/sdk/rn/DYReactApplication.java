/*
 * Owns the React Native runtime for one app id, with a process-wide default instance (id 0)
 * reached through getInstance. init stores an RnInitConfig once, builds the DYReactHost through
 * the config's callback and registers lifecycle callbacks for every activity of the application.
 * Pages register their RN module under activity.toString(), and only registered activities have
 * resume, pause and destroy forwarded to the React instance manager. Preload requests made before
 * init are queued in pendingBundles and replayed by initReactHost. The debug paths reloadHost and
 * reloadDebugBundle act only when RnDebugManagerImpl.debugManager is present and enabled.
 */
package com.evmeto.sdk.rn;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.rn.miniapp.data.MiniAppConst;
import com.evmeto.module.rn.miniapp.debug.bean.RnServerDebugInfo;
import com.evmeto.sdk.dot.IDotClassTypeTag;
import com.evmeto.sdk.rn.debug.IRnDebugManager;
import com.evmeto.sdk.rn.debug.RnDebugManagerImpl;
import com.evmeto.sdk.rn.middles.DYJsCallBackManager;
import com.evmeto.sdk.rn.middles.DYPageManager;
import com.evmeto.sdk.rn.middles.DYReactHost;
import com.evmeto.sdk.rn.unique.UniqueAppReactView;
import com.evmeto.sdk.rn.unique.UniqueAppViewLeakMonitor;
import com.evmeto.sdk.rn.update.DYBundle;
import com.evmeto.sdk.rn.utils.ReactLogCallback;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.util.ReactLogUtil;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

public class DYReactApplication implements ReactApplication {

    public static PatchRedirect patchRedirect;
    public static final int DEFAULT_ID = 0;

    /**
     * Null until init, and the first non-null value stays because init returns early once it is
     * set. Most getters treat null as not initialised and return null, while getInitConfig throws.
     */
    public RnInitConfig initConfig;
    public IRnCallback callback;
    /**
     * Fixed per instance and passed to IRnCallback.createReactHost every time a host is built; the
     * singleton uses DEFAULT_ID.
     */
    public final int appId;

    public static final String TAG = "ReactNativeJS";
    public final UniqueAppViewLeakMonitor viewLeakMonitor = new UniqueAppViewLeakMonitor();

    /**
     * Volatile because preloadModule reads it to choose between loading now and queueing. The
     * lifecycle callbacks read this field on each event, so after reloadHost they act on the new
     * host.
     */
    public volatile DYReactHost reactHost;

    // init之前请求的预加载，在创建reactHost后执行
    public final List<String> pendingBundles = new ArrayList<>();

    /**
     * Keys are activity.toString() values, matching how the lifecycle callbacks look them up.
     * registerModule keeps them unique and onActivityDestroyed removes them.
     */
    public final List<String> registeredModules;

    public final DYJsCallBackManager jsCallBackManager = new DYJsCallBackManager();

    /**
     * appKey,用于区分不同应用
     */
    public String getAppKey() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "49036e98", new Class[]{}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Reads the key from the callback, not from the appKey field of RnInitConfig; null before
        // init or without a callback.
        return initConfig == null || initConfig.getCallback() == null ? null : initConfig.getCallback().getAppKey();
    }

    public RnInitConfig getInitConfig() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "ecba3bb9", new Class[]{}, RnInitConfig.class);
        if (proxy.isSupport) {
            return (RnInitConfig) proxy.result;
        }
        // Unlike the neighbouring getters, which return null before init, this one fails fast.
        if (initConfig == null) {
            throw new RuntimeException("init not yet called");
        }
        return initConfig;
    }

    /**
     * JS debug环境的动态配置
     */
    public RnServerDebugInfo getDebugInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "c2b8da49", new Class[]{}, RnServerDebugInfo.class);
        if (proxy.isSupport) {
            return (RnServerDebugInfo) proxy.result;
        }
        return initConfig == null || initConfig.getCallback() == null ? null : initConfig.getCallback().getServerDebugInfo();
    }

    /**
     * debug的host名称
     */
    public String getHostName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "5502da63", new Class[]{}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return initConfig == null || initConfig.getCallback() == null ? null : initConfig.getCallback().getEnvName();
    }

    /**
     * The activity comes from the host callback, not from React; null before init.
     */
    public Activity getCurrentActivity2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "86efdb0f", new Class[]{}, Activity.class);
        if (proxy.isSupport) {
            return (Activity) proxy.result;
        }
        return initConfig == null || initConfig.getCallback() == null ? null : initConfig.getCallback().getCurrentActivity();
    }

    public DYReactApplication(int appId) {
        this.appId = appId;
        registeredModules = new ArrayList<>();
        // Installs a new ReactLogCallback as the global ReactLogUtil implementation each time an
        // instance is constructed.
        ReactLogUtil.setImpl(new ReactLogCallback());
    }

    public static DYReactApplication getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, "5b364db4", new Class[]{}, DYReactApplication.class);
        if (proxy.isSupport) {
            return (DYReactApplication) proxy.result;
        }
        return InstanceHolder.getInstance();
    }

    /**
     * Holder idiom: the instance is created when this nested class is first initialised, normally
     * on the first getInstance call, and the JVM serialises that initialisation.
     */
    public static class InstanceHolder {
        public static PatchRedirect patchRedirect;
        public static final DYReactApplication instance = new DYReactApplication(DEFAULT_ID);

        public static DYReactApplication getInstance() {
            return instance;
        }
    }

    /**
     * Called only from init, after initConfig is set; it dereferences initConfig.getCallback()
     * without a null check.
     */
    private void initReactHost() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "9ef0187e", new Class[]{}, void.class);
        if (proxy.isSupport) {
            return;
        }

        // The host must exist before the lifecycle callbacks fire and before the pending bundles
        // are replayed below.
        reactHost = initConfig.getCallback().createReactHost(initConfig.getApplication(), appId);
        reactHost.addPackages(initConfig.getPackages());

        // 注册所有activity的生命周期回调，转发给React实例
        initConfig.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            public static PatchRedirect patchRedirect;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this, patchRedirect, false, "62855848", new Class[]{Activity.class, Bundle.class}, void.class);
                if (proxy.isSupport) {
                    return;
                }
                // In debug builds or when RN debugging is available, creating a main activity
                // triggers a debug reload. The page stack push below happens in every case.
                if (DYEnvConfig.debug || MiniAppConst.rnDebugAvailable) {
                    MasterLog.warn(TAG, activity.toString() + (savedInstanceState == null ? "bundle is null" : "bundle not null"));
                    if (activity instanceof IDotClassTypeTag.IDotMainActivityTag) {
                        reloadDebugBundle();
                    }
                }
                DYPageManager.getInstance().pushPage(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "a920c44c", new Class[]{Activity.class}, void.class);
                if (proxy.isSupport) {
                    return;
                }
                // Forwards only for activities that registered an RN module, and only once the
                // host has a React instance.
                if (isModuleRegistered(activity.toString()) && reactHost.hasInstance()) {
                    reactHost.getReactInstanceManager().onHostResume(activity, null);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "15b8a5a2", new Class[]{Activity.class}, void.class);
                if (proxy.isSupport) {
                    return;
                }
                if (isModuleRegistered(activity.toString()) && reactHost.hasInstance()) {
                    reactHost.getReactInstanceManager().onHostPause(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "a6cba02a", new Class[]{Activity.class}, void.class);
                if (proxy.isSupport) {
                    return;
                }
                if (DYEnvConfig.debug) {
                    MasterLog.warn(TAG, activity.toString());
                }

                // This cleanup applies to every activity: loading dialog, page stack and tracked
                // views. The React destroy and registry removal below apply only to registered
                // activities.
                reactHost.dismissLoadingDialogForActivity(activity);
                DYPageManager.getInstance().removePage(activity);
                viewLeakMonitor.unmountViews(activity);
                if (isModuleRegistered(activity.toString())) {
                    if (reactHost.hasInstance()) {
                        reactHost.getReactInstanceManager().onHostDestroy(activity);
                    }
                    registeredModules.remove(activity.toString());
                }
            }
        });

        // 执行init之前排队的预加载
        synchronized (pendingBundles) {
            // Drained under the lock that preloadModule uses to append, and cleared afterwards so
            // no queued name is preloaded twice.
            for (String activityName : pendingBundles) {
                preloadBundle(activityName);
            }
            pendingBundles.clear();
        }
    }


    /**
     * Set by init from the config; null before init.
     */
    public IRnCallback getCallback() {
        return callback;
    }

    public boolean isDebugEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "067b475f", new Class[]{}, boolean.class);
        if (proxy.isSupport) {
            return (Boolean) proxy.result;
        }
        // False until init supplies a callback that reports debug mode.
        return initConfig != null && initConfig.getCallback() != null && initConfig.getCallback().isDebugMode();
    }

    /**
     * Rebuilds the host for debugging: the old host is cleared, then a new one is created with the
     * same app id and packages. Lifecycle callbacks are not registered again. Exceptions are
     * logged, not thrown, and if creation fails after clear(), reactHost still points at the
     * cleared host.
     */
    public void reloadHost() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "25ff4937", new Class[]{}, void.class);
        if (proxy.isSupport) {
            return;
        }
        IRnDebugManager manager = RnDebugManagerImpl.debugManager;
        if (manager == null || !manager.isEnabled()) {
            return;
        }
        try {
            if (reactHost != null) {
                reactHost.clear();
            }

            reactHost = initConfig.getCallback().createReactHost(initConfig.getApplication(), appId);
            if (initConfig != null) {
                reactHost.addPackages(initConfig.getPackages());
            }
        } catch (Exception e) {
            DYLog.error(TAG, e.getMessage(), e);
        }
    }

    public void reloadDebugBundle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "265778cc", new Class[]{}, void.class);
        if (proxy.isSupport) {
            return;
        }

        // The manager is read again inside the Runnable, so the enabled check reflects its state
        // when the UI thread runs it.
        UiThreadUtil.runOnUiThread(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "7b8978a5", new Class[]{}, void.class);
                if (proxy.isSupport) {
                    return;
                }


                IRnDebugManager manager = RnDebugManagerImpl.debugManager;
                if (manager == null || !manager.isEnabled()) {
                    return;
                }
                manager.setJsDebugEnabled(manager.isEnabled());

            }
        });
    }

    /**
     * 初始化
     *
     * @param initConfig 配置
     */
    public void init(@NonNull final RnInitConfig initConfig) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{initConfig}, this, patchRedirect, false, "dc4fa736", new Class[]{RnInitConfig.class}, void.class);
        if (proxy.isSupport) {
            return;
        }
        // Repeated calls are ignored, so the first config, callback and host stay in place.
        if (this.initConfig != null) {
            return;
        }

        this.initConfig = initConfig;
        // Cached so getCallback and notifyCallbackReady read it without going through initConfig.
        this.callback = initConfig.getCallback();
        initReactHost();
    }

    /**
     * 某个页面对应的RN模块是否已经注册
     */
    public boolean isModuleRegistered(String name) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, this, patchRedirect, false, "e4482333", new Class[]{String.class}, boolean.class);
        if (proxy.isSupport) {
            return (Boolean) proxy.result;
        }
        // Linear search of the list, comparing names with equals.
        return registeredModules.contains(name);
    }

    public DYJsCallBackManager getJsCallBackManager() {
        return jsCallBackManager;
    }


    @Override
    public DYReactHost getReactNativeHost() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "8b90c257", new Class[]{}, DYReactHost.class);
        if (proxy.isSupport) {
            return (DYReactHost) proxy.result;
        }
        // Null before init; replaced whenever reloadHost succeeds.
        return reactHost;
    }

    /**
     * 预加载模块
     */
    private void preloadBundle(final String activityName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activityName}, this, patchRedirect, false, "c390782a", new Class[]{String.class}, void.class);
        if (proxy.isSupport) {
            return;
        }
        DYLogSdk.info(TAG, "预加载:" + activityName);
        // Starts loading only when the bundle resolves and the host does not already hold a valid
        // copy; a null bundle is skipped. reactHost must already be non-null here.
        DYBundle bundle = DYBundle.fromModuleName(activityName);
        if (bundle != null && !reactHost.isBundleValid(bundle)) {
            reactHost.requireBundleOrStart(bundle, null, false);
        }

    }

    public void preloadModule(String activityName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activityName}, this, patchRedirect, false, "7c58c711", new Class[]{String.class}, void.class);
        if (proxy.isSupport) {
            return;
        }

        // Before init there is no host, so the name is queued for initReactHost to replay.
        if (reactHost != null) {
            preloadBundle(activityName);
        } else {
            synchronized (pendingBundles) {
                pendingBundles.add(activityName);
            }
        }
    }


    public void registerModule(String activityName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activityName}, this, patchRedirect, false, "726b1a17", new Class[]{String.class}, void.class);
        if (proxy.isSupport) {
            return;
        }

        // Keeping entries unique lets the single remove in onActivityDestroyed clear the name
        // completely, since ArrayList.remove drops only the first match.
        if (!isModuleRegistered(activityName)) {
            registeredModules.add(activityName);
        }
    }

    /**
     * Views recorded here are unmounted by viewLeakMonitor when their activity is destroyed.
     */
    public void trackView(Activity activity, UniqueAppReactView rnView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, rnView}, this, patchRedirect, false, "3f103006", new Class[]{Activity.class, UniqueAppReactView.class}, void.class);
        if (proxy.isSupport) {
            return;
        }
        viewLeakMonitor.trackView(activity, rnView);
    }

    public void notifyCallbackReady() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "115cbbd5", new Class[]{}, void.class);
        if (proxy.isSupport) {
            return;
        }
        // Read once into a local so the null check and the call use the same value even if the
        // field changes meanwhile.
        IRnCallback callback = this.callback;
        if (callback != null) {
            callback.onReactReady();
        }
    }
}

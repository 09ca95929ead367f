/*
 * Manages the React Native bundle files for one host. On a private background queue it deletes
 * on-disk bundles whose config no longer fits the platform version, waits for the preset assets,
 * fetches the server update table and compares it with the on-disk configs, then downloads and
 * loads bundles and reports each outcome to the host on the UI thread. Each bundle's state lives
 * in bundleInfos, and its mBundleLoadState moves through NeedUpdate or DownloadFailed,
 * Downloading, Downloaded, Loading and Loaded. tryLoadBundleList is the dispatcher that is
 * re-entered after each step: it first drives checkUpdateState from idle or retry to checking to
 * done, then advances every bundle in pendingBundles. Callbacks from the network layer and the
 * downloader post their work back to the queue before touching the lists and the map.
 */
package com.evmeto.sdk.rn.update;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.cache.CachePolicy;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.net.utils.scheduler.LauncherThreadScheduler;
import com.evmeto.sdk.rn.debug.IRnDebugManager;
import com.evmeto.sdk.rn.debug.RnDebugManagerImpl;
import com.evmeto.sdk.rn.dot.RnDotUtil;
import com.evmeto.sdk.rn.helper.DYRnHelper;
import com.evmeto.sdk.rn.middles.DYReactHost;
import com.evmeto.sdk.rn.utils.LogUtil;
import com.evmeto.sdk.rn.utils.RnBuglyUtil;
import com.evmeto.sdk.rn.utils.VersionUtil;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.bridge.queue.MessageQueueThreadSpec;
import com.facebook.react.bridge.queue.QueueThreadExceptionHandler;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Func3;

/**
 * Abstract base: subclasses supply getBundleDir and loadAssets, and may override the
 * isBundleAllowed and isBundleEnabled hooks, which both return true here.
 */
public abstract class BundleManager {

    private final static String TAG = "ReactNativeJS-BundleManager";

    /**
     * Values of checkUpdateState are only compared for equality; tryLoadBundleList treats any
     * value other than idle, retry and checking as done.
     */
    public final static int STATE_IDLE = 1;
    public final static int STATE_CHECKING = 2;
    public final static int STATE_DONE = 4;
    public final static int STATE_RETRY = 3;

    /**
     * Reasons passed to reactHost.notifyLoadError; onUpdateFailed and the None-state branch of
     * tryLoadBundleList pass the plain value 1 instead of one of these.
     */
    public final static int LOAD_FAIL_DOWNLOAD = 2;
    public final static int LOAD_FAIL_MISSING = 3;
    public final static int LOAD_FAIL_INCOMPATIBLE = 4;

    // RN更新请求，失败重试间隔
    public static final long RETRY_INTERVAL_MS = 5000L; // 5s

    /**
     * The rootTag suffix keeps the log lines of several managers apart.
     */
    public final String tag;
    public final Context context;
    public final DYReactHost reactHost;
    /**
     * A single serial background thread; every method that calls assertIsOnThread must run on it,
     * and postToQueue is the way to reach it from other threads.
     */
    public final MessageQueueThreadImpl queueThread;
    public final RouteManager routeManager;
    /**
     * Left unset by the constructor and created in init on the queue thread, so nothing may call
     * the API before init has run.
     */
    public DYRnUpdateApi updateApi;

    /**
     * Its toString is sent as a parameter with every update-list request.
     */
    public final static CachePolicy CACHE_POLICY = new CachePolicy(1, null, 604800000L);

    /**
     * Filled only from the server update table in onUpdateResult; a bundle that the table does not
     * list has no entry, and lookups for it return null.
     */
    public final Map<DYBundle, DYBundleInfo> bundleInfos = new HashMap<>();

    // 检测更新的状态
    public int checkUpdateState = STATE_IDLE;
    /**
     * Uptime in milliseconds of the last failed update request, reset to 0 on success; checkUpdate
     * uses it to throttle retries.
     */
    public long lastFailTime = 0;
    /**
     * Read in init and compared with each config's min and max platform versions in isCompatible.
     */
    public int platformVersion;

    // 我们要加载的bundle
    public final List<DYBundle> pendingBundles = new ArrayList<>();

    // 延迟加载的高优先级组件
    public final List<DYBundle> priorityBundles = new ArrayList<>();

    // 更新信息配置表是否已经加载
    public volatile boolean configLoaded = false;

    // assets资源是否已经加载
    public volatile boolean assetsLoaded = false;

    // 是否调用过按需加载
    public boolean initialRequestDone = false;

    /**
     * Returns before initialisation is done: init is queued on queueThread, and since the queue is
     * serial, anything posted later runs after it.
     */
    public BundleManager(Context context, int rootTag, DYReactHost host) {
        this.tag = TAG + rootTag;
        this.context = context;
        this.reactHost = host;
        this.routeManager = new RouteManager();

        // Exceptions that escape queued work reach this handler, which forwards them to the
        // exception reporter.
        queueThread = MessageQueueThreadImpl.create(MessageQueueThreadSpec.newBackgroundThreadSpec("rn-bundle"), new QueueThreadExceptionHandler() {
            @Override
            public void handleException(Exception e) {
                RnBuglyUtil.reportException(e.getMessage(), e);
            }
        });

        queueThread.runOnQueue(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    /**
     * Runs first on the queue. The first update check is started only from the assets callback
     * here or from loadOnDemand; because that callback calls tryLoadBundleList, which asserts the
     * queue thread, loadAssets must invoke its listener on queueThread.
     */
    private void init() {
        queueThread.assertIsOnThread();

        LogUtil.logInfo(true, tag, "init BundleManager");

        updateApi = ServiceGenerator.createServiceWithSchedulers(DYRnUpdateApi.class, LauncherThreadScheduler.getInstance(), null);
        // Must come before removeInvalidBundles, because isCompatible compares each config against
        // this value.
        platformVersion = VersionUtil.getPlatformVersion();

        // 删除不兼容的bundle文件
        removeInvalidBundles();

        // 本地预置资源加载
        loadAssets(success -> {
            assetsLoaded = true;
            tryLoadBundleList();
        });

        // Registers Framework routes from whatever is on disk now; onBundleDownloaded registers
        // them again after a new Framework arrives.
        registerRoute(DYBundle.Framework);
    }

    /**
     * Scans the bundle directory for files ending in ".config.json" and deletes each config that
     * fails the platform check, together with its bundle file. Configs that cannot be parsed come
     * back null and are kept. Any exception ends the scan and is only logged.
     */
    private void removeInvalidBundles() {
        try {
            String sourceDir = reactHost.getBundlePath();
            File dir = new File(sourceDir);
            if (dir.exists()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    if (file.isFile() && file.getName().endsWith(".config.json")) {
                        RnPackageConfig config = parseConfig(file.getAbsolutePath());
                        if (config != null && !isCompatible(config)) {
                            LogUtil.logInfo(true, tag, "invalid bundle:" + config);
                            DYBundle bundle = DYBundle.get(config.appCode);
                            File bundleFile = new File(file.getParentFile(), bundle.getBundleFileName());
                            if (bundleFile.exists()) {
                                bundleFile.delete();
                            }
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logThrowable(true, tag, e.getMessage(), e);
        }
    }

    /**
     * Gives every entry in bundleInfos a local config read from disk. When the file is missing or
     * unreadable, a placeholder that carries only the appCode is used, so each entry reached has a
     * non-null mLocalInfo afterwards.
     */
    private void loadLocalConfigs() {
        try {
            for (Map.Entry<DYBundle, DYBundleInfo> entry : bundleInfos.entrySet()) {
                DYBundle bundle = entry.getKey();
                RnPackageConfig config = parseConfig(reactHost.getBundlePath() + File.separator + bundle.getConfigFileName());
                if (config == null) {
                    config = new RnPackageConfig();
                    config.appCode = bundle.getAppCode();
                }
                entry.getValue().mLocalInfo = config;
                LogUtil.logInfo(true, tag, "local config:" + bundle.getModuleName() + config);
            }
        } catch (Exception e) {
            LogUtil.logThrowable(true, tag, e.getMessage(), e);
        }
    }

    /**
     * Posting instead of calling directly puts the failure on the queue when it comes from a
     * network callback thread, and lets checkUpdate return first when called from its throttle
     * path.
     */
    private void scheduleUpdateFailure() {
        postToQueue(new Runnable() {
            @Override
            public void run() {
                onUpdateFailed();
            }
        });
    }

    /**
     * Sets RETRY so that the next tryLoadBundleList sends the request again, then fails every
     * pending bundle; those bundles leave pendingBundles, so a caller must ask for them again
     * through loadOnDemand.
     */
    private void onUpdateFailed() {
        queueThread.assertIsOnThread();
        checkUpdateState = STATE_RETRY;

        LogUtil.logError(true, tag, "rn更新接口调用失败");

        if (pendingBundles.size() > 0) {
            // A copy is needed because onLoadFailed removes each bundle from pendingBundles during
            // the loop.
            List<DYBundle> copy = new ArrayList<>(pendingBundles);
            for (DYBundle bundle : copy) {
                onLoadFailed(bundle, 1);
            }
        }
    }

    /**
     * 尝试加载待加载列表中的bundle<br/>
     * 1. 检测更新
     * 2. 下载指定文件
     * 3. 同步检查框架包的兼容性
     * 4. 加载完通知外部
     */
    private void tryLoadBundleList() {
        queueThread.assertIsOnThread();

        LogUtil.logInfo(true, tag, "tryLoadBundleList mCheckUpdateState = " + checkUpdateState);

        // On API levels below 21 it returns before any state changes, so no update check is made
        // and no pending bundle is ever reported as loaded or failed.
        if (Build.VERSION.SDK_INT < 21) {
            LogUtil.logInfo(true, tag, "不支持android5以下设备");
            return;
        }

        // Nothing is downloaded until the update table arrives. While the state is CHECKING a
        // request is in flight and this call does nothing; onUpdateResult calls this method again
        // when the table is ready.
        if (checkUpdateState == STATE_IDLE) {
            LogUtil.logInfo(true, tag, "检查RN更新");
            checkUpdate();
        } else if (checkUpdateState == STATE_RETRY) {
            LogUtil.logInfo(true, tag, "检查RN更新失败,再次检查更新");
            checkUpdate();
        } else if (checkUpdateState != STATE_CHECKING) {
            // Iterates a copy because downloadBundle, loadBundle, onBundleLoaded and onLoadFailed
            // can all change pendingBundles, and onBundleLoaded may re-enter this method.
            List<DYBundle> copy = new ArrayList<>(pendingBundles);
            for (DYBundle bundle : copy) {

                LogUtil.logInfo(true, tag, "tryLoadBundleList bundle = "
                        + bundle.toString()+ ", bundleDir = " + reactHost.getBundlePath() );

                DYBundleInfo bundleInfo = bundleInfos.get(bundle);

                // The return ends this pass, so later bundles in the copy wait for the next call.
                if (bundleInfo == null) {
                    LogUtil.logError(true, tag, "bundle信息不存在:" + bundle);
                    onLoadFailed(bundle, LOAD_FAIL_MISSING);
                    return;
                }

                // Downloading and Loading match no branch, so a repeated call while work is in
                // flight does not start that work twice.
                if (bundleInfo.mBundleLoadState == DYBundleState.NeedUpdate ||
                        bundleInfo.mBundleLoadState == DYBundleState.DownloadFailed) {
                    downloadBundle(bundle);
                } else if (bundleInfo.mBundleLoadState == DYBundleState.Downloaded) {
                    loadBundle(bundle);
                } else if (bundleInfo.mBundleLoadState == DYBundleState.Loaded) {
                    onBundleLoaded(bundle);
                } else if (bundleInfo.mBundleLoadState == DYBundleState.None) {
                    LogUtil.logError(true, tag, "bundle状态异常:" + bundle);
                    onLoadFailed(bundle, 1);
                }
            }
        }
    }

    /**
     * bundle是否已经加载完成
     */
    public boolean isReady(DYBundle installedBundle) {
        // Developer support short-circuits every other check, including configLoaded.
        if (reactHost.getUseDeveloperSupport()) {
            return true;
        }
        if (installedBundle == null || !configLoaded) {
            return false;
        }

        DYBundleInfo bundleInfo = bundleInfos.get(installedBundle);
        // Only Loaded counts; a bundle that is Downloaded but not yet run is not ready.
        return bundleInfo != null && bundleInfo.mBundleLoadState == DYBundleState.Loaded;
    }

    public String getFrameworkFileName() {
        return DYBundle.Framework.getBundleFileName();
    }

    /**
     * Returns a snapshot, so callers can iterate it without touching the live map.
     */
    public List<DYBundleInfo> getBundleInfoList() {
        return new ArrayList<>(bundleInfos.values());
    }

    /**
     * Sent as a parameter with every update-list request in checkUpdate.
     */
    public abstract String getBundleDir();

    /**
     * Must call the listener on queueThread; init relies on the listener to set assetsLoaded and
     * start tryLoadBundleList.
     */
    public abstract void loadAssets(AssetsLoadFinishListener listener);

    /**
     * For each bundle it shows the server version when the server versionCode is positive and
     * newer than the local one, otherwise the local version when that is positive. For example,
     * local 12 and server 15 show the server name and 15, while server 10 and local 12 show the
     * local one. The loaded label comes from reactHost.isBundleValid, not from mBundleLoadState.
     */
    public String getBundlesSummary() {
        StringBuilder builder = new StringBuilder();
        for (DYBundleInfo info : bundleInfos.values()) {
            builder.append(info.mBundle.getModuleName());
            builder.append(",");
            if (info.mServerInfo != null && info.mServerInfo.versionCode > 0 &&
                    (info.mLocalInfo == null || info.mServerInfo.versionCode > info.mLocalInfo.versionCode)) {
                builder.append(info.mServerInfo.versionName);
                builder.append("  ");
                builder.append(info.mServerInfo.versionCode);
                builder.append("  ");
            } else if (info.mLocalInfo != null && info.mLocalInfo.versionCode > 0) {
                builder.append(info.mLocalInfo.versionName);
                builder.append("  ");
                builder.append(info.mLocalInfo.versionCode);
                builder.append("  ");
            }
            builder.append(reactHost.isBundleValid(info.mBundle) ? "已加载" : "未加载");
            builder.append("\n");
        }
        return builder.toString();
    }

    /**
     * 请求RN更新配置表，请求失败后间隔一段时间才会再次请求
     */
    public void checkUpdate() {
        queueThread.assertIsOnThread();

        // Set before the throttle check, so even a throttled call ends in RETRY through
        // onUpdateFailed.
        checkUpdateState = STATE_CHECKING;

        // For example, a failure at uptime 100000 and a call at 103000 give 3000, which is at most
        // 5000, so the call fails at once without a request; a call at 106000 sends the request.
        long elapsedTime = SystemClock.uptimeMillis() - lastFailTime;
        if (elapsedTime <= RETRY_INTERVAL_MS) {
            LogUtil.logInfo(true, tag, "rn更新接口调用失败,不连续请求");
            scheduleUpdateFailure();
            return;
        }

        final String version = String.valueOf(platformVersion);
        final Map<String, String> header = new HashMap<>();
        // Debug builds only: add the rnApps header from the debug manager when debugging is
        // enabled or runMode is non-zero.
        if (DYEnvConfig.debug) {
            IRnDebugManager debugManager = RnDebugManagerImpl.debugManager;
            boolean enabled = debugManager != null && debugManager.isEnabled();
            String rnApps = null;
            if (enabled || DYHostAPI.runMode != 0) {
                if (debugManager != null) {
                    rnApps = debugManager.getBundleUrl();
                }
                if (!TextUtils.isEmpty(rnApps)) {
                    header.put("rnApps", rnApps);
                }
            }

            Observable<List<RnPackageConfig>> mainFlow;
            if (enabled) {
                // Each source starts as an empty list, so zip always has three sources that emit
                // once.
                Observable<List<RnPackageConfig>> formalFlow = Observable.just(Collections.<RnPackageConfig>emptyList());
                Observable<List<RnPackageConfig>> extraFlow = Observable.just(Collections.<RnPackageConfig>emptyList());
                Observable<List<RnPackageConfig>> grayFlow = Observable.just(Collections.<RnPackageConfig>emptyList());

                if (debugManager != null) {
                    if (debugManager.isNetworkLogEnabled()) {
                        // The formal table comes from one of two endpoints, chosen by
                        // isNetworkLogEnabled.
                        formalFlow = updateApi.getUpdateList("https://config-a.example", Collections.<String, String>emptyMap(), getBundleDir(),
                                version, CACHE_POLICY.toString());
                    } else {
                        formalFlow = updateApi.getUpdateList("https://config-b.example", Collections.<String, String>emptyMap(), getBundleDir(),
                                version, CACHE_POLICY.toString());
                    }

                    // The extra table is requested only when rnApps is non-empty, and it is the
                    // only request that carries the header.
                    if (!TextUtils.isEmpty(rnApps)) {
                        extraFlow = updateApi.getUpdateList("https://config-b.example", header, getBundleDir(),
                                version, CACHE_POLICY.toString());
                    }

                    // The gray table is requested only in debug mode.
                    if (debugManager.isDebugMode()) {
                        DYLog.debug(tag, "灰度测试开关打开");
                        grayFlow = updateApi.getGrayUpdateList("https://config-a.example", Collections.<String, String>emptyMap(), getBundleDir(),
                                version, CACHE_POLICY.toString());
                    }
                }

                // zip waits for all three results and merges them by appCode, with later sources
                // replacing earlier ones. If formal lists A at 5, extra lists A at 6 and gray
                // lists A at 7, the result holds A at 7 marked isGrayTest. If any source fails,
                // the combined stream fails and onError runs. The order of the returned list
                // follows the HashMap.
                mainFlow = Observable.zip(formalFlow, extraFlow, grayFlow, new Func3<List<RnPackageConfig>, List<RnPackageConfig>,
                        List<RnPackageConfig>, List<RnPackageConfig>>() {
                    @Override
                    public List<RnPackageConfig> call(List<RnPackageConfig> packageConfigs, List<RnPackageConfig> packageConfigs2,
                                                      List<RnPackageConfig> packageConfigs3) {
                        Map<String, RnPackageConfig> configMap = new HashMap<>();

                        if (packageConfigs != null) {
                            for (RnPackageConfig config : packageConfigs) {
                                configMap.put(config.appCode, config);
                            }
                        }

                        if (packageConfigs2 != null) {
                            for (RnPackageConfig config : packageConfigs2) {
                                configMap.put(config.appCode, config);
                            }
                        }

                        if (packageConfigs3 != null) {
                            for (RnPackageConfig config : packageConfigs3) {
                                config.isGrayTest = true;
                                configMap.put(config.appCode, config);
                            }
                        }

                        return new ArrayList<>(configMap.values());
                    }
                });
            } else {
                // With the debug manager off, a single request goes to UpdateConstants.baseUrl
                // with whatever header was gathered.
                mainFlow = updateApi.getUpdateList(UpdateConstants.baseUrl, header, getBundleDir(),
                        String.valueOf(version), CACHE_POLICY.toString());
            }

            // These callbacks run on the scheduler given to ServiceGenerator, not on queueThread,
            // so results are posted back to the queue.
            mainFlow.subscribe(new APISubscriber<List<RnPackageConfig>>() {
                @Override
                public void onNext(List<RnPackageConfig> packageConfigs) {
                    handleResult(packageConfigs);
                }

                @Override
                public void onError(int errorCode, String message, Throwable e) {
                    LogUtil.logInfo(true, tag, "rn更新接口调用失败:" + errorCode + "," + Log.getStackTraceString(e));
                    // Records the failure time before posting, so the next checkUpdate within the
                    // retry interval fails without a request.
                    lastFailTime = SystemClock.uptimeMillis();
                    scheduleUpdateFailure();
                }

                private void handleResult(final List<RnPackageConfig> packageConfigs) {
                    // Success clears the throttle.
                    lastFailTime = 0;
                    postToQueue(new Runnable() {
                        @Override
                        public void run() {
                            onUpdateResult(packageConfigs);
                        }
                    });
                }
            });
        } else {
            // Release path: one request, with an empty header because the header is only filled in
            // debug builds.
            updateApi.getUpdateList(UpdateConstants.baseUrl, header, getBundleDir(),
                    String.valueOf(version), CACHE_POLICY.toString())
                    .subscribe(new APISubscriber<List<RnPackageConfig>>() {
                        @Override
                        public void onNext(final List<RnPackageConfig> packageConfigs) {
                            lastFailTime = 0;
                            postToQueue(new Runnable() {
                                @Override
                                public void run() {
                                    onUpdateResult(packageConfigs);
                                }
                            });
                        }

                        @Override
                        public void onError(int errorCode, String message, Throwable e) {
                            LogUtil.logInfo(true, tag, "rn更新接口调用失败:" + errorCode + "," + Log.getStackTraceString(e));
                            lastFailTime = SystemClock.uptimeMillis();
                            scheduleUpdateFailure();
                        }

                    });
        }
    }

    /**
     * 请求更新结果
     */
    public void onUpdateResult(final List<RnPackageConfig> packageConfigs) {
        queueThread.assertIsOnThread();

        // 更新信息加载完成
        checkUpdateState = STATE_DONE;

        // 如果升级表加载出错，会走APISubscriber的onError，不会执行此处
        List<DYBundle> pendingList = new ArrayList<>();

        // A null list adds no entries, but configLoaded is still set below.
        if (packageConfigs != null) {
            LogUtil.logInfo(true, tag, "rn更新接口调用成功:" + packageConfigs);
            List<RnPackageConfig> configs = new ArrayList<>();
            for (RnPackageConfig config : packageConfigs) {
                // 可能是miniapp等app,直接忽略
                if(TextUtils.isEmpty(config.appCode) || config.appCode.startsWith("miniapp.android.")){
                    continue;
                }
                // AppCodes with no matching DYBundle are dropped. Every successful result builds a
                // new DYBundleInfo, replacing any earlier entry together with its load state.
                DYBundle bundle = DYBundle.get(config.appCode);
                if (bundle != null) {
                    DYBundleInfo bundleInfo = new DYBundleInfo(bundle);
                    bundleInfo.mServerInfo = config;
                    bundleInfos.put(bundle, bundleInfo);
                }
            }
        }

        configLoaded = true;

        boolean graySwitch = false;
        if (DYEnvConfig.debug) {
            IRnDebugManager debugManager = RnDebugManagerImpl.debugManager;
            if (debugManager != null) {
                // When mock is enabled, debug mode is turned off and every bundle that needs an
                // update is downloaded at once, whatever its priority.
                if (debugManager.isEnabled() && debugManager.isMockEnabled()) {
                    debugManager.setDebugMode(false);
                    // 需要更新的包全部立即下载
                    graySwitch = true;
                }
            }
        }

        // 读取本地版本号
        loadLocalConfigs();

        // 检查是否需要更新或者加载可用包
        for (Map.Entry<DYBundle, DYBundleInfo> entry : bundleInfos.entrySet()) {
            DYBundleInfo bundleInfo = entry.getValue();
            // Priority 4 and above marks a bundle for early loading, with Framework always at the
            // front. For example, Home at 5 and Framework at 4 give [Framework, Home] whatever the
            // map order.
            if (bundleInfo.mServerInfo != null && bundleInfo.mServerInfo.priority >= 4) {
                if (bundleInfo.mBundle == DYBundle.Framework) {
                    // 框架包更新优先
                    priorityBundles.add(0, bundleInfo.mBundle);
                } else {
                    priorityBundles.add(bundleInfo.mBundle);
                }
            }

            // Only bundles still in None are changed. Priority 3 or higher, or the mock switch,
            // starts the download now even if no one has asked for the bundle; lower priorities
            // wait until loadOnDemand adds them to pendingBundles.
            if (needsUpdate(bundleInfo.mBundle, bundleInfo.mLocalInfo, bundleInfo.mServerInfo)) {
                if (bundleInfo.mBundleLoadState == DYBundleState.None) {
                    bundleInfo.mBundleLoadState = DYBundleState.NeedUpdate;
                    if (bundleInfo.mServerInfo.priority >= 3 || graySwitch) {
                        // 高优先级的话立即下载
                        pendingList.add(bundleInfo.mBundle);
                    }
                }
            } else if (isLocalUsable(bundleInfo.mBundle, bundleInfo.mLocalInfo)) {
                if (bundleInfo.mBundleLoadState == DYBundleState.None) {
                    if (bundleFileExists(bundleInfo.mBundle)) {
                        bundleInfo.mBundleLoadState = DYBundleState.Downloaded;
                    } else {
                        // 先标记为待下载
                        bundleInfo.mBundleLoadState = DYBundleState.NeedUpdate;
                    }
                }
            }
        }

        // 已经调用过按需加载，则高优先级包在接口返回后加入待加载列表
        if (initialRequestDone && priorityBundles.size() > 0) {
            LogUtil.logDebug(true, tag, "接口请求成功，加载高优先级包");
            pendingBundles.addAll(0, priorityBundles);
            priorityBundles.clear();
        }

        // 已经调用过按需加载或网络可用时才下载
        if (initialRequestDone || DYNetUtils.isNetworkAvailable()) {
            downloadImmediately(pendingList);
            tryLoadBundleList();
        }
    }

    public boolean isBundleDownloaded(DYBundle installedBundle) {
        if (installedBundle == null || !configLoaded) {
            return false;
        }

        DYBundleInfo bundleInfo = bundleInfos.get(installedBundle);
        // True for Downloaded and for every state declared after it in DYBundleState, so the
        // result depends on that enum's declaration order.
        return bundleInfo != null && bundleInfo.mBundleLoadState.ordinal() >= DYBundleState.Downloaded.ordinal();
    }

    /**
     * 加载下载好的bundle
     */
    public void loadBundle(final DYBundle bundle) {
        queueThread.assertIsOnThread();

        // Framework path: load native libraries, mark Loading, check the file, then start the
        // React context on the UI thread. This method never sets Loaded; that happens in
        // onBundleLoaded.
        if (bundle == DYBundle.Framework) {
            LogUtil.logInfo(true, tag, "正在加载基础包");

            DYRnHelper.loadSoLibraries(DYEnvConfig.application);

            final DYBundleInfo bundleInfo = bundleInfos.get(DYBundle.Framework);
            if (bundleInfo == null) {
                LogUtil.logError(true, tag, "基础包信息不存在");
                return;
            }

            bundleInfo.mBundleLoadState = DYBundleState.Loading;

            String loadPath = getBundlePath(bundle);
            File file = new File(loadPath);
            if (!file.exists() || file.length() == 0) {
                LogUtil.logError(true, tag, "bundle文件不存在" + loadPath);
                RnDotUtil.reportLog(0, 2002, getDotId(bundle));
                // Setting NeedUpdate before onLoadFailed keeps its Loading-to-Downloaded rollback
                // from applying, so the next attempt downloads the file again.
                bundleInfo.mBundleLoadState = DYBundleState.NeedUpdate;
                onLoadFailed(bundle, LOAD_FAIL_MISSING);
                return;
            }

            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reactHost.initContext();
                }
            });
        } else {
            LogUtil.logInfo(true, tag, "正在加载业务包:" + bundle);

            // With isBundleAllowed returning true, every business bundle returns here until
            // Framework is Loaded. It stays in pendingBundles and is tried again when
            // onBundleLoaded for Framework re-enters tryLoadBundleList.
            if (!isReady(DYBundle.Framework) && isBundleAllowed(bundle.getModuleName())) {
                LogUtil.logInfo(true, tag, "基础包未加载，等待基础包加载");
                return;
            }

            DYBundleInfo bundleInfo = bundleInfos.get(bundle);
            DYBundleInfo frameworkInfo = bundleInfos.get(DYBundle.Framework);
            if (bundleInfo == null || frameworkInfo == null) {
                LogUtil.logError(true, tag, "包信息不存在:" + bundle + "," + (bundleInfo == null));
                return;
            }

            // 高优先级包加载完成再加载其他包
            if (bundleInfo.mServerInfo != null && bundleInfo.mServerInfo.priority < 4 &&
                    pendingBundles.size() > 0) {
                DYBundle pendingBundle = pendingBundles.get(0);
                DYBundleInfo pendingInfo = bundleInfos.get(pendingBundle);
                if (pendingInfo != null && pendingInfo.mServerInfo.priority >= 4) {
                    LogUtil.logDebug(true, tag, "高优先级包未加载完，等待加载:" + pendingBundle);
                    return;
                }
            }

            // A business bundle that does not fit the loaded framework, as judged by VersionUtil,
            // is reported with code 3001 and fails with LOAD_FAIL_MISSING.
            if (!VersionUtil.isCompatWithFramework(bundleInfo, frameworkInfo)) {
                LogUtil.logDebug(true, tag, "isCompatWithFramework是false");
                RnDotUtil.reportLog(0, 3001, getDotId(bundle));
                onLoadFailed(bundle, LOAD_FAIL_MISSING);
                return;
            }

            loadBusinessBundle(bundleInfo, bundle);
        }
    }

    /**
     * Marks the bundle Downloaded, reads its config from disk again so that mLocalInfo matches the
     * new files, refreshes Framework routes, and dispatches again. onDownloadError also uses it as
     * the fallback to a usable local copy. It expects the bundle to have an entry in bundleInfos.
     */
    public void onBundleDownloaded(DYBundle bundle) {
        queueThread.assertIsOnThread();

        bundleInfos.get(bundle).mBundleLoadState = DYBundleState.Downloaded;
        loadLocalConfig(bundle);
        if (bundle == DYBundle.Framework) {
            registerRoute(DYBundle.Framework);
        }
        tryLoadBundleList();
    }

    /**
     * Reached from loadOnDemand for bundles that are already ready, from tryLoadBundleList for
     * Loaded entries, and through this public entry point. A bundle without an entry changes no
     * state but is still reported as a success. It dispatches again only while other bundles are
     * pending.
     */
    public void onBundleLoaded(final DYBundle installedBundle) {
        queueThread.assertIsOnThread();

        LogUtil.logInfo(true, tag, "bundle加载成功:" + installedBundle.getModuleName());
        DYBundleInfo bundleInfo = bundleInfos.get(installedBundle);
        if (bundleInfo != null) {
            bundleInfo.mBundleLoadState = DYBundleState.Loaded;
        }
        pendingBundles.remove(installedBundle);

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reactHost.notifyLoadSuccess(installedBundle);
            }
        });

        if (pendingBundles.size() > 0) {
            tryLoadBundleList();
        }
    }

    /**
     * Reads route data for the bundle from the current bundle directory into routeManager.
     */
    private void registerRoute(DYBundle bundle) {
        queueThread.assertIsOnThread();
        routeManager.loadRouteMap(bundle, reactHost.getBundlePath());
    }

    /**
     * 按需加载Bundle，如果当前未就绪则等待检测加载
     * @param bundles 需要使用的Bundle
     */
    public void loadOnDemand(@NotNull List<DYBundle> bundles) {
        // Bundles already pending are skipped. A bundle that is not ready joins pendingBundles; a
        // ready one is reported at once. Priority bundles are then put in front, so
        // priorityBundles [Framework] and a request for Home that is not ready give pending
        // [Framework, Home]. Before the update table arrives, the dispatch below only starts
        // checkUpdate, and onUpdateResult processes the list later.
        queueThread.assertIsOnThread();
        DYRnHelper.loadSoLibraries(context);
        for (DYBundle bundle : bundles) {
            if (pendingBundles.contains(bundle)) {
                continue;
            }

            if (!isReady(bundle)) {
                // 未就绪，则加入待加载列表
                LogUtil.logInfo(true, tag, "按需加载Bundle:" + bundles);
                pendingBundles.add(bundle);
            } else {
                // 已就绪，直接通知加载成功
                onBundleLoaded(bundle);
            }
        }

        initialRequestDone = true;

        // 直接加载高优先级的包
        if (priorityBundles.size() > 0) {
            pendingBundles.addAll(0, priorityBundles);
            priorityBundles.clear();
        }

        tryLoadBundleList();
    }

    /**
     * downloadBundle returns early while assets are not loaded, so bundles in this list may not
     * start until a later dispatch.
     */
    private void downloadImmediately(List<DYBundle> bundles) {
        queueThread.assertIsOnThread();
        for (int i = 0; i < bundles.size(); i++) {
            LogUtil.logInfo(true, tag, "立即下载bundle:" + bundles.get(i).toString());
        }

        for (DYBundle bundle : bundles) {
            downloadBundle(bundle);
        }
    }

    /**
     * Runs on the queue after a failed download. If a usable local copy exists it is treated as
     * downloaded, so the older version loads. Otherwise the state becomes DownloadFailed and the
     * host is told; the bundle stays in pendingBundles, and the next tryLoadBundleList tries the
     * download again.
     */
    public void onDownloadError(final DYBundle bundle, Throwable e) {
        queueThread.assertIsOnThread();

        DYBundleInfo bundleInfo = bundleInfos.get(bundle);
        if (isLocalUsable(bundle, bundleInfo.mLocalInfo)) {
            // 回退到本地包
            LogUtil.logInfo(true, tag, "bundle下载失败但是本地分包可用:" + bundleInfo.mLocalInfo);
            onBundleDownloaded(bundle);
        } else {
            bundleInfo.mBundleLoadState = DYBundleState.DownloadFailed;
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reactHost.notifyLoadError(bundle, LOAD_FAIL_DOWNLOAD);
                }
            });
        }
    }

    /**
     * Override hook. While it returns true, loadBundle waits for Framework and downloadBundle
     * waits for the assets.
     */
    public boolean isBundleAllowed(String moduleName) {
        return true;
    }

    /**
     * Override hook whose value is passed to the downloader with each download.
     */
    public boolean isBundleEnabled(String moduleName) {
        return true;
    }

    private void downloadBundle(final DYBundle bundle) {
        // Checked before the thread assertion. Skipping leaves the state unchanged, so a later
        // call, such as the one after the assets load, tries again.
        if (!assetsLoaded && isBundleAllowed(bundle.getModuleName())) {
            // assets未加载完成时暂不下载
            return;
        }
        queueThread.assertIsOnThread();

        LogUtil.logInfo(true, tag, "准备下载bundle:" + bundle + "," + BundleManager.this.hashCode());
        final DYBundleInfo info = bundleInfos.get(bundle);
        // Marked Downloading before the download starts, so a dispatch in the meantime leaves this
        // bundle alone.
        info.mBundleLoadState = DYBundleState.Downloading;
        RnDownloadManager.getInstance().download(context, tag, info, bundle.getAppCode(), bundle.getModuleName(),
                reactHost.getBundlePath(),
                isBundleEnabled(bundle.getModuleName()),
                new RnDownloadManager.RnDownloadListener() {
                    @Override
                    public void onError(final Throwable e) {
                        // Unknown-host, timeout and connection failures get an extra debug report;
                        // every failure is then handled on the queue.
                        if (e instanceof UnknownHostException ||
                                e instanceof SocketTimeoutException ||
                                e instanceof ConnectException) {
                            RnDotUtil.reportDebug(0, 3001, getDotId(bundle), bundle.getModuleName());
                        }
                        postToQueue(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.logInfo(true, tag, "bundle下载失败:" + info.mServerInfo + "," + Log.getStackTraceString(e));
                                onDownloadError(bundle, e);
                            }
                        });
                    }

                    @Override
                    public void onSuccess() {
                        postToQueue(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.logInfo(true, tag, "bundle下载成功:" + info.mServerInfo);
                                RnDotUtil.reportDebug(1, 0, getDotId(bundle), bundle.getModuleName());
                                onBundleDownloaded(bundle);
                            }
                        });
                    }
                }
        );
    }

    /**
     * May be called from any thread; the runnable runs later on queueThread in posting order.
     */
    public void postToQueue(@NotNull Runnable runnable) {
        queueThread.runOnQueue(runnable);
    }

    /**
     * Looks up the route for the given name in routeManager.
     */
    public String getBundleRoute(String ButtonModuleName) {
        return routeManager.resolveRoute(ButtonModuleName);
    }

    /**
     * Asks routeManager which bundle serves the given name.
     */
    public DYBundle getBundleByName(String name){
        return routeManager.findBundle(name);
    }

    /**
     * The first attempt runs on the caller's thread. Any exception schedules another attempt on
     * the UI thread 500 ms later, and each attempt that throws schedules the next.
     */
    private void loadScript(final String path, final String sourceUrl, final boolean loadSync) {
        try {
            reactHost.getReactContext().getCatalystInstance().loadScriptFromFile(path, sourceUrl, loadSync);
        } catch (Exception e) {
            // 加载失败时500ms后在UI线程重试
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadScript(path, sourceUrl, loadSync);
                }
            }, 500);
        }
    }

    /**
     * Lists only Loaded bundles, joined by "-", as in "A:15-B:8". The version is chosen as in
     * getBundlesSummary; when neither version is positive, only the name and ":" appear.
     */
    public String getLoadedBundleVersions() {
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (DYBundleInfo info : bundleInfos.values()) {
            if (info.mBundleLoadState != DYBundleState.Loaded) {
                continue;
            }
            if (count > 0) {
                builder.append("-");
            }
            builder.append(info.mBundle.getModuleName());
            builder.append(":");
            if (info.mServerInfo != null && info.mServerInfo.versionCode > 0 &&
                    (info.mLocalInfo == null || info.mServerInfo.versionCode > info.mLocalInfo.versionCode)) {
                builder.append(info.mServerInfo.versionCode);
            } else if (info.mLocalInfo != null && info.mLocalInfo.versionCode > 0) {
                builder.append(info.mLocalInfo.versionCode);
            }
            count++;
        }
        return builder.toString();
    }

    /**
     * Returns the server-assigned report id, or an empty string when the bundle has no server
     * info.
     */
    public String getDotId(DYBundle bundle) {
        DYBundleInfo info = bundleInfos.get(bundle);
        if (info != null && info.mServerInfo != null) {
            return info.mServerInfo.dotID;
        }
        return "";
    }

    /**
     * Quitting the looper ends the queue thread; after this, work posted with postToQueue does not
     * run.
     */
    public void destroy() {
        queueThread.getLooper().quit();
    }

    /**
     * A missing local config means an update is needed, and a missing server config means it is
     * not. Otherwise the server version must be newer and the server config must pass
     * isLocalUsable: local 10 with server 12 and max 0 gives true, while server 12 with a min
     * above platformVersion gives false.
     */
    private boolean needsUpdate(DYBundle bundle, RnPackageConfig localInfo, RnPackageConfig serverInfo) {
        if (localInfo == null) {
            return true;
        } else if (serverInfo == null) {
            return false;
        } else {
            if (serverInfo.versionCode > localInfo.versionCode && isLocalUsable(bundle, serverInfo)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns null when the file is missing or cannot be parsed. Integer keys missing from the
     * JSON come back as 0 through getIntValue, and missing string keys as null.
     */
    private RnPackageConfig parseConfig(String filePath) {
        RnPackageConfig config = null;
        try {
            File configFile = new File(filePath);
            if (configFile.exists()) {
                String json = DYRnFileUtils.readFile(filePath);
                JSONObject jsonObject = JSON.parseObject(json);
                config = new RnPackageConfig(
                        jsonObject.getIntValue("versionCode"),
                        jsonObject.getString("versionName"),
                        jsonObject.getString("platformOs"),
                        jsonObject.getIntValue("minPlatformVersion"),
                        jsonObject.getIntValue("maxPlatformVersion"),
                        jsonObject.getIntValue("priority"),
                        jsonObject.getString("appCode"),
                        jsonObject.getString("updateDesc"),
                        jsonObject.getString("minFrameworkDependency"),
                        jsonObject.getString("maxFrameworkDependency"),
                        jsonObject.getString("aid"),
                        jsonObject.getString("dotID")
                );
            }
        } catch (Exception e) {
            LogUtil.logThrowable(true, tag, e.getMessage(), e);
        }
        return config;
    }

    /**
     * Keeps the previous mLocalInfo when the file is absent or unreadable.
     */
    private void loadLocalConfig(DYBundle bundle) {
        queueThread.assertIsOnThread();
        try {
            RnPackageConfig config = parseConfig(reactHost.getBundlePath() + File.separator + bundle.getConfigFileName());
            if (config != null) {
                bundleInfos.get(bundle).mLocalInfo = config;
            }
        } catch (Exception e) {
            LogUtil.logThrowable(true, tag, e.getMessage(), e);
        }
    }

    /**
     * 检测本地相应包是否可用
     */
    public boolean isLocalUsable(DYBundle bundle, RnPackageConfig configInfo) {
        // The appCode match ignores case, and the config must also pass the platform check.
        if (configInfo == null) {
            return false;
        } else {
            return bundle.getAppCode().equalsIgnoreCase(configInfo.appCode) && isCompatible(configInfo);
        }
    }

    /**
     * With platformVersion 30: min 20, max 0 and versionCode 3 pass; max 25 fails; versionCode 0
     * fails whatever the range. A max of 0 means no upper limit.
     */
    private boolean isCompatible(RnPackageConfig serverInfo) {
        if (serverInfo == null) {
            return false;
        }

        return (serverInfo.minPlatformVersion <= platformVersion &&
                (serverInfo.maxPlatformVersion >= platformVersion || serverInfo.maxPlatformVersion == 0) && serverInfo.versionCode >= 1);
    }

    /**
     * 检查bundle文件是否存在
     */
    private boolean bundleFileExists(DYBundle bundle) {
        boolean exists = false;
        try {
            String targetFile = reactHost.getBundlePath() + File.separator + bundle.getBundleFileName();
            exists = new File(targetFile).exists();
        } catch (Exception e) {
            LogUtil.logThrowable(true, tag, e.getMessage(), e);
        }
        return exists;
    }

    /**
     * Builds the file path inside the host's bundle directory.
     */
    public String getBundlePath(@NotNull DYBundle installedBundle) {
        return reactHost.getBundlePath() + File.separator + installedBundle.getBundleFileName();
    }

    /**
     * Marks the bundle Loading and runs the script without loading it synchronously. Loaded is
     * never set here, so success must arrive through onBundleLoaded. A missing or empty file sends
     * the bundle back to NeedUpdate.
     */
    private void loadBusinessBundle(DYBundleInfo bundleInfo, final DYBundle bundle) {
        LogUtil.logInfo(true, tag, "正在加载业务包: loadBusinessBundle = " + bundle);

        try {
            String targetFile = getBundlePath(bundle);
            File file = new File(targetFile);
            if (!file.exists() || file.length() == 0) {
                LogUtil.logError(true, tag, "bundle文件不存在" + targetFile);
                RnDotUtil.reportLog(0, 2002, getDotId(bundle));
                bundleInfo.mBundleLoadState = DYBundleState.NeedUpdate;
                onLoadFailed(bundle, LOAD_FAIL_MISSING);
                return;
            }

            bundleInfo.mBundleLoadState = DYBundleState.Loading;
            loadScript(targetFile, targetFile, false);
        } catch (Exception e) {
            LogUtil.logThrowable(true, tag, e.getMessage(), e);
            onLoadFailed(bundle, LOAD_FAIL_MISSING);
        }
    }

    /**
     * Rolls the state back one step: Loading becomes Downloaded, so the file is loaded again
     * without a new download, and Downloading becomes NeedUpdate; other states stay as they are.
     * The bundle leaves pendingBundles, so nothing retries it until it is requested again.
     */
    public void onLoadFailed(@NotNull final DYBundle bundle, final int reason) {
        queueThread.assertIsOnThread();

        LogUtil.logInfo(true, tag, "bundle加载失败:" + bundle.getModuleName() + "," + reason);

        DYBundleInfo bundleInfo = bundleInfos.get(bundle);
        if (bundleInfo != null) {
            if (bundleInfo.mBundleLoadState == DYBundleState.Loading) {
                bundleInfo.mBundleLoadState = DYBundleState.Downloaded;
            } else if (bundleInfo.mBundleLoadState == DYBundleState.Downloading) {
                bundleInfo.mBundleLoadState = DYBundleState.NeedUpdate;
            }
        }

        pendingBundles.remove(bundle);

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reactHost.notifyLoadError(bundle, reason);
            }
        });
    }
}

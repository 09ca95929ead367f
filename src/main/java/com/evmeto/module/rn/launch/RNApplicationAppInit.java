/*
 * Builds the app's React Native hosts at startup. initRNApplication and initWebmRnApplication each
 * check their own flag under the class lock, so each body runs at most once per process. Each
 * first calls checkResetRnResource, then assembles a ReactPackage list and hands an RnInitConfig
 * to its host: type 0 and the DYReactApplication singleton for the main host, type 100 and
 * WebmHelper's application for the webm host. init hooks the main path into app startup.
 */
package com.evmeto.module.rn.launch;

import android.app.Application;
import android.os.SystemClock;

import com.evmeto.api.rn.IModuleRnProvider;
import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.module.rn.MRnProviderUtil;
import com.evmeto.module.rn.middles.DYReactPackage;
import com.evmeto.module.rn.miniapp.data.MiniAppConst;
import com.evmeto.module.rn.miniapp.util.MiniAppUtil;
import com.evmeto.module.rn.utils.MiniAppDevToolUtil;
import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.RnInitConfig;
import com.evmeto.sdk.rn.update.DYRnFileUtils;
import com.evmeto.sdk.rn.webm.WebmHelper;
import com.facebook.react.ReactPackage;
import com.facebook.react.config.ReactFeatureFlags;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this init key; init() turns on eager root view attachment and then builds the
 * main RN host and the webm host once.
 */
@AppInit(initKey = "rnapplication_init")
public class RNApplicationAppInit implements IAppInit {

    /**
     * Tag for every log line this class writes.
     */
    public static final String logTag = "ReactNativeJS";
    /**
     * Set once the preset RN resources have been reset.
     */
    public static final String rnUpdateKey = "has_rn_update_682";

    /**
     * Read and written only inside the class lock in initRNApplication, and set before the work
     * runs, so if initRNHost throws the flag stays true and later calls return without retrying.
     */
    public static boolean rnInitialized;
    /**
     * Same rule as rnInitialized, for initWebmRnApplication.
     */
    public static boolean webmInitialized;

    public static void initRNApplication(Application context) {
        // Both init methods lock the class object, so the main and webm setups never overlap, and
        // the check-and-clear in checkResetRnResource runs under that lock when called from either
        // of them.
        synchronized (RNApplicationAppInit.class) {
            if (rnInitialized) {
                return;
            }
            rnInitialized = true;

            // elapsedRealtime is monotonic, so wall-clock changes do not affect the logged cost.
            long t0 = SystemClock.elapsedRealtime();
            // The reset finishes before the host is built, so on first launch the preset
            // directories are already gone when the host config is created.
            checkResetRnResource();
            initRNHost(context);

            DYLogSdk.info(logTag, "initRNApplication time cost:" + (SystemClock.elapsedRealtime() - t0));
        }
    }

    public static void initWebmRnApplication(Application context) {
        synchronized (RNApplicationAppInit.class) {
            if (webmInitialized) {
                return;
            }
            webmInitialized = true;

            long t0 = SystemClock.elapsedRealtime();
            checkResetRnResource();
            initWebmHost(context);

            DYLogSdk.info(logTag, "initWebmRnApplication time cost:" + (SystemClock.elapsedRealtime() - t0));
        }
    }

    /**
     * Package order is the native-access package with type 0, then the common, sdk, room, user and
     * image packages, then the debug package in debug builds only; a null from any provider getter
     * is skipped, so that package is left out of the list.
     */
    public static void initRNHost(Application context) {
        DYLogSdk.info(logTag, "initRNApplication");
        // The debug manager is set up before any package is built, and only when MiniAppConst
        // allows RN debugging.
        if (MiniAppConst.rnDebugAvailable) {
           MiniAppDevToolUtil.initDebugManager();
        }

        List<ReactPackage> packages = new ArrayList<>();

        //for access native module
        packages.add(new DYReactPackage(0));

        //for common
        ReactPackage commonReactPackage = MRnProviderUtil.getCommonReactPackage();
        if (commonReactPackage != null) {
            packages.add(commonReactPackage);
        }
        //for sdk
        ReactPackage sdkReactPackage = MRnProviderUtil.getSdkReactPackage();
        if (sdkReactPackage != null) {
            packages.add(sdkReactPackage);
        }
        //for room
        ReactPackage roomReactPackage = MRnProviderUtil.getRoomReactPackage(0);
        if (roomReactPackage != null) {
            packages.add(roomReactPackage);
        }
        ReactPackage mobileReactPackage = MRnProviderUtil.getUserReactPackage(0);
        if (mobileReactPackage != null) {
            packages.add(mobileReactPackage);
        }
        ReactPackage imageReactPackage = MRnProviderUtil.getImageReactPackage();
        if (imageReactPackage != null) {
            packages.add(imageReactPackage);
        }

        if (DYEnvConfig.debug) {
            ReactPackage debugReactPackage = MRnProviderUtil.getDebugReactPackage();
            if (debugReactPackage != null) {
                packages.add(debugReactPackage);
            }
        }

        // Both hosts use the same builder strings and each gets a fresh RnCallback; they differ
        // only in the package list and in which host receives the config.
        RnInitConfig.Builder builder = new RnInitConfig.Builder(context, "dyzb.rn.android.tboxbase", packages, new RnCallback());
        builder.setAppKey("dyzb.rn.android");
        builder.setModuleName("dyrn");
        RnInitConfig rnInitConfig = builder.build();
        DYReactApplication.getInstance().init(rnInitConfig);
    }

    /**
     * Passes type 100, not 0, to DYReactPackage and to the room and user getters; adds the webm
     * package and leaves out the common and image packages.
     */
    public static void initWebmHost(Application context) {
        DYLogSdk.info(logTag, "initWebmRnApplication");

        List<ReactPackage> packages = new ArrayList<>();
        //for access native module
        packages.add(new DYReactPackage(100));

        //for sdk
        ReactPackage sdkReactPackage = MRnProviderUtil.getSdkReactPackage();
        if (sdkReactPackage != null) {
            packages.add(sdkReactPackage);
        }

        //for webm
        ReactPackage webmReactPackage = MRnProviderUtil.getWebmReactPackage();
        if (webmReactPackage != null) {
            packages.add(webmReactPackage);
        }

        //for room
        ReactPackage roomReactPackage = MRnProviderUtil.getRoomReactPackage(100);
        if (roomReactPackage != null) {
            packages.add(roomReactPackage);
        }
        ReactPackage mobileReactPackage = MRnProviderUtil.getUserReactPackage(100);
        if (mobileReactPackage != null) {
            packages.add(mobileReactPackage);
        }

        if (DYEnvConfig.debug) {
            ReactPackage debugReactPackage = MRnProviderUtil.getDebugReactPackage();
            if (debugReactPackage != null) {
                packages.add(debugReactPackage);
            }
        }

        RnInitConfig.Builder builder = new RnInitConfig.Builder(context, "dyzb.rn.android.tboxbase", packages, new RnCallback());
        builder.setAppKey("dyzb.rn.android");
        builder.setModuleName("dyrn");
        // The config goes to the application returned by WebmHelper.getOrCreateApplication, not to
        // the DYReactApplication singleton.
        WebmHelper.getOrCreateApplication().init(builder.build());
    }

    @Override
    public void init(Application app) {
        // Set before initRNApplication, so the flag is already on when the main host is built.
        ReactFeatureFlags.enableEagerRootViewAttachment = true;
        initRNApplication(app);
        // The single-page screens (app 100) run on the webm host, which the provider's preload
        // makes beside the main one.
        DYRouter.getInstance().navigation(IModuleRnProvider.class).preloadReactNative(app);
    }

    /**
     * Runs its body only while the default DYKV store holds no true under rnUpdateKey. The flag is
     * written only after both clears return, so if either throws, the next call repeats the reset.
     */
    public static void checkResetRnResource() {
        if (!DYKV.getDefault().getBoolean(rnUpdateKey, false)) {
            //清除包内RN相关的预置资源
            DYLogSdk.info(logTag, "checkResetRnResource need reset");
            // The path is built from DYEnvConfig.application's files directory, not from the
            // Application passed to the init methods.
            DYRnFileUtils.deleteDirectory(DYEnvConfig.application.getFilesDir().getAbsolutePath() + File.separator + "jsbundle_v7" + File.separator + "dyrnsplit");
            MiniAppUtil.clearMiniAppResource(DYEnvConfig.application);
            DYKV.getDefault().putBoolean(rnUpdateKey, true);
        }
    }
}

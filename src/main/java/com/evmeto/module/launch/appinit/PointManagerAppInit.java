/*
 * Sets up the two event-tracking (dot) pipelines at startup and holds the shared state that
 * experiment switching changes later. initDotManager registers an IDotInit with CommonConfig,
 * hands CommonConfig's DotInterface to PointManager and PerformancePointManager, and builds a
 * DotInterfaceImpl for DYPointManager. That DotInterfaceImpl is kept in a static field so
 * applyDotSwitch can later update its experiment flag and tag, which getInterceptorConfigs reads
 * for each dot to decide whether a second copy goes to the experiment endpoint. applyDotSwitch
 * dereferences that field, so init must have run before it.
 */
package com.evmeto.module.launch.appinit;

import android.app.Application;

import com.evmeto.api.settings.IModuleSettingsProvider;
import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.module.base.config.CommonConfig;
import com.evmeto.module.base.config.IDotInit;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.sdk.dot.DotInterface;
import com.evmeto.sdk.dot.PerformancePointManager;
import com.evmeto.sdk.dot.PointManager;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.Dot;
import com.evmeto.sdk.dot2.DotInit;
import com.evmeto.sdk.dot2.filter.DotInterceptorConfig;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.OkHttpClientProvider;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

@AppInit(initKey = "poinitmanager_init")
public class PointManagerAppInit implements IAppInit {
    public static PatchRedirect patchRedirect;


    /**
     * Assigned in initDotManager and the same instance is passed to DYPointManager; applyDotSwitch
     * mutates it in place.
     */
    public static DotInterfaceImpl dotInterface;
    public static String dotTag;
    /**
     * Extension key set on the default interceptor config that every dot receives.
     */
    public static final String TEST_ID = "_testid";
    /**
     * Endpoint of the extra interceptor config added only while experimentEnabled is true.
     */
    public static final String EXPERIMENT_URL = "https://dotexperiment.example/fish3/app";

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, "d44c4c42", new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        initDotManager(application);
    }

    /**
     * 打点初始化
     */
    private void initDotManager(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, "0257336c", new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        // The registered IDotInit forwards every dot event to clearDotPeek and reports isEnabled
        // as false.
        CommonConfig.getInstance().initDotInterface(new IDotInit() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onDotEvent(String key, String value) {
                if (PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, "d9ae73ac", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                clearDotPeek(key, value);
            }

            @Override
            public boolean isEnabled() {
                return false;
            }
        });
        // This local shadows the static dotInterface field, hence the explicit class prefix two
        // lines below; the same instance is later given to PerformancePointManager, so both
        // managers share it.
        DotInterface dotInterface = CommonConfig.getInstance().getDotInterface();
        PointManager.getInstance().initialize(dotInterface);

        PointManagerAppInit.dotInterface = new DotInterfaceImpl();
        DYPointManager.init(application, PointManagerAppInit.dotInterface);

        // The settings cache is cleared once the dot managers exist; with no settings provider
        // registered, the step is skipped.
        IModuleSettingsProvider iModuleSettingsProvider = DYRouter.getInstance().navigation(IModuleSettingsProvider.class);
        if (iModuleSettingsProvider != null) {
            iModuleSettingsProvider.clearCache();
        }

        PerformancePointManager.getInstance().setDotInterface(dotInterface);
    }


    /**
     * set dot ab switch
     */
    public static void applyDotSwitch(boolean enabled, String abTag) {
        // The boolean is handed to PatchProxy boxed as a Byte, 1 for true and 0 for false; the
        // null target marks a static call.
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), abTag}, null, patchRedirect, true, "46f1f08c", new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The shared config is updated first, so interceptor configs built afterwards use the new
        // flag and tag; a NullPointerException results if initDotManager has not run.
        dotInterface.setExperimentConfig(enabled, abTag);

        // The last argument is true only when DYHostAPI.runMode is 0; the same values are recorded
        // in both PointManager and DYPointManager.
        PointManager.getInstance().recordFindDot(abTag, enabled, DYHostAPI.runMode == 0);

        DYPointManager.getInstance().trackFind(abTag, enabled, DYHostAPI.runMode == 0);
    }

    /**
     * 调试环境下读取 dot_peek 开关
     */
    public static void clearDotPeek(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, null, patchRedirect, true, "170a88af", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Outside debug builds the method returns at once.
        if (!DYEnvConfig.debug) {
            return;
        }
        DYKV.getDefault().getBoolean("dot_peek", false);

    }

    /**
     * DotInit given to DYPointManager: supplies app, user, device and network values, plus per-dot
     * interceptor configs that depend on the experiment flag and tag.
     */
    public static class DotInterfaceImpl implements DotInit {
        public static PatchRedirect patchRedirect;

        /**
         * Tag written into the experiment copy of each dot; null until setExperimentConfig runs.
         */
        public String identity;
        public boolean experimentEnabled = false;

        /**
         * Flag and tag are always replaced together; applyDotSwitch is the caller.
         */
        public void setExperimentConfig(boolean experimentEnabled, String identity) {
            this.experimentEnabled = experimentEnabled;
            this.identity = identity;
        }

        @Override
        public String getPlatform() {
            return "";
        }

        @Override
        public String getAppVersion() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "282cf0ab", new Class[0], String.class);
            if (result.isSupport) {
                return (String) result.result;
            }
            // Prefixes the version name, e.g. 6.1.0 becomes v6.1.0.
            return "v" + DYAppUtils.getVersionName();
        }

        @Override
        public long getCacheExpireTime() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b67261e5", new Class[0], Long.TYPE);
            if (result.isSupport) {
                return (Long) result.result;
            }
            return DYNetTime.getServerTimeMillis();
        }

        @Override
        public String getAppKey() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "eb4cd96a", new Class[0], String.class);
            if (result.isSupport) {
                return (String) result.result;
            }
            // Returns the uid when logged in, e.g. 12345, and "0" for a guest.
            return UserBox.getUserInfoApi().isLogin() ? UserBox.getUserInfoApi().getUid() : "0";
        }

        @Override
        public String getUserId() {
            return DYHostAPI.pointBlackListHost;
        }

        @Override
        public String getUploadUrl() {
            return DYHostAPI.dotServerHost;
        }

        @Override
        public OkHttpClient getHttpClient() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2eafd89d", new Class[0], OkHttpClient.class);
            if (result.isSupport) {
                return (OkHttpClient) result.result;
            }
            return OkHttpClientProvider.instance.getClient();
        }

        @Override
        public String getChannelId() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "59549704", new Class[0], String.class);
            if (result.isSupport) {
                return (String) result.result;
            }
            return DYManifestUtil.getChannelId();
        }

        @Override
        public String getDeviceId() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "24c839d6", new Class[0], String.class);
            if (result.isSupport) {
                return (String) result.result;
            }
            return DYUUIDUtils.getDeviceId();
        }

        @Override
        public List<DotInterceptorConfig> getInterceptorConfigs(Dot dot) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{dot}, this, patchRedirect, false, "3e0a7d37", new Class[]{Dot.class}, List.class);
            if (result.isSupport) {
                return (List) result.result;
            }
            // Each dot gets one config for the dotab host tagged with TEST_ID; with experiments on
            // a second is added, so the list holds one or two entries.
            List<DotInterceptorConfig> configs = new ArrayList<>();
            DotInterceptorConfig config = new DotInterceptorConfig(dot, DYHostAPI.dotabAppHost, true)
                    .setExtKey(TEST_ID);

            configs.add(config);

            if (experimentEnabled) {
                // A clone, not the dot itself, goes into the experiment config and receives the
                // identity tag.
                Dot experimentDot = (Dot) dot.clone();
                DotInterceptorConfig experimentConfig = new DotInterceptorConfig(experimentDot, EXPERIMENT_URL, true)
                        .setAlwaysMatch(true);

                // iden is set through the config's dot field after a null check, using the tag
                // from setExperimentConfig.
                if (null != experimentConfig.dot) {
                    experimentConfig.dot.iden = identity;
                }

                configs.add(experimentConfig);
            }

            return configs;
        }

        @Override
        public Dot processDot(Dot dot) {
            return dot;
        }

        @Override
        public void log(String key, String msg) {
            if (PatchProxy.proxy(new Object[]{key, msg}, this, patchRedirect, false, "705f3f69", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
                return;
            }
            // Each message goes to MasterLog and then to clearDotPeek, which acts only in debug
            // builds.
            MasterLog.debug(key, msg);
            clearDotPeek(key, msg);
        }

    }

    /**
     * Key and value pair; both fields are final and set only in the constructor.
     */
    public static class DotLog {
        public static PatchRedirect patchRedirect;
        public final String key;
        public final String value;

        public DotLog(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}

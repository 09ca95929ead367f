/*
 * Registers config init objects, sorts them into static, stage-0 dynamic and per-stage delayed
 * lists, and applies server-side config to them. initStage(0) fetches the ConfigInfo list for this
 * client and version code, indexes it by key into configInfos, logs key problems in debug builds,
 * then runs the static and dynamic processors. A failed fetch still runs the processors with
 * whatever configInfos holds. Later initStage calls with other stage numbers run the matching
 * delayed bucket. The IConfig methods route cache reads and writes to one ConfigCache, and
 * saveDataAsync also forwards each saved value to configPTask.
 */
package com.evmeto.init.api.config;

import android.text.TextUtils;

import com.evmeto.init.api.Logger;
import com.evmeto.init.api.bean.ConfigInfo;
import com.evmeto.init.api.cache.ConfigCache;
import com.evmeto.init.api.configp.ConfigInitPTask;
import com.evmeto.init.api.net.MInitApiHelper;
import com.evmeto.init.api.utils.ConfigDataUtil;
import com.evmeto.init.common.IConfig;
import com.evmeto.init.common.InitLogger;
import com.evmeto.init.common.config.BaseConfigInit;
import com.evmeto.init.common.config.LoadCacheCallback;
import com.evmeto.init.common.config.NetConfig;
import com.evmeto.init.common.config.SaveDataCallback;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.module.h5.appinit.JsWhiteDomainListConfigInit;
import com.evmeto.module.h5.appinit.WhiteDomainListConfigInit;
import com.evmeto.module.launch.configinit.SentryConfigInit;
import com.evmeto.module.launch.privacy.PrivacyLaunchConfig;
import com.evmeto.sdk.download.init.SdkDownloadInit;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import rx.functions.Action1;

/**
 * Every method except getNetConfig first calls PatchProxy.proxy with its arguments and a fixed id;
 * when the returned isSupport is true the body is skipped, and value-returning methods return the
 * proxied result instead.
 */
public class ConfigInitTask implements IConfig {
    public static final String appVersionKey = "config_init_currnt_app_version";
    public static PatchRedirect patchRedirect;
    /**
     * Filled once by registerInits in the constructor; classifyInits then copies each entry into
     * exactly one of staticInits, dynamicInits or delayedInits.
     */
    public final List<BaseConfigInit> allInits = new ArrayList<>();
    public final List<BaseConfigInit> dynamicInits = new ArrayList<>();
    public final List<BaseConfigInit> staticInits = new ArrayList<>();
    /**
     * Null until the first successful fetch callback; each success replaces it with a fresh map
     * keyed by ConfigInfo.key.
     */
    public Map<String, ConfigInfo> configInfos;
    public final NetConfig netConfig;
    public final ConfigCache cache;
    // the new start configs (NewStartConfig items), handed each config that arrives by key
    public final ConfigInitPTask configPTask = new ConfigInitPTask();
    /**
     * Keyed by processStage (never 0); each list keeps the registration order and is run by
     * initStage(stage).
     */
    public final HashMap<Integer, List<BaseConfigInit>> delayedInits = new HashMap<>();

    /**
     * Order matters: the logger is set before any init is built, and inits must be registered
     * before classifyInits sorts them.
     */
    public ConfigInitTask(NetConfig netConfig) {
        this.netConfig = netConfig;
        InitLogger.logger = new Logger();
        registerInits();
        this.cache = new ConfigCache();
        this.classifyInits();
    }

    // Debug builds only: report keys that the server did not return or has disabled.
    private void verifyConfigKeys() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "085b4a77", new Class[0], Void.TYPE).isSupport) {
            if (DYEnvConfig.debug) {
                List<String> keys;
                List<String> allKeys;
                List<String> unexitKeys;
                List<String> invailedKeys;
                String msg;
                if (this.configInfos != null && !this.configInfos.isEmpty()) {
                    keys = this.getInitKeys();
                    allKeys = new ArrayList();
                    unexitKeys = new ArrayList();

                    // Each expected key falls into one of three cases: absent from the response,
                    // present with status "2", or present with any other status, which is not
                    // reported.
                    for (String key : keys) {
                        if (this.configInfos.containsKey(key)) {
                            if (TextUtils.equals(((ConfigInfo) this.configInfos.get(key)).status, "2")) {
                                unexitKeys.add(key);
                            }
                        } else {
                            // Despite its name, allKeys holds only the keys the response did not
                            // contain; they are logged with the version-code message below.
                            allKeys.add(key);
                        }
                    }

                    msg = DYAppUtils.getVersionCode() + "版本未找到以下key，请检查版本号是否设置正确";
                    this.logInvalidKeys(allKeys, msg);
                    invailedKeys = unexitKeys;
                    msg = "以下key已失效，如需使用请联系配置平台查看为何失效";
                    this.logInvalidKeys(invailedKeys, msg);
                } else {
                    MasterLog.info("启动配置错误", "当前版本无任何启动配置返回");
                }
            }

        }
    }

    /**
     * Sorting rules, checked per init: packgeConfig requires BaseStaticConfigInit; otherwise
     * BaseDynamicsConfigInit is required, and a non-zero processStage additionally requires
     * BaseNoVerConfigInit. A mismatch throws RuntimeException from the constructor.
     */
    private void classifyInits() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b929216f", new Class[0], Void.TYPE).isSupport) {
            if (this.allInits != null && !this.allInits.isEmpty()) {
                Iterator iterator = this.allInits.iterator();

                // The nested while(true) loops only wrap the iteration; the return after the inner
                // loop exits as soon as the iterator is drained.
                while (true) {
                    while (true) {
                        while (iterator.hasNext()) {
                            BaseConfigInit init = (BaseConfigInit) iterator.next();
                            if (init.packgeConfig) {
                                if (!(init instanceof BaseStaticConfigInit)) {
                                    throw new RuntimeException("静态打包配置" + init.getClass().getCanonicalName() + "必须继承自BaseStaticConfigInit");
                                }

                                this.staticInits.add(init);
                            } else {
                                if (!(init instanceof BaseDynamicsConfigInit)) {
                                    throw new RuntimeException("动态配置" + init.getClass().getCanonicalName() + "必须继承自BaseDynamicsConfigInit");
                                }

                                // Stage 0 inits run with the fetched response; any other stage is
                                // parked in delayedInits until initStage is called with that
                                // number.
                                if (init.processStage != 0) {
                                    if (!(init instanceof BaseNoVerConfigInit)) {
                                        throw new RuntimeException("不等待主页面的配置项" + init.getClass().getCanonicalName() + "必须继承自BaseNoVerConfigInit");
                                    }

                                    this.registerDelayedInit(init);
                                } else {
                                    this.dynamicInits.add(init);
                                }
                            }
                        }

                        return;
                    }
                }
            }

        }
    }

    /**
     * Static inits run before dynamic ones, and both get the same versionUpdated flag so the
     * stored version is compared only once per run.
     */
    private void processConfigs() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0ed22426", new Class[0], Void.TYPE).isSupport) {
            // A different installed app version than the stored one forces all configs to be reapplied.
            boolean versionUpdated = DYAppUtils.getVersionCode() != DYKV.getDefault().getInt("config_init_currnt_app_version");
            if (!this.staticInits.isEmpty()) {
                StaticConfigProcessor processor = new StaticConfigProcessor(this, this.staticInits, this.configInfos, this.netConfig);
                processor.processAll(versionUpdated);
            }

            if (!this.dynamicInits.isEmpty()) {
                DynamicConfigProcessor processor = new DynamicConfigProcessor(this.dynamicInits, this.configInfos);
                processor.processAll(versionUpdated);
            }

            // The stored version is written only after both processors return, so if processing
            // throws, the next run still sees a changed version and reapplies everything.
            if (versionUpdated) {
                DYKV.getDefault().putInt2("config_init_currnt_app_version", DYAppUtils.getVersionCode());
            }

        }
    }

    /**
     * Each init is given this task as its IConfig, which is how it later reaches the cache,
     * version and data methods below.
     */
    private void registerInits() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "01eec6b6", new Class[0], Void.TYPE).isSupport) {
            this.allInits.add((new SdkDownloadInit()).setIConfig(this).setKey("android_sdk_download_config").setDescription("配置中无相关信息，请到初始化类查看注释").setVersionControl("true").setPackgeConfig("true").setCacheData("false").setProcessStage(0));
            this.allInits.add((new SentryConfigInit()).setIConfig(this).setKey("tb_sentry_config_android").setDescription("配置中无相关信息，请到初始化类查看注释").setVersionControl("true").setPackgeConfig("true").setCacheData("true").setProcessStage(0));
            this.allInits.add((new PrivacyLaunchConfig()).setIConfig(this).setKey("tb_flow_privacy_guide_config").setDescription("配置中无相关信息，请到初始化类查看注释").setVersionControl("true").setPackgeConfig("true").setCacheData("false").setProcessStage(0));
            this.allInits.add((new WhiteDomainListConfigInit()).setIConfig(this).setKey("tb_flow_h5_token_domain").setDescription("配置中无相关信息，请到初始化类查看注释").setVersionControl("true").setPackgeConfig("true").setCacheData("false").setProcessStage(0));
            this.allInits.add((new JsWhiteDomainListConfigInit()).setIConfig(this).setKey("tb_revn_h5_privacy_whitelist").setDescription("配置中无相关信息，请到初始化类查看注释").setVersionControl("true").setPackgeConfig("true").setCacheData("false").setProcessStage(0));
        }
    }

    /**
     * Identity falls back to "android1" when netConfig.clientAid is null or empty. The version code
     * is sent as a decimal string.
     */
    private void fetchConfigs() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "51d12161", new Class[0], Void.TYPE).isSupport) {
            String identity = "android1";
            if (!TextUtils.isEmpty(this.netConfig.clientAid)) {
                identity = this.netConfig.clientAid;
            }

            // Both callbacks end in processConfigs, so inits are applied whether or not the
            // request succeeds.
            MInitApiHelper.create2(this.netConfig).checkUpdate(identity, String.valueOf(DYAppUtils.getVersionCode())).subscribe(new Action1() {
                public static PatchRedirect patchRedirect;

                public void call(List<ConfigInfo> configInfoList) {
                    if (!PatchProxy.proxy(new Object[]{configInfoList}, this, patchRedirect, false, "3e884258", new Class[]{List.class}, Void.TYPE).isSupport) {
                        // A new map is made even for a null or empty list, so after a success
                        // configInfos is never null; a duplicate key in the list keeps the later
                        // entry.
                        ConfigInitTask.this.configInfos = new HashMap();
                        if (configInfoList != null && !configInfoList.isEmpty()) {
                            Iterator iterator = configInfoList.iterator();

                            while (iterator.hasNext()) {
                                ConfigInfo info = (ConfigInfo) iterator.next();
                                ConfigInitTask.this.configInfos.put(info.key, info);
                            }
                        }

                        // Verification runs before processing, so the debug log reflects the
                        // response exactly as received.
                        ConfigInitTask.this.verifyConfigKeys();
                        ConfigInitTask.this.processConfigs();
                    }
                }

                @Override
                public void call(Object o) {
                    if (!PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "bf6d08dc", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        // Untyped bridge for Action1: casts the emitted value to List and
                        // delegates to the typed call above.
                        this.call((List) o);
                    }
                }
            }, new Action1() {
                public static PatchRedirect patchRedirect;

                public void call(Throwable throwable) {
                    if (!PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, "c9cfa918", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                        // Only an SSL handshake failure gets an extra log line; every other error
                        // goes straight to processing.
                        if (throwable instanceof SSLHandshakeException) {
                            MasterLog.info("启动配置错误", "检查启动配置更新失败，请去掉代理设置或者安装证书！");
                        }

                        // On failure configInfos keeps its earlier value, which is null if no
                        // fetch has succeeded yet.
                        ConfigInitTask.this.processConfigs();
                    }
                }

                @Override
                public void call(Object o) {
                    if (!PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "50e38e22", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        // Untyped bridge: casts to Throwable and delegates to the typed error
                        // handler.
                        this.call((Throwable) o);
                    }
                }
            });
        }
    }

    /**
     * Delegates targetCounts to ConfigCache.setMaxLength; this method removes no entries itself.
     */
    public void clearCache(int targetCounts) {
        if (!PatchProxy.proxy(new Object[]{targetCounts}, this, patchRedirect, false, "a3ca1411", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            this.cache.setMaxLength(targetCounts);
        }
    }

    @Override
    public void removeValue(String key) {
        if (!PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "1c15142f", new Class[]{String.class}, Void.TYPE).isSupport) {
            this.cache.remove(key);
        }
    }

    /**
     * Stage 0 starts the network fetch. Any other stage runs its delayed bucket at once with
     * versionUpdated false, using configInfos as it is at call time. A stage with no bucket does
     * nothing.
     */
    public void initStage(int stage) {
        if (!PatchProxy.proxy(new Object[]{stage}, this, patchRedirect, false, "690621c8", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            List<BaseConfigInit> inits;
            if (stage == 0) {
                this.fetchConfigs();
            } else {
                inits = this.delayedInits.get(stage);
                if (inits != null && !inits.isEmpty()) {
                    DynamicConfigProcessor processor = new DynamicConfigProcessor(inits, this.configInfos);
                    processor.processAll(false);
                }
            }

        }
    }

    @Override
    public String getValue(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "b6b69bb8", new Class[]{String.class}, String.class);
        return proxyResult.isSupport ? (String) proxyResult.result : this.cache.getCache(key);
    }

    /**
     * Builds the keys that verifyConfigKeys expects in the response: dynamic inits only when
     * versionControl is set, every static init, and no delayed inits.
     */
    public List<String> getInitKeys() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "78dee687", new Class[0], List.class);
        if (proxyResult.isSupport) {
            return (List) proxyResult.result;
        } else {
            List<String> result = new ArrayList();
            if (this.dynamicInits != null) {
                Iterator dynamicIterator = this.dynamicInits.iterator();

                while (dynamicIterator.hasNext()) {
                    BaseConfigInit init = (BaseConfigInit) dynamicIterator.next();
                    if (init.versionControl) {
                        result.add(init.key);
                    }
                }
            }

            if (this.staticInits != null) {
                Iterator staticIterator = this.staticInits.iterator();

                while (staticIterator.hasNext()) {
                    BaseConfigInit init = (BaseConfigInit) staticIterator.next();
                    result.add(init.key);
                }
            }

            return result;
        }
    }

    @Override
    public void putValue(String key, String result) {
        if (PatchProxy.proxy(new Object[]{key, result}, this, patchRedirect, false, "18818d60", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        this.cache.put(key, result);
    }

    /**
     * Returns the keys of the last response in map iteration order, or an empty list when nothing
     * has been fetched or the response was empty.
     */
    public List<String> getConfigKeys() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c80455f0", new Class[0], List.class);
        if (proxyResult.isSupport) {
            return (List) proxyResult.result;
        } else {
            List<String> result = new ArrayList();
            if (this.configInfos != null && !this.configInfos.isEmpty()) {
                Iterator iterator = this.configInfos.values().iterator();

                while (iterator.hasNext()) {
                    ConfigInfo info = (ConfigInfo) iterator.next();
                    result.add(info.key);
                }
            }

            return result;
        }
    }

    /**
     * Joins the keys with commas and no trailing separator, e.g. ["a","b","c"] gives "a,b,c"; a
     * null or empty list logs nothing.
     */
    private void logInvalidKeys(List<String> keyList, String hint) {
        if (!PatchProxy.proxy(new Object[]{keyList, hint}, this, patchRedirect, false, "f6432a80", new Class[]{List.class, String.class}, Void.TYPE).isSupport) {
            if (keyList != null && !keyList.isEmpty()) {
                StringBuilder result = new StringBuilder();

                for (int i = 0; i < keyList.size(); ++i) {
                    result.append((String) keyList.get(i));
                    if (i != keyList.size() - 1) {
                        result.append(',');
                    }
                }

                MasterLog.info("启动配置错误", hint + ": " + result);
            }

        }
    }

    /**
     * Creates the stage's list on first use, so inits that share a stage accumulate in
     * registration order.
     */
    private void registerDelayedInit(BaseConfigInit init) {
        if (!PatchProxy.proxy(new Object[]{init}, this, patchRedirect, false, "6b057022", new Class[]{BaseConfigInit.class}, Void.TYPE).isSupport) {
            if (!this.delayedInits.containsKey(init.processStage)) {
                this.delayedInits.put(init.processStage, new ArrayList());
            }

            ((List) this.delayedInits.get(init.processStage)).add(init);
        }
    }

    @Override
    public <T> void loadCacheAsync(String key, LoadCacheCallback<T> callback, Type type) {
        if (!PatchProxy.proxy(new Object[]{key, callback, type}, this, patchRedirect, false, "8ba8e9e6", new Class[]{String.class, LoadCacheCallback.class, Type.class}, Void.TYPE).isSupport) {
            this.cache.loadAsync(key, callback, type);
        }
    }

    /**
     * The value is dispatched to configPTask right after the save is started, without waiting for
     * the SaveDataCallback.
     */
    @Override
    public void saveDataAsync(String key, String value, SaveDataCallback callback) {
        if (!PatchProxy.proxy(new Object[]{key, value, callback}, this, patchRedirect, false, "68b2048d", new Class[]{String.class, String.class, SaveDataCallback.class}, Void.TYPE).isSupport) {
            this.cache.saveAsync(key, value, callback);
            this.configPTask.dispatchConfig(key, value);
        }
    }

    @Override
    public String getVersion(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "041fc303", new Class[]{String.class}, String.class);
        return proxyResult.isSupport ? (String) proxyResult.result : this.cache.getVersion(key);
    }

    @Override
    public void setVersion(String key, String version) {
        if (!PatchProxy.proxy(new Object[]{key, version}, this, patchRedirect, false, "323e9b83", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            this.cache.setVersion(key, version);
        }
    }

    @Override
    public NetConfig getNetConfig() {
        return this.netConfig;
    }

    /**
     * Goes to ConfigDataUtil rather than to this task's ConfigCache.
     */
    @Override
    public void putConfigData(String key, Object o) {
        if (!PatchProxy.proxy(new Object[]{key, o}, this, patchRedirect, false, "2fc7d468", new Class[]{String.class, Object.class}, Void.TYPE).isSupport) {
            ConfigDataUtil.putConfig(key, o);
        }
    }

}

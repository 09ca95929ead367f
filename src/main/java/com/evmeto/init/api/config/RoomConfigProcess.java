/*
 * Decides which server configs need fresh data and downloads them into a ConfigCache. addConfig is
 * called per ConfigInfo to collect those into pendingConfigs, then updateConfigs requests each
 * pending key's data from mconfHost plus its url. Each response is handled by a
 * BizDataSubscription that writes the data and its version into the cache on an io thread. The
 * app-version key in DYKV is the same one ConfigInitTask reads, so whichever writes it first
 * changes what the other sees.
 */
package com.evmeto.init.api.config;

import android.text.TextUtils;

import com.evmeto.init.api.bean.ConfigInfo;
import com.evmeto.init.api.cache.ConfigCache;
import com.evmeto.init.api.net.MInitApi;
import com.evmeto.init.api.utils.ConfigDataUtil;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber2;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class RoomConfigProcess {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "RoomConfigProcess";
    /**
     * Keyed by config key, so adding the same key twice keeps only the latest ConfigInfo.
     */
    public final Map<String, ConfigInfo> pendingConfigs = new HashMap();
    public HashMap<String, ConfigInfo> configInfos;
    public BizDataSubscription bizSubscription;
    public ConfigCache cache = null;
    public static final String appVersionKey = "config_init_currnt_app_version";
    /**
     * Remembers within this instance that a version change was seen, because addConfig overwrites
     * the stored version on its first detection.
     */
    private boolean appVersionChanged = false;

    public RoomConfigProcess() {
        this.cache = new ConfigCache();
        this.cache.setMaxLength(10000000);
    }

    /**
     * An empty cached version always counts as outdated; otherwise the versions are compared as
     * numbers, e.g. cached "3" and server "5" gives 5 > 3, true, while equal versions give false.
     */
    private boolean needsUpdate(ConfigInfo configInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configInfo}, this, patchRedirect, false, "4592cf8b", new Class[]{ConfigInfo.class}, Boolean.TYPE);
        if (!proxyResult.isSupport) {
            return TextUtils.isEmpty(this.cache.getVersion(configInfo.key)) ? true : DYNumberUtils.parseNumber(configInfo.version) > DYNumberUtils.parseNumber(this.cache.getVersion(configInfo.key));
        } else {
            return (Boolean) proxyResult.result;
        }
    }

    public void addConfig(ConfigInfo configInfo) {
        boolean versionUpdated = false;
        if (!PatchProxy.proxy(new Object[]{configInfo}, this, patchRedirect, false, "8eff5bb0", new Class[]{ConfigInfo.class}, Void.TYPE).isSupport) {
            // After an app update every config is fetched again; otherwise only those with a newer version.
            versionUpdated = this.appVersionChanged || DYAppUtils.getVersionCode() != DYKV.getDefault().getInt("config_init_currnt_app_version");
            // A changed app version forces the key into pendingConfigs even when its cached
            // version is current.
            if (versionUpdated || this.needsUpdate(configInfo)) {
                this.pendingConfigs.put(configInfo.key, configInfo);
            } else {
                MasterLog.debug("RoomConfigProcess", "取本地缓存数据-对应的key是 --" + configInfo.key);
            }

            // Once a change is seen the new version is stored, so later calls would match DYKV;
            // appVersionChanged keeps them treating the app as updated, e.g. three configs after
            // an update are all fetched again.
            if (versionUpdated) {
                this.appVersionChanged = true;
                DYKV.getDefault().putInt2("config_init_currnt_app_version", DYAppUtils.getVersionCode());
            }

        }
    }

    /**
     * Call after every addConfig. The map passed in must hold every pending key, because each
     * subscription looks up its version there when data arrives.
     */
    public void updateConfigs(HashMap<String, ConfigInfo> configInfos) {
        if (!PatchProxy.proxy(new Object[]{configInfos}, this, patchRedirect, false, "b4f96bf1", new Class[]{HashMap.class}, Void.TYPE).isSupport) {
            this.configInfos = configInfos;
            if (this.pendingConfigs != null && this.pendingConfigs.size() > 0) {
                Set<String> keys = this.pendingConfigs.keySet();
                // Cached objects for the pending keys are cleared before their new data is
                // requested.
                ConfigDataUtil.clearCacheObjects(keys);

                for (String key : keys) {
                    ConfigInfo info = this.pendingConfigs.get(key);
                    String url = DYHostAPI.mconfHost + "/" + info.url;
                    // One independent subscription per key, so one failed request leaves the other
                    // keys unaffected.
                    BizDataSubscription subscription = new BizDataSubscription();
                    subscription.configKey = key;
                    subscription.cache = this.cache;
                    subscription.configInfos = configInfos;
                    ServiceGenerator.createService(MInitApi.class).fetchByUrl(url).subscribe(subscription);
                }

            }
        }
    }

    public static class BizDataSubscription extends APISubscriber2 {
        public static PatchRedirect patchRedirect;
        public String configKey;
        public ConfigCache cache;
        public HashMap<String, ConfigInfo> configInfos;

        public void onNext(String data) {
            if (!PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "6ae2fa9c", new Class[]{String.class}, Void.TYPE).isSupport) {
                MasterLog.debug("RoomConfigProcess", "更新数据成功-对应的key是 --" + this.configKey + "---对应的数据---" + data);
                Observable.create(new Observable.OnSubscribe() {
                    public static PatchRedirect patchRedirect;

                    // Data is written before its version, so a failure in between leaves the old
                    // version and needsUpdate will request the key again.
                    public void call(Subscriber<? super Object> subscriber) {
                        if (!PatchProxy.proxy(new Object[]{subscriber}, this, patchRedirect, false, "11c15e85", new Class[]{Subscriber.class}, Void.TYPE).isSupport) {
                            BizDataSubscription.this.cache.put(BizDataSubscription.this.configKey, data);
                            // Throws NullPointerException if configInfos has no entry for
                            // configKey.
                            BizDataSubscription.this.cache.setVersion(BizDataSubscription.this.configKey, ((ConfigInfo)BizDataSubscription.this.configInfos.get(BizDataSubscription.this.configKey)).version);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        if (!PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "99067993", new Class[]{Object.class}, Void.TYPE).isSupport) {
                            this.call((Subscriber) o);
                        }
                    }
                }).subscribeOn(Schedulers.io()).subscribe();
            }
        }

        /**
         * Empty: a server error leaves the cache and stored version unchanged.
         */
        @Override
        public void onServerError(int code, String message, String url) {
        }

        @Override
        public void onNext(Object o) {
            if (!PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "8b749390", new Class[]{Object.class}, Void.TYPE).isSupport) {
                // Untyped bridge: casts the response to String and delegates to the typed onNext
                // above.
                this.onNext((String) o);
            }
        }
    }
}

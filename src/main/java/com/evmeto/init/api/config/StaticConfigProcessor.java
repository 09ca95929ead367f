/*
 * Fetches static packaged configs from the server in batches and applies them to registered
 * BaseStaticConfigInit objects or to the IConfig store. applyConfigVersion fills staticInits,
 * while processConfig only checks, in debug builds, that an init supports version control. When
 * processing ends, onProcessFinished gathers server ids or keys for registered inits, plus
 * unregistered type "1" configs whose stored version is behind the server. It joins them with
 * commas into batches and sends one request per batch. handleConfigData then updates or takes
 * offline registered inits and removes them from staticInits, or saves or deletes plain values in
 * the store.
 */
package com.evmeto.init.api.config;

import android.text.TextUtils;

import com.evmeto.init.api.bean.ConfigData;
import com.evmeto.init.api.bean.ConfigInfo;
import com.evmeto.init.api.net.MInitApiHelper;
import com.evmeto.init.api.utils.KeySortUtil;
import com.evmeto.init.common.IConfig;
import com.evmeto.init.common.config.BaseConfigInit;
import com.evmeto.init.common.config.NetConfig;
import com.evmeto.init.common.config.SaveDataCallback;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYNumberUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class StaticConfigProcessor extends BaseConfigProcessor {
    public static PatchRedirect patchRedirect4;
    /**
     * Keys per request in requestConfigBatches.
     */
    public static final int BATCH_SIZE = 20;
    /**
     * Ids per request in requestSortedConfigBatches.
     */
    public static final int SORTED_BATCH_SIZE = 50;
    public static final String TAG = "StaticConfigProcessor";
    public final IConfig config;
    public final List<BaseConfigInit> configInits;
    public final NetConfig netConfig;
    /**
     * Registered static inits keyed by config key. An entry is removed once a server response
     * covers its key, so the inits left are those not yet answered.
     */
    public final Map<String, BaseStaticConfigInit> staticInits = new HashMap();

    public StaticConfigProcessor(IConfig iConfig, List<BaseConfigInit> list, Map<String, ConfigInfo> map, NetConfig netConfig) {
        super(list, map);
        this.configInits = list;
        this.netConfig = netConfig;
        this.config = iConfig;
    }

    /**
     * Adds ids of unregistered static configs whose local version is older than the server's,
     * and removes local data of configs marked with status "2".
     */
    private void collectUpdatableIds(List<String> list) {
        Map<String, ConfigInfo> map;
        // Does nothing when there is no server config map.
        if (!PatchProxy.proxy(new Object[]{list}, this, patchRedirect4, false, "17568917", new Class[]{List.class}, Void.TYPE).isSupport && (map = this.configInfos) != null && !map.isEmpty()) {
            // Keys of all registered inits, static or not, are skipped, so this loop only looks at
            // configs with no local init.
            HashSet hashSet = new HashSet();
            for (BaseConfigInit baseConfigInit : this.configInits) {
                hashSet.add(baseConfigInit.key);
            }
            for (String str : this.configInfos.keySet()) {
                if (!hashSet.contains(str)) {
                    ConfigInfo configInfo = this.configInfos.get(str);
                    if (TextUtils.equals(configInfo.type, "1")) {
                        if (TextUtils.equals(configInfo.status, "1")) {
                            // Versions are compared as numbers; for example, a stored "3" against
                            // a server "5" adds the id. The contains check keeps an id already
                            // added for a registered init from appearing twice.
                            if (DYNumberUtils.parseLong(this.config.getVersion(str)) < DYNumberUtils.parseLong(configInfo.version) && !list.contains(configInfo.id)) {
                                list.add(configInfo.id);
                            }
                        } else if (TextUtils.equals(configInfo.status, "2")) {
                            this.config.removeValue(str);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onProcessFinished() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect4, false, "9a2cf585", new Class[0], Void.TYPE).isSupport) {
            // The base class work runs before any request is built.
            super.onProcessFinished();
            ArrayList arrayList = new ArrayList();
            Map<String, BaseStaticConfigInit> map = this.staticInits;
            // With no registered static init, only updatable unregistered configs are requested,
            // and no init is passed to be told about a failure.
            if (map == null || map.isEmpty()) {
                collectUpdatableIds(arrayList);
                requestSortedConfigBatches(arrayList, null);
                return;
            }
            // Without a server config map there are no ids to look up, so the registered keys
            // themselves are sent through the key-code request.
            if (this.configInfos == null) {
                for (String str : this.staticInits.keySet()) {
                    arrayList.add(str);
                }
                requestConfigBatches(arrayList, this.staticInits.values());
                return;
            }
            for (String str2 : this.staticInits.keySet()) {
                // getConfigId gives the server id for a key. An init whose key has none gets
                // onLoadConfigEnd(false) at once and stays in staticInits without being requested.
                String configId = getConfigId(str2);
                if (!TextUtils.isEmpty(configId)) {
                    arrayList.add(configId);
                } else {
                    this.staticInits.get(str2).onLoadConfigEnd(false);
                }
            }
            collectUpdatableIds(arrayList);
            // Every batch gets the same values() view of staticInits, so a failed batch reports to
            // all registered inits, not only those in it. Because the view is live, inits already
            // answered and removed are left out.
            requestSortedConfigBatches(arrayList, this.staticInits.values());
        }
    }

    // Requests configs by key code, 20 comma-separated keys per request
    private void requestConfigBatches(List<String> list, Collection<BaseStaticConfigInit> collection) {
        if (!PatchProxy.proxy(new Object[]{list, collection}, this, patchRedirect4, false, "cf6a4b0b", new Class[]{List.class, Collection.class}, Void.TYPE).isSupport && list != null && !list.isEmpty()) {
            // Ceiling division: 45 keys give 45 / 20 = 2, plus 1 for the remainder, so three
            // batches of 20, 20 and 5.
            int size = list.size() / BATCH_SIZE;
            if (list.size() % BATCH_SIZE != 0) {
                size++;
            }
            for (int i = 0; i < size; i++) {
                // min stops the last batch at the end of the list; for the third batch of 45 keys,
                // min(60, 45) = 45, which covers indices 40 to 44.
                int min = Math.min((i + 1) * BATCH_SIZE, list.size());
                StringBuilder sb = new StringBuilder();
                for (int i2 = i * BATCH_SIZE; i2 < min; i2++) {
                    sb.append(list.get(i2));
                    // Commas go only between entries, so a batch reads "a,b,c" with no trailing
                    // separator.
                    if (i2 != min - 1) {
                        sb.append(",");
                    }
                }
                // One request per batch, sent without waiting for earlier ones, so responses can
                // be handled in any order.
                fetchConfigData(sb.toString(), collection);
            }
        }
    }

    // Sorts the ids, then requests them 50 comma-separated ids per request
    private void requestSortedConfigBatches(List<String> list, Collection<BaseStaticConfigInit> collection) {
        if (!PatchProxy.proxy(new Object[]{list, collection}, this, patchRedirect4, false, "9fed790a", new Class[]{List.class, Collection.class}, Void.TYPE).isSupport && list != null && !list.isEmpty()) {
            KeySortUtil.sortKeys(list);
            // Same ceiling division with 50 per batch: 120 ids make three batches of 50, 50 and
            // 20.
            int size = list.size() / SORTED_BATCH_SIZE;
            if (list.size() % SORTED_BATCH_SIZE != 0) {
                size++;
            }
            for (int i = 0; i < size; i++) {
                int min = Math.min((i + 1) * SORTED_BATCH_SIZE, list.size());
                StringBuilder sb = new StringBuilder();
                for (int i2 = i * SORTED_BATCH_SIZE; i2 < min; i2++) {
                    sb.append(list.get(i2));
                    if (i2 != min - 1) {
                        sb.append(",");
                    }
                }
                fetchSortedConfigData(sb.toString(), collection);
            }
        }
    }

    private void fetchConfigData(String str, final Collection<BaseStaticConfigInit> collection) {
        if (!PatchProxy.proxy(new Object[]{str, collection}, this, patchRedirect4, false, "06f8a1a9", new Class[]{String.class, Collection.class}, Void.TYPE).isSupport) {
            // Uses netConfig.clientAid when it is set, otherwise "android1", along with the app
            // version code. Success goes to handleConfigData and failure goes to the second
            // action.
            MInitApiHelper.create2(this.netConfig).getStaticConfigByKeyCodes(str, TextUtils.isEmpty(this.netConfig.clientAid) ? "android1" : this.netConfig.clientAid, String.valueOf(DYAppUtils.getVersionCode())).subscribe(new Action1() {
                public static PatchRedirect patchRedirect;

                public void onResult(List<ConfigData> list) {
                    if (!PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, "9ff2dbac", new Class[]{List.class}, Void.TYPE).isSupport) {
                        handleConfigData(list);
                    }
                }

                @Override
                public void call(Object obj) {
                    if (!PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "6efdc182", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        // Casts the untyped payload to the list of ConfigData.
                        onResult((List) obj);
                    }
                }
            }, new Action1() {
                public static PatchRedirect patchRedirect;

                public void onError(Throwable th) {
                    // On failure, each init in the collection gets onLoadConfigEnd(true). With a
                    // null or empty collection, as on the unregistered-only path, the error has no
                    // effect.
                    if (!PatchProxy.proxy(new Object[]{th}, this, patchRedirect, false, "e90aaf92", new Class[]{Throwable.class}, Void.TYPE).isSupport && collection != null && !collection.isEmpty()) {
                        for (BaseConfigInit baseConfigInit : collection) {
                            baseConfigInit.onLoadConfigEnd(true);
                        }
                    }
                }

                @Override
                public void call(Object obj) {
                    if (!PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "fe3be76a", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        onError((Throwable) obj);
                    }
                }
            });
        }
    }

    private void fetchSortedConfigData(String str, final Collection<BaseStaticConfigInit> collection) {
        if (!PatchProxy.proxy(new Object[]{str, collection}, this, patchRedirect4, false, "4f3b1e8f", new Class[]{String.class, Collection.class}, Void.TYPE).isSupport) {
            // Same flow as fetchConfigData, but calls getStaticConfigByKeys with the comma-joined
            // batch built by requestSortedConfigBatches.
            MInitApiHelper.create2(this.netConfig).getStaticConfigByKeys(str, TextUtils.isEmpty(this.netConfig.clientAid) ? "android1" : this.netConfig.clientAid, String.valueOf(DYAppUtils.getVersionCode())).subscribe(new Action1() {
                public static PatchRedirect patchRedirect;

                public void onResult(List<ConfigData> list) {
                    if (!PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, "fe34575b", new Class[]{List.class}, Void.TYPE).isSupport) {
                        handleConfigData(list);
                    }
                }

                @Override
                public void call(Object obj) {
                    if (!PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "098db5fc", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        onResult((List) obj);
                    }
                }
            }, new Action1() {
                public static PatchRedirect patchRedirect;

                public void onError(Throwable th) {
                    if (!PatchProxy.proxy(new Object[]{th}, this, patchRedirect, false, "c58ee563", new Class[]{Throwable.class}, Void.TYPE).isSupport && collection != null && !collection.isEmpty()) {
                        for (BaseConfigInit baseConfigInit : collection) {
                            baseConfigInit.onLoadConfigEnd(true);
                        }
                    }
                }

                @Override
                public void call(Object obj) {
                    if (!PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "3d04f041", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        onError((Throwable) obj);
                    }
                }
            });
        }
    }

    /**
     * Applies fetched configs: registered inits are updated or taken offline,
     * others are stored in or removed from the local config store.
     */
    private void handleConfigData(List<ConfigData> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, patchRedirect4, false, "a951b742", new Class[]{List.class}, Void.TYPE).isSupport && list != null && !list.isEmpty()) {
            for (final ConfigData configData : list) {
                // A registered init takes precedence over the store for the same key.
                BaseStaticConfigInit baseStaticConfigInit = this.staticInits.get(configData.key);
                if (baseStaticConfigInit != null) {
                    // Any status other than "1" takes the init offline, notifying it before
                    // marking it.
                    if (!TextUtils.equals(configData.status, "1")) {
                        baseStaticConfigInit.onConfigOffline();
                        baseStaticConfigInit.setConfigOffline();
                    } else if (DYNumberUtils.parseLong(configData.version) > 0) {
                        try {
                            // transforData converts the raw data, and onConfigUpdate receives the
                            // version, converted and raw data; its boolean result goes to
                            // onLoadConfigEnd. An exception in any of these is printed and
                            // onLoadConfigEnd is not called.
                            baseStaticConfigInit.onLoadConfigEnd(baseStaticConfigInit.onConfigUpdate(configData.version, baseStaticConfigInit.transforData(configData.data), configData.data));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // After removal, a later response for this key is handled as unregistered and
                    // goes to the store.
                    this.staticInits.remove(configData.key);
                } else if (!TextUtils.equals(configData.status, "1")) {
                    // An unregistered config whose status is not "1" loses its stored value.
                    this.config.removeValue(configData.key);
                } else if (DYNumberUtils.parseLong(configData.version) > 0) {
                    // The version is written only in onSaved. If saving never completes, the
                    // stored version stays behind and the key still counts as updatable in
                    // collectUpdatableIds.
                    this.config.saveDataAsync(configData.key, configData.data, new SaveDataCallback() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public void onSaved() {
                            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6ce627a8", new Class[0], Void.TYPE).isSupport) {
                                StaticConfigProcessor.this.config.setVersion(configData.key, configData.version);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void processConfig(BaseConfigInit baseConfigInit) {
        // Only in debug builds, an init without versionControl throws, with a message saying a
        // static packaged config must support version control. In other builds nothing happens.
        if (!PatchProxy.proxy(new Object[]{baseConfigInit}, this, patchRedirect4, false, "d4fde2b8", new Class[]{BaseConfigInit.class}, Void.TYPE).isSupport && !baseConfigInit.versionControl && DYEnvConfig.debug) {
            throw new RuntimeException(baseConfigInit.getClass().getName() + "为静态打包配置，必须配置支持版本控制");
        }
    }

    @Override
    public void applyConfigVersion(BaseConfigInit baseConfigInit, String str) {
        if (!PatchProxy.proxy(new Object[]{baseConfigInit, str}, this, patchRedirect4, false, "ce43e82c", new Class[]{BaseConfigInit.class, String.class}, Void.TYPE).isSupport) {
            // Static inits are stored in staticInits by key, replacing any earlier init with the
            // same key. Any other type throws in every build, with a message saying inits
            // registered to this processor must extend BaseStaticConfigInit.
            if (baseConfigInit instanceof BaseStaticConfigInit) {
                this.staticInits.put(baseConfigInit.key, (BaseStaticConfigInit) baseConfigInit);
                return;
            }
            throw new RuntimeException(baseConfigInit.getClass().getName() + "注册到静态配置Processer的配置项必须继承自BaseStaticConfigInit");
        }
    }
}

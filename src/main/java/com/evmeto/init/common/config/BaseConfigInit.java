/*
 * Holds one config's settings and in-memory value, and does all storage through the shared
 * IConfig. The setters return this so registration can chain them. iConfig must be set before any
 * storage method runs, because each one calls it without a null check. Server data enters through
 * onConfigUpdate, which keeps it in memory, stores the raw text when caching is on, and then
 * records the version. loadLocalData restores from that store asynchronously, and setConfigOffline
 * clears all three.
 */
package com.evmeto.init.common.config;

import android.text.TextUtils;

import com.evmeto.init.common.IConfig;
import com.evmeto.init.common.InitLogger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One start config (marked @ConfigInit): its key and settings as ConfigInitTask registers them,
 * its stored version and data through IConfig, and the hooks the processors call when the server
 * has a new version, none, or takes the config offline.
 */
public abstract class BaseConfigInit<T> {
    public IConfig iConfig;
    public String key;
    public String description;
    public boolean versionControl;
    public boolean packgeConfig;
    public boolean cacheData;
    public int processStage;
    /**
     * Last value held in memory; it is replaced by onConfigUpdate or a cache load, and cleared to
     * null when the config goes offline.
     */
    public T mConfig;
    /**
     * Starts false; none of this class's own methods read or change it.
     */
    public final AtomicBoolean isRequesting = new AtomicBoolean(false);

    public BaseConfigInit setIConfig(IConfig iConfig) {
        this.iConfig = iConfig;
        return this;
    }

    public BaseConfigInit setKey(String key) {
        this.key = key;
        return this;
    }

    public BaseConfigInit setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Parsed with Boolean.parseBoolean, so only "true" in any case sets the flag, while null or
     * other text clears it; the next two setters work the same way.
     */
    public BaseConfigInit setVersionControl(String versionControl) {
        this.versionControl = Boolean.parseBoolean(versionControl);
        return this;
    }

    public BaseConfigInit setPackgeConfig(String packgeConfig) {
        this.packgeConfig = Boolean.parseBoolean(packgeConfig);
        return this;
    }

    public BaseConfigInit setCacheData(String cacheData) {
        this.cacheData = Boolean.parseBoolean(cacheData);
        return this;
    }

    public BaseConfigInit setProcessStage(int processStage) {
        this.processStage = processStage;
        return this;
    }

    public NetConfig getNetConfig() {
        return iConfig.getNetConfig();
    }

    /**
     * The version of the data stored for this config, empty when none is stored.
     */
    public String getConfigVersion() {
        return iConfig.getVersion(key);
    }

    /**
     * The type the config's data is parsed into: the subclass's type argument, else the text as
     * it came.
     */
    public Type getType() {
        // Example: a subclass declared as extends BaseConfigInit<List<String>> yields
        // List<String>. Only the direct superclass is read, so a class whose parent is a
        // non-generic subclass falls back to String.
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return String.class;
    }

    /**
     * New data from the server: kept in memory, handed to the subclass with its raw text, and its
     * version stored.
     */
    public boolean onConfigUpdate(String version, T data, String raw) {
        // Null data leaves memory, store and version untouched and reports false.
        if (data == null) {
            return false;
        }
        cacheDataToMemory(data);
        cacheDataToLocal(data, raw);
        // Written even when cacheData is off, so a version can exist with no stored text;
        // loadLocalData therefore checks both.
        iConfig.setVersion(key, version);
        return true;
    }

    public void cacheDataToMemory(T data) {
        this.mConfig = data;
    }

    /**
     * Stores the raw text when the config keeps its data (cacheData); subclasses also apply it.
     */
    public void cacheDataToLocal(T data, String raw) {
        if (cacheData && raw != null) {
            iConfig.putValue(key, raw);
        }
    }

    /**
     * Reads the stored data back into memory (and, when push, hands it on again). False when this
     * config keeps no data or has none stored.
     */
    public boolean loadLocalData(final boolean push) {
        // All three must hold: caching on, a non-empty version and non-empty stored text. For
        // example, after setConfigOffline the version is "", so this returns false.
        if (!cacheData || TextUtils.isEmpty(getConfigVersion()) || TextUtils.isEmpty(iConfig.getValue(key))) {
            return false;
        }
        // The load is asynchronous, so true means a load was started, not that mConfig is already
        // filled.
        iConfig.loadCacheAsync(key, new LoadCacheCallback<T>() {
            @Override
            public void onSuccess(T data, String raw) {
                cacheDataToMemory(data);
                // With push, the text goes back through cacheDataToLocal, so a subclass that
                // overrides it applies the data again.
                if (push) {
                    cacheDataToLocal(data, raw);
                }
            }

            @Override
            public void onFailure(String message) {
                // A failure only logs; mConfig keeps whatever it already held.
                InitLogger.log(key + ": " + message);
            }
        }, getType());
        return true;
    }

    public void onLoadConfigEnd(boolean result) {
        InitLogger.log(key + " loaded: " + result);
    }

    /**
     * Forgets the stored data and version of a config the server took offline.
     */
    public void setConfigOffline() {
        iConfig.removeValue(key);
        iConfig.setVersion(key, "");
        mConfig = null;
    }

    public abstract void onConfigOffline();

    public abstract void requestFromServer(String version);
}

/*
 * Backing store that BaseConfigInit reads and writes through: plain values by key, one version
 * string per key, asynchronous cache load and save, config data by key, and the shared network
 * settings.
 */
package com.evmeto.init.common;

import com.evmeto.init.common.config.LoadCacheCallback;
import com.evmeto.init.common.config.NetConfig;
import com.evmeto.init.common.config.SaveDataCallback;

import java.lang.reflect.Type;

/**
 * Storage and network settings that config items use (ConfigInitTask).
 */
public interface IConfig {
    String getValue(String key);

    void putValue(String key, String value);

    void removeValue(String key);

    <T> void loadCacheAsync(String key, LoadCacheCallback<T> callback, Type type);

    void saveDataAsync(String key, String value, SaveDataCallback callback);

    /**
     * BaseConfigInit treats an empty result here as meaning no data is stored.
     */
    String getVersion(String key);

    void setVersion(String key, String version);

    NetConfig getNetConfig();

    void putConfigData(String key, Object data);
}

/*
 * Runs a list of config modules against a map of server-side config info, deciding for each
 * whether it is offline, needs a server update, or can use local data. For every config,
 * processAll first calls the subclass hook processConfig and then checks offline status. Next it
 * either passes the server version to applyConfigVersion or tries loadLocal, falling back to
 * applyConfigVersion with the locally stored version when loading fails. onProcessFinished runs
 * once after the whole list. A null configInfos map means no server info, while an empty map marks
 * every versioned config offline.
 */
package com.evmeto.init.api.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.init.api.bean.ConfigInfo;
import com.evmeto.init.common.config.BaseConfigInit;
import com.evmeto.lib.utils.DYNumberUtils;

import java.util.List;
import java.util.Map;

/**
 * 更新配置操作
 *
 */
public abstract class BaseConfigProcessor {

    public final List<BaseConfigInit> configs;

    public Map<String, ConfigInfo> configInfos;

    public BaseConfigProcessor(List<BaseConfigInit> configs, Map<String, ConfigInfo> configInfos) {
        this.configs = configs;
        this.configInfos = configInfos;
    }

    /**
     * 加载所有配置
     */
    public void processAll(boolean push) {
        // Returning here also skips onProcessFinished.
        if (configs == null || configs.isEmpty()) {
            return;
        }

        for (BaseConfigInit config : configs) {
            processConfig(config);
            if (isOffline(config)) {
                takeOffline(config);
                continue;
            }
            if (needsUpdate(config)) {
                // getCurrentVersion returns null when the config has no version control or no key,
                // so subclasses must accept a null version.
                applyConfigVersion(config, getCurrentVersion(config));
            } else {
                if (!loadLocal(config, push)) {
                    applyConfigVersion(config, config.getConfigVersion());
                }
            }
        }
        onProcessFinished();
    }

    /**
     * 处理每个配置
     */
    public abstract void processConfig(BaseConfigInit config);

    @Nullable
    private String getCurrentVersion(@NonNull BaseConfigInit config) {
        String version = null;
        if (config.versionControl && !TextUtils.isEmpty(config.key)) {
            if (configInfos != null) {
                ConfigInfo configInfo = configInfos.get(config.key);
                if (configInfo != null)
                    version = configInfo.version;
            }
        }
        return version;
    }

    /**
     * 判断配置是否下线
     */
    private boolean isOffline(@NonNull BaseConfigInit config) {
        if (!config.versionControl) {
            // 没有版本控制，认为是好的配置
            return false;
        } else if (configInfos == null) {
            // configInfos == null 时不做下线处理
            return false;
        } else {
            // 注意：configInfos = {}容器为空，就是真正的下线
            ConfigInfo configInfo = configInfos.get(config.key);
            // Under version control, a config missing from the map or whose status equals "2" is
            // treated as offline.
            return configInfo == null || TextUtils.equals(configInfo.status, "2");
        }
    }

    private boolean needsUpdate(@NonNull BaseConfigInit config) {
        if (!config.versionControl) {
            // 不进行版本控制，需要更新
            return true;
        } else if (configInfos == null) {
            // configInfos == null 时，本地无版本则需要更新
            return TextUtils.isEmpty(config.getConfigVersion());
        } else {
            ConfigInfo configInfo = configInfos.get(config.key);
            // In processAll this branch is not reached, because isOffline already returned true
            // for a missing entry and the loop continued.
            if (configInfo == null) {
                return false;
            } else {
                // Versions are compared as numbers, so server "10" against local "9" needs an
                // update, which a plain string comparison would not give.
                return DYNumberUtils.parseNumber(configInfo.version) > DYNumberUtils.parseNumber(config.getConfigVersion());
            }
        }
    }

    /**
     * 调用onConfigOffline方法，并设置下线标记
     */
    private void takeOffline(@NonNull BaseConfigInit config) {
        config.onConfigOffline();
        config.setConfigOffline();
    }

    /**
     * 使用本地配置
     */
    private boolean loadLocal(@NonNull BaseConfigInit configInit, boolean push) {
        return configInit.loadLocalData(push);
    }

    /**
     * 数据更改设置版本号
     */
    public abstract void applyConfigVersion(BaseConfigInit config, @Nullable String version);

    /**
     * 所有配置处理完成后调用
     */
    public void onProcessFinished() {

    }

    /**
     * 根据 str获取配置信息对应的id
     */
    public String getConfigId(String str) {
        // Returns null when the map is absent or has no entry for str.
        if (configInfos != null && configInfos.containsKey(str)) {
            return configInfos.get(str).id;
        }
        return null;
    }
}

/*
 * Routes configuration payloads delivered by key to the NewStartConfig handlers registered for
 * that key. The constructor fills configList and then groups it by configName into configMap.
 * dispatchConfig looks up the handlers for a key, parses the payload once, and runs each handler
 * through applyConfigLevel. applyConfigLevel follows the handler's parts path down through nested
 * JSON objects, sharing a per-dispatch cache of parsed intermediate objects, and passes the string
 * found at the last part to parseData and then onResult.
 */
package com.evmeto.init.api.configp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.init.common.configp.NewStartConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.user.p.login.launch.LoginQuickSwitchLConfigInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfigInitPTask {

    public static PatchRedirect patchRedirect;
    /**
     * Filled by initConfigs and read by buildConfigMap; handlers appear in registration order.
     */
    public final List<NewStartConfig> configList = new ArrayList<>();
    /**
     * Maps configName to the handlers registered under it; it stays null if configList is empty or
     * the patch hook skips buildConfigMap, and dispatchConfig then ignores all input.
     */
    public HashMap<String, List<NewStartConfig>> configMap;

    public ConfigInitPTask() {
        // initConfigs must run first, because buildConfigMap reads configList and builds nothing
        // when it is empty.
        initConfigs();
        buildConfigMap();
    }

    private void initConfigs() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b4bc93b4", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Registered under configName android_start_switch, so only dispatches with that key reach
        // this handler.
        configList.add(new LoginQuickSwitchLConfigInit()
                .parseParts("anLoginQuickSwitch")
                .setConfigName("android_start_switch"));
    }

    /**
     * 接收配置下发
     *
     * @param configKey  配置key
     * @param jsonString 下发内容
     */
    public void dispatchConfig(String configKey, String jsonString) {
        // When PatchProxy reports isSupport, the call is taken over and the rest of the body is
        // skipped; the same guard opens the other methods here.
        if (PatchProxy.proxy(new Object[]{configKey, jsonString}, this, patchRedirect, false, "db896599", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        if (configMap == null) {
            return;
        }
        if (TextUtils.isEmpty(configKey) || TextUtils.isEmpty(jsonString)) {
            return;
        }

        List<NewStartConfig> configs = configMap.get(configKey);
        if (configs == null || configs.isEmpty()) {
            return;
        }

        // A malformed payload leaves jsonObject null; dispatch still goes on, and applyConfigLevel
        // reports the failure to each handler through logInitFailure.
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(jsonString);
        } catch (Exception ignored) {
        }

        // Shared by all handlers of this one dispatch and keyed by joined path prefix, so handlers
        // with a common prefix parse that object once; it is dropped when the call returns.
        HashMap<String, JSONObject> jsonDataCache = new HashMap<>();

        for (NewStartConfig config : configs) {
            String[] parts = config.parts;
            // applyConfigLevel indexes parts[level], so a handler needs at least one part to be
            // walked.
            if (parts == null || parts.length == 0) {
                continue;
            }
            applyConfigLevel(config, jsonObject, 0, jsonDataCache);
        }
    }

    /**
     * 按层级映射配置
     *
     * @param config     配置类
     * @param jsonObject 配置对应的json数据
     * @param level      当前解析的层
     * @param cache      已解析的各层json缓存
     */
    private void applyConfigLevel(NewStartConfig config, JSONObject jsonObject, int level, HashMap<String, JSONObject> cache) {
        if (PatchProxy.proxy(new Object[]{config, jsonObject, new Integer(level), cache}, this, patchRedirect, false, "31acc0a2", new Class[]{NewStartConfig.class, JSONObject.class, Integer.TYPE, HashMap.class}, Void.TYPE).isSupport) {
            return;
        }
        // Null arises at level 0 from an unparsable payload, or deeper when the previous level's
        // value was missing or not a JSON object; the handler then gets logInitFailure and no
        // onResult.
        if (jsonObject == null) {
            config.logInitFailure(config.getClass().getName() + "init failed, level " + level + " jsonObject is null");
            return;
        }

        String[] parts = config.parts;
        String levelKey = parts[level];
        // For a non-final level this is the nested object's JSON text; at the final level it is
        // the raw value given to parseData. getString yields null for an absent key.
        String levelJsonString = jsonObject.getString(levelKey);

        // True while above the last part: with three parts, levels 0 and 1 descend and level 2 is
        // the leaf.
        if (parts.length - 1 > level) {
            // The cache key is the first level + 1 parts joined by "#". For parts
            // {"a","b","c"}, level 0 uses "a" and level 1 uses "a#b".
            StringBuilder currentKeyBuilder = new StringBuilder();
            for (int i = 0; i <= level; i++) {
                currentKeyBuilder.append(parts[i]);
                if (i != level)
                    currentKeyBuilder.append("#");
            }

            String currentKey = currentKeyBuilder.toString();
            JSONObject currentJson = cache.get(currentKey);
            // Only successful parses are cached, so a later handler sharing a failed prefix parses
            // it again and also passes null down.
            if (currentJson == null) {
                try {
                    currentJson = JSON.parseObject(levelJsonString);
                } catch (Exception ignored) {
                }
                if (currentJson != null) {
                    cache.put(currentKey, currentJson);
                }
            }
            applyConfigLevel(config, currentJson, level + 1, cache);

        } else {
            // Exceptions from parseData or onResult are printed and swallowed, so the dispatch
            // loop goes on to the remaining handlers.
            try {
                config.onResult(config.parseData(levelJsonString));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 构建配置map
     */
    private void buildConfigMap() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "604deb99", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (configList == null || configList.isEmpty()) {
            return;
        }
        // A list is created the first time a name is seen; handlers sharing a name keep their
        // registration order in it.
        configMap = new HashMap<>();
        for (NewStartConfig config : configList) {
            List<NewStartConfig> list = configMap.get(config.configName);
            if (list == null)
                list = new ArrayList<>();
            list.add(config);
            configMap.put(config.configName, list);
        }
    }


}

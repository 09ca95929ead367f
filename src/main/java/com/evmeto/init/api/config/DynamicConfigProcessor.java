/*
 * Processor that ConfigInitTask builds for stage-0 dynamic inits and for each delayed stage,
 * together with the fetched ConfigInfo map, before calling processAll. Per-item processing is
 * empty, and applying a version is delegated to the init's own refresh.
 */
package com.evmeto.init.api.config;

import androidx.annotation.Nullable;

import com.evmeto.init.api.bean.ConfigInfo;
import com.evmeto.init.common.config.BaseConfigInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.util.List;
import java.util.Map;

public class DynamicConfigProcessor extends BaseConfigProcessor {
    public static PatchRedirect patchRedirect3;

    public DynamicConfigProcessor(List<BaseConfigInit> configInits, Map<String, ConfigInfo> configInfos) {
        super(configInits, configInfos);
    }

    /**
     * Intentionally empty: dynamic inits do their work only through applyConfigVersion.
     */
    @Override
    public void processConfig(BaseConfigInit init) {
    }

    @Override
    public void applyConfigVersion(BaseConfigInit init, @Nullable String version) {
        // version may be null and is passed to refresh unchanged; any init that is not a
        // BaseDynamicsConfigInit throws RuntimeException.
        if (!PatchProxy.proxy(new Object[]{init, version}, this, patchRedirect3, false, "364034cb", new Class[]{BaseConfigInit.class, String.class}, Void.TYPE).isSupport) {
            if (!(init instanceof BaseDynamicsConfigInit)) {
                throw new RuntimeException(init.getClass().getName() + "注册到动态配置Processer的配置项必须继承自BaseDynamicsConfigInit");
            } else {
                BaseDynamicsConfigInit dynamicsConfigInit = (BaseDynamicsConfigInit) init;
                dynamicsConfigInit.refresh(version);
            }
        }
    }
}

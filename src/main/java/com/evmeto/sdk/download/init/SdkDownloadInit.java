/*
 * Receives the SdkDownloadBean registered under the android_sdk_download_config key and persists
 * its force-HTTP/1.1 flag as a boolean in the default DYKV store. cacheDataToLocal writes the flag
 * and the static isForceHttp11 reads it back, so readers see only what the most recent cache call
 * stored.
 */
package com.evmeto.sdk.download.init;

import com.evmeto.init.api.config.BaseStaticConfigInit;
import com.evmeto.init.common.config.ConfigInit;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;

@ConfigInit(cacheData = false, initConfigKey = "android_sdk_download_config")
public class SdkDownloadInit extends BaseStaticConfigInit<SdkDownloadBean> {

    public static PatchRedirect patch$Redirect;

    public static final String KEY_FORCE_HTTP11 = "dy_download_force_http11";

    public static boolean isForceHttp11() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patch$Redirect, true,
                "d350d766", new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }

        // Defaults to false until cacheDataToLocal has stored a value.
        return DYKV.getDefault().getBoolean(KEY_FORCE_HTTP11, false);
    }

    @Override
    public void onConfigOffline() {

    }

    @Override
    public void cacheDataToLocal(SdkDownloadBean data, String configKey) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data, configKey}, this,
                patch$Redirect, false, "ad893c82",
                new Class[]{SdkDownloadBean.class, String.class}, Void.TYPE);
        if(proxy.isSupport){
            return;
        }

        super.cacheDataToLocal(data, configKey);
        DYLogSdk.info("SdkDownloadInit", "cacheDataToLocal：" + data);
        // A null bean stores false, so an earlier true is overwritten rather than kept.
        DYKV.getDefault().putBoolean2(KEY_FORCE_HTTP11, data != null && data.isForceHttp11());
    }
}

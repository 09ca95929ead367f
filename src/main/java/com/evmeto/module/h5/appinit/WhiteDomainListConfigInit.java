/*
 * Saves a remote config payload word for word as a SpHelper string under "h5_domain_list". The
 * framework's cacheDataToLocal call is routed to saveDomainList instead of the base
 * implementation, and onConfigOffline blanks the entry.
 */
package com.evmeto.module.h5.appinit;

import android.text.TextUtils;

import com.evmeto.init.api.config.BaseStaticConfigInit;
import com.evmeto.init.common.config.ConfigInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import tv.douyu.misc.helper.SpHelper;

@ConfigInit(cacheData = false, initConfigKey = "tb_flow_h5_token_domain")
public class WhiteDomainListConfigInit extends BaseStaticConfigInit {
    public static PatchRedirect patchRedirect;

    public void saveDomainList(String key, String data) {
        if (PatchProxy.proxy(new Object[]{key, data}, this, patchRedirect, false, "69d937e4", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null or empty payload is ignored, so the previously saved list survives and only
        // onConfigOffline clears it.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        new SpHelper().putString("h5_domain_list", data);
    }

    @Override // com.evmeto.init.api.config.BaseStaticConfigInit
    public void cacheDataToLocal(Object obj, String data) {
        if (PatchProxy.proxy(new Object[]{obj, data}, this, patchRedirect, false, "f5f1d736", new Class[]{Object.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        saveDomainList((String) obj, data);
    }

    @Override // com.evmeto.init.api.config.BaseStaticConfigInit
    public void onConfigOffline() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6321ef61", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // This clears the entry by writing an empty string rather than removing the key, so
        // readers find an empty value, not an absent one.
        new SpHelper().putString("h5_domain_list", "");
    }
}

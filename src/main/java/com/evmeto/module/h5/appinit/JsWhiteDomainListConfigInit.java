/*
 * Copies the "whitelist" list out of a remote config payload into the "H5" DYKV store under
 * "js_white_domain_list". The config framework calls cacheDataToLocal, which passes the data to
 * saveWhiteList, and onConfigOffline deletes the stored key.
 */
package com.evmeto.module.h5.appinit;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.init.api.config.BaseStaticConfigInit;
import com.evmeto.init.common.config.ConfigInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.module.h5.base.misc.WebLog;

import java.util.List;

@ConfigInit(cacheData = false, initConfigKey = "tb_revn_h5_privacy_whitelist")
public class JsWhiteDomainListConfigInit extends BaseStaticConfigInit {
    public static PatchRedirect patchRedirect;

    public void saveWhiteList(String key, String json) {
        if (PatchProxy.proxy(new Object[]{key, json}, this, patchRedirect, false, "d9961770", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // This calls super explicitly because this class's own cacheDataToLocal routes here, so an
        // unqualified call would recurse. It runs before the empty check, so an empty payload
        // still reaches the base cache while the DYKV copy stays as it was.
        super.cacheDataToLocal(key, json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // If the payload is not a JSON object, or "whitelist" is not a list, this throws into
            // the catch and the previously stored list is kept.
            List list = (List) JSON.parseObject(json).get("whitelist");
            DYKV.getInstance("H5").putString2("js_white_domain_list", JSON.toJSONString(list));
        } catch (Exception e) {
            // Parse failures are only logged, and WebLog.logDebug writes at DYLog info level.
            WebLog.logDebug(e.getMessage());
        }
    }

    @Override // com.evmeto.init.api.config.BaseStaticConfigInit
    public void cacheDataToLocal(Object obj, String data) {
        if (PatchProxy.proxy(new Object[]{obj, data}, this, patchRedirect, false, "b4bb26da", new Class[]{Object.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        saveWhiteList((String) obj, data);
    }

    @Override // com.evmeto.init.api.config.BaseStaticConfigInit
    public void onConfigOffline() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "54c2f2d6", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYKV.getInstance("H5").remove("js_white_domain_list");
    }
}

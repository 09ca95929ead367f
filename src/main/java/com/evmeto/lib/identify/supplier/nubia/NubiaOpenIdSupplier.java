/*
 * Adapts the vendor identity provider queries in NubiaOpenIdUtil to the IdSupplier contract.
 * isSupported asks the provider whether it supports OAID. fetchId reads the value synchronously on
 * the calling thread and reports it to the callback. release has nothing to free, because no
 * client is kept between calls.
 */
package com.evmeto.lib.identify.supplier.nubia;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.LibIdentifyLogUtil;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.evmeto.lib.identify.supplier.IdSupplier;

/**
 * Description :努比亚oaid获取
 */
public class NubiaOpenIdSupplier implements IdSupplier {
    public static PatchRedirect patchRedirect;

    @Override
    public boolean isSupported(Context context) {
        // When the patch proxy reports isSupport, its result replaces the method body; isSupported
        // and fetchId both open with this guard.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "ab96b3f7", new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean querySupport = NubiaOpenIdUtil.querySupport(context);
        LibIdentifyLogUtil.log("DYOaidHelper", "nubia isSupport:" + querySupport);
        return querySupport;
    }

    @Override
    public void fetchId(@NonNull Context context, @NonNull IdSupplierCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, patchRedirect, false, "03123520", new Class[]{Context.class, IdSupplierCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        String oaid = NubiaOpenIdUtil.queryOaid(context);
        // Null and empty both count as failure, so every empty-string fallback in queryOaid ends
        // in onError.
        if (TextUtils.isEmpty(oaid)) {
            callback.onError("nubia 空的oaid");
            LibIdentifyLogUtil.log("DYOaidHelper", "nubia oaid fail");
        } else {
            callback.onSuccess(oaid);
            LibIdentifyLogUtil.log("DYOaidHelper", "nubia oaid:" + oaid);
        }
    }

    @Override
    public void release(Context context) {

    }
}

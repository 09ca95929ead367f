/*
 * Adapts IdentifierManager to the IdSupplier interface. isSupported reports whether the provider
 * class and instance were found, and fetchId reads only the OAID and passes it to the callback.
 * The manager is created with each supplier, so the reflective lookup runs when the supplier is
 * constructed.
 */
package com.evmeto.lib.identify.supplier.xiaomi;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.LibIdentifyLogUtil;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.evmeto.lib.identify.supplier.IdSupplier;

public class XiaomiIdSupplier implements IdSupplier {
    public static PatchRedirect patchRedirect;
    public final IdentifierManager identifierManager = new IdentifierManager();

    @Override
    public boolean isSupported(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "fe903ade", new Class[]{Context.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Decided once, when the manager was built; the context argument is not consulted.
        boolean support = identifierManager.isSupported();
        LibIdentifyLogUtil.log("DYOaidHelper", "xiaomi isSupport oaid :" + support);
        return support;
    }

    @Override
    public void fetchId(@NonNull Context context, @NonNull IdSupplierCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, patchRedirect, false, "40b0eb24", new Class[]{Context.class, IdSupplierCallback.class}, Void.TYPE).isSupport) {
            return;
        }

        try {
            String oaid = identifierManager.getOaid(context);
            // Can deliver null, because getOaid returns null on failure rather than throwing;
            // onError runs only when an exception escapes getOaid or onSuccess.
            callback.onSuccess(oaid);
            LibIdentifyLogUtil.log("DYOaidHelper", "xiaomi getOAID succ :" + oaid);
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "xiaomi getOAID error :" + e.getMessage());
            callback.onError("xiaomi " + e.getMessage());
        }
    }

    /**
     * Empty, because fetchId keeps no per-request state.
     */
    @Override
    public void release(Context context) {
    }
}

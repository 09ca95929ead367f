/*
 * Static helpers that pass page-schema work to the host's PageSchemaCallback and supply defaults
 * when none is registered. Each call looks the callback up again through
 * PageSchemaSdk.getCallback, so a callback set later takes effect at once.
 */
package com.evmeto.sdk.pageschema;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class SwitchPageUtil {
    public static PatchRedirect patchRedirect;

    /**
     * Returns a PageSchemaResult code. A null or empty URL gives 3, and this is checked first, so
     * it applies even with no callback. No callback gives 4; otherwise onOpenUrl runs and the
     * result is 2, since onOpenUrl returns nothing to report.
     */
    public static int openUrlWithCallback(Context context, String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, str}, null, patchRedirect, true, "78c52ce2", new Class[]{Context.class, String.class}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        } else if (TextUtils.isEmpty(str)) {
            return 3;
        } else {
            PageSchemaCallback callback = PageSchemaSdk.getCallback();
            if (callback == null) {
                return 4;
            }
            callback.onOpenUrl(context, str);
            return 2;
        }
    }

    /**
     * False when no callback is registered, which sends PageSchemaJumper's legacy route to bkUrl.
     */
    public static boolean canHandleUrl(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "5517656a", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        PageSchemaCallback callback = PageSchemaSdk.getCallback();
        if (callback != null) {
            return callback.shouldHandleUrl(str);
        }
        return false;
    }

    public static boolean isPageSchemaEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "cf1a926b", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        PageSchemaCallback callback = PageSchemaSdk.getCallback();
        if (callback != null) {
            return callback.isPageSchemaEnabled();
        }
        // Defaults to true when no callback is registered, unlike canHandleUrl, which defaults to
        // false.
        return true;
    }

    /**
     * Does nothing without a callback. Nothing records that initialization ran, so each call
     * reaches onPageSchemaInit again.
     */
    public static void initPageSchema(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "18fcf427", new Class[]{Context.class}, Void.TYPE).isSupport) {
            PageSchemaCallback callback = PageSchemaSdk.getCallback();
            if (callback != null) {
                callback.onPageSchemaInit(context);
            }
        }
    }
}

/*
 * Shared grant test for the query classes: it returns true unless some given permission is
 * refused.
 */
package com.evmeto.sdk.permission.chain.query;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class QueryUtil {
    public static PatchRedirect patchRedirect;

    public static boolean hasPermissions(Context context, String[] permissions) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, permissions}, null, patchRedirect, true, "6f5b0b66", new Class[]{Context.class, String[].class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Below API 23, or with a null context, nothing is checked and the result is true; an
        // empty array also yields true.
        if (Build.VERSION.SDK_INT >= 23 && context != null) {
            for (String permission : permissions) {
                // Null entries are skipped, and the first entry whose check is not 0
                // (PERMISSION_GRANTED) ends the loop with false.
                if (permission != null && ContextCompat.checkSelfPermission(context, permission) != 0) {
                    return false;
                }
            }
        }
        return true;
    }
}

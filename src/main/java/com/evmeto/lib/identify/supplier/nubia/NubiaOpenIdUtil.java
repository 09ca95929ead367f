/*
 * Talks to the vendor identity content provider through its Bundle-returning call method instead
 * of cursor queries. Each helper acquires an unstable client for identityUri, invokes one named
 * method, closes the client and accepts the reply only when its code is 0. Every failure becomes
 * false or an empty string; exceptions are logged and never rethrown.
 */
package com.evmeto.lib.identify.supplier.nubia;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.LibIdentifyLogUtil;

public class NubiaOpenIdUtil {
    public static PatchRedirect patchRedirect;
    /**
     * Both helpers resolve the provider through this URI; a device without the provider yields a
     * null client.
     */
    public static final Uri identityUri = Uri.parse("content://cn.nubia.identity/identity");

    /**
     * 查询努比亚identity provider是否支持oaid
     */
    public static boolean querySupport(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "709e24d2", new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Stays false unless the provider replies with code 0.
        boolean z = false;
        Bundle call = null;
        try {
            // An unstable client tolerates the provider process dying; a null client skips the
            // call, so the method falls through to false.
            ContentProviderClient acquireUnstableContentProviderClient = context.getContentResolver().acquireUnstableContentProviderClient(identityUri);
            if (acquireUnstableContentProviderClient != null) {
                call = acquireUnstableContentProviderClient.call("isSupport", null, null);
                // ContentProviderClient.close() exists from API 24; earlier releases free the
                // client with release().
                if (Build.VERSION.SDK_INT >= 24) {
                    acquireUnstableContentProviderClient.close();
                } else {
                    acquireUnstableContentProviderClient.release();
                }
            }
            // A missing code key reads as -1, so only an explicit 0 passes; if issupport is then
            // absent, the answer defaults to true.
            if (call != null && call.getInt("code", -1) == 0) {
                z = call.getBoolean("issupport", true);
            }
        } catch (Exception e) {
            // Caught so that callers see false rather than an exception.
            LibIdentifyLogUtil.log("DYOaidHelper", "nubia isSupport exception:" + e.getMessage());
        }
        return z;
    }

    public static String queryOaid(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "e113464c", new Class[]{Context.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        Bundle call = null;
        try {
            ContentProviderClient acquireUnstableContentProviderClient = context.getContentResolver().acquireUnstableContentProviderClient(identityUri);
            if (acquireUnstableContentProviderClient == null) {
                // No provider gives the same empty result as every other failure path.
                return "";
            }
            call = acquireUnstableContentProviderClient.call("getOAID", null, null);
            if (Build.VERSION.SDK_INT >= 24) {
                acquireUnstableContentProviderClient.close();
            } else {
                acquireUnstableContentProviderClient.release();
            }
            if (call != null && call.getInt("code", -1) == 0) {
                // getString yields null when the reply has no id key, so even a code 0 reply can
                // return null.
                return call.getString("id");
            }
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "nubia isSupport exception:" + e.getMessage());
        }
        // Reached on a nonzero or missing code, a null reply, or a caught exception.
        return "";
    }
}

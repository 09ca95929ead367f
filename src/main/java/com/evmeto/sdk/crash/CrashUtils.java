/*
 * Stores and reads a boolean crash flag under the key IS_APPLICATION_CRASH through SpHelper. Each
 * method first offers the call to PatchProxy and uses its result when isSupport is set.
 */
package com.evmeto.sdk.crash;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import tv.douyu.misc.helper.SpHelper;

public class CrashUtils {
    public static PatchRedirect patchRedirect;
    public static final String APPLICATION_CRASH_KEY = "IS_APPLICATION_CRASH";

    public static void setApplicationCrashed(boolean crash) {
        if (!PatchProxy.proxy(new Object[]{new Byte(crash ? (byte) 1 : 0)}, (Object) null, patchRedirect, true, "c6e44427", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            new SpHelper().putBoolean(APPLICATION_CRASH_KEY, crash);
        }
    }

    public static boolean isApplicationCrashed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, "42392c9d", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // If the flag was never stored, the method reports false.
        return new SpHelper().getBoolean(APPLICATION_CRASH_KEY, false);
    }
}

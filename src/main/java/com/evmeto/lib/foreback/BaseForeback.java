/*
 * Base for listeners that carry a name; getName substitutes the runtime class name when no name
 * was given.
 */
package com.evmeto.lib.foreback;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public abstract class BaseForeback implements IForeback {
    public static PatchRedirect patchRedirect;
    public String name;

    public BaseForeback(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "66a9159b", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // A null or empty name is replaced by the fully qualified class name and stored, so the
        // fallback is worked out only once.
        if (TextUtils.isEmpty(this.name)) {
            this.name = getClass().getName();
        }
        return this.name;
    }
}

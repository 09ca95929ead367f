/*
 * Keeps the host callback and a registry that maps string keys to parser class names, both in
 * static fields shared across the process. Installing a callback through setCallback also
 * registers the built-in parsers, so the registry holds entries only after setCallback,
 * registerDefaultParsers or registerParser has run.
 */
package com.evmeto.sdk.pageschema;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class PageSchemaSdk {
    public static PatchRedirect patchRedirect;
    public static PageSchemaCallback callback;
    /**
     * A plain HashMap without synchronization. Registering a key again replaces its class name, so
     * host registrations made after setCallback override the defaults, while ones made before it
     * are overwritten.
     */
    public static final Map<String, String> parserClassNames = new HashMap();

    public static void registerDefaultParsers() {
        if (!PatchProxy.proxy(new Object[0], null, patchRedirect, true, "841aab46", new Class[0], Void.TYPE).isSupport) {
            registerParser("phoneBinde__", "com.evmeto.module.user.p.login.scheme.BindMobileSchemaParser");
            registerParser("rnroute__", "com.evmeto.module.rn.scheme.RnRouteSchemeParser");
            registerParser("rn__", "com.evmeto.module.rn.scheme.RnPageSchemeParser");
            registerParser("h5__", "com.evmeto.module.h5.scheme.H5SchemeParser");
            registerParser("idCardAuth__", "com.evmeto.module.user.p.login.identitycardbind.api.IdentityCardScheme");
        }
    }

    /**
     * Calling this again re-registers the defaults, which resets any host override of those keys.
     */
    public static void setCallback(PageSchemaCallback pageSchemaCallback) {
        if (!PatchProxy.proxy(new Object[]{pageSchemaCallback}, null, patchRedirect, true, "67e1aaf2", new Class[]{PageSchemaCallback.class}, Void.TYPE).isSupport) {
            callback = pageSchemaCallback;
            registerDefaultParsers();
        }
    }

    /**
     * Returns null when no callback is set and logs that on every such call; each SwitchPageUtil
     * method handles the null.
     */
    public static PageSchemaCallback getCallback() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "5b02f9f4", new Class[0], PageSchemaCallback.class);
        if (result.isSupport) {
            return (PageSchemaCallback) result.result;
        }
        if (callback == null) {
            StepLog.log(PageSchemaConstants.PAGE_SCHEMA_TAG, "getPageSchemaCallback pageSchemaCallback is null");
        }
        return callback;
    }

    /**
     * The class name is stored as a string and is not checked here.
     */
    public static void registerParser(String str, String str2) {
        if (!PatchProxy.proxy(new Object[]{str, str2}, null, patchRedirect, true, "3ff43034", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            parserClassNames.put(str, str2);
        }
    }
}

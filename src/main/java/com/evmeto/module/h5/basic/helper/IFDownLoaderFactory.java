/*
 * Builds the half-screen download handler that matches a fragment's intercept type.
 */
package com.evmeto.module.h5.basic.helper;

import android.app.Activity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.h5.basic.params.WebFragAttr;

public class IFDownLoaderFactory {
    public static PatchRedirect patchRedirect;

    public static IFDownLoader create(Activity activity, WebFragAttr webFragAttr) {
        // Static proxy call: the null receiver and true flag mark a static method; a supported
        // result replaces the body.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, webFragAttr}, null, patchRedirect, true, "8535ea6c", new Class[]{Activity.class, WebFragAttr.class}, IFDownLoader.class);
        if (result.isSupport) {
            return (IFDownLoader) result.result;
        }
        // Only intercept type 1 yields a handler; any other type returns null, so callers must
        // handle a missing handler.
        if (1 == webFragAttr.downloadInterceptType) {
            return new FServiceDownLoader(activity, webFragAttr);
        }
        return null;
    }
}

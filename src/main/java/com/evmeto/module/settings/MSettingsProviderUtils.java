/*
 * Static helpers that open a web-page screen through the H5 module, which is looked up through
 * DYRouter at call time. Each method does nothing when no H5 provider is available. One helper
 * takes a raw URL and the other takes a WebPageType and uses that type's own title.
 */
package com.evmeto.module.settings;

import android.content.Context;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.api.h5.launcher.WebPageType;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class MSettingsProviderUtils {
    public static PatchRedirect patchRedirect;

    public static void openUrl(Context context, String url, boolean isAutoTitle) {
        // The boolean is boxed as a Byte, 1 or 0, for PatchProxy. If the proxy reports isSupport,
        // the method returns before any page opens.
        if (PatchProxy.proxy(new Object[]{context, url, new Byte(isAutoTitle ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "df6d591f", new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        IModuleH5Provider iModuleH5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (iModuleH5Provider != null) {
            iModuleH5Provider.startH5ActivityWithParams(context, new H5ActParamsBuilder().setUrl(url).setAutoTitle(isAutoTitle));
        }
    }

    public static void openPage(Context context, WebPageType pageType) {
        if (PatchProxy.proxy(new Object[]{context, pageType}, null, patchRedirect, true, "2374b1cc", new Class[]{Context.class, WebPageType.class}, Void.TYPE).isSupport) {
            return;
        }
        IModuleH5Provider iModuleH5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (iModuleH5Provider != null) {
            // pageType must be non-null here, because its getTitle() is read to fill in the page
            // title.
            iModuleH5Provider.startH5ActivityWithParams(context, new H5ActParamsBuilder().setPageType(pageType).setTitle(pageType.getTitle()));
        }
    }
}

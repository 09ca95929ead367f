/*
 * Opens an in-app web page. Each method asks DYRouter for the H5 provider and hands it a params
 * builder that carries the URL, and in the second method a page title as well.
 */
package com.evmeto.module.user.p.common.utils;

import android.content.Context;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class ProviderUtils {
    public static PatchRedirect patchRedirect;

    public static void openH5(Context context, String url) {
        // When the patch proxy reports isSupport, the rest of the method is skipped and no page
        // opens.
        if (PatchProxy.proxy(new Object[]{context, url}, null, patchRedirect, true, "d0adf06d", new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        IModuleH5Provider h5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        // If the router finds no provider, the call does nothing and raises no error, so callers
        // cannot tell whether a page opened.
        if (h5Provider != null) {
            h5Provider.startH5ActivityWithParams(context, new H5ActParamsBuilder().setUrl(url));
        }
    }

    public static void openH5WithParam(Context context, String url, String pageTitle) {
        if (PatchProxy.proxy(new Object[]{context, url, pageTitle}, null, patchRedirect, true, "62025a99", new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        IModuleH5Provider h5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (h5Provider != null) {
            h5Provider.startH5ActivityWithParams(context, new H5ActParamsBuilder().setUrl(url).setTitle(pageTitle));
        }
    }
}

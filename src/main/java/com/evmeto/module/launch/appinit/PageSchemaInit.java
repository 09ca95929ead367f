/*
 * Installs a callback into the page schema SDK at startup so that the SDK can ask whether the
 * feature is on and hand URLs back to the app. init logs a step and registers the callback built
 * by createCallback. The callback turns the feature on only for a logged-in user, claims no URLs
 * through shouldHandleUrl, and opens any URL passed to onOpenUrl in an H5 page reached through the
 * router. Each method that does work first lets PatchProxy take over when it reports isSupport.
 */
package com.evmeto.module.launch.appinit;

import android.app.Application;
import android.content.Context;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.sdk.pageschema.PageSchemaCallback;
import com.evmeto.sdk.pageschema.PageSchemaSdk;

@AppInit(initKey = "page_schema_sdk_init")
public class PageSchemaInit implements IAppInit {
    public static PatchRedirect patchRedirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, "19feaaba", new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        StepLog.log("pageSchema", "PageSchemaInit init");
        // A new callback object is built on every init call and replaces whatever was set before.
        PageSchemaSdk.setCallback(createCallback());
    }

    private PageSchemaCallback createCallback() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5ec9e24a", new Class[0], PageSchemaCallback.class);
        if (result.isSupport) {
            return (PageSchemaCallback) result.result;
        }
        return new PageSchemaCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public boolean isPageSchemaEnabled() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f84a1f3f", new Class[0], Boolean.TYPE);
                if (result.isSupport) {
                    return (Boolean) result.result;
                }
                // Login state is read on each query, so the answer follows later login or logout.
                return UserBox.getUserInfoApi().isLogin();
            }

            @Override
            public boolean shouldHandleUrl(String url) {
                // Always false: this callback claims no URL itself.
                return false;
            }

            @Override
            public void onPageSchemaInit(Context applicationContext) {

            }

            @Override
            public void onOpenUrl(Context context, String url) {
                if (PatchProxy.proxy(new Object[]{context, url}, this, patchRedirect, false, "664bd24a", new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The H5 provider is looked up on every call; if the router returns null, the URL
                // is dropped without opening anything.
                IModuleH5Provider iModuleH5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
                if (iModuleH5Provider != null) {
                    // Only the URL is set on the builder; no other H5 parameters are passed.
                    iModuleH5Provider.startH5ActivityWithParams(context, new H5ActParamsBuilder().setUrl(url));
                }
            }
        };
    }
}

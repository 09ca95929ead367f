/*
 * A startup task that configures image loading. It builds an ImageConfig that shares the app's
 * OkHttp client, decides dark mode per context, and routes image logs to StepLog. DYImageLoader is
 * initialized first with that config. ImageLoader is then initialized with a Fresco-based loader,
 * and DYManifestUtil.init runs last. These three calls run in this order, with no checks between
 * them.
 */
package com.evmeto.module.base.appinit;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.IDarkMode;
import com.evmeto.lib.image.ImageConfig;
import com.evmeto.lib.image.ImageLog;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.sdk.net.OkHttpClientProvider;

import douyu.domain.extension.ImageLoader;

import tv.douyu.nf.core.utils.FrescoImageLoader;

/**
 * 图片加载模块
 */
@AppInit(initKey = "imageloader_init")
public class ImageLoaderAppInit implements IAppInit {

    public static PatchRedirect patchRedirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, "a2f8986c", new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        // Reuses the client from OkHttpClientProvider.instance, so image requests share its
        // connection settings instead of creating another client.
        DYImageLoader.initialize(application, new ImageConfig.Builder().setOkHttpClient(OkHttpClientProvider.instance.getClient()).setDarkMode(new IDarkMode() {
            public static PatchRedirect patchRedirect;

            @Override
            public boolean isDarkMode(Context context) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "dd8106ef", new Class[]{Context.class}, Boolean.TYPE);
                if (proxy.isSupport) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                // An Activity is a ContextThemeWrapper, so its own theme decides. Any other
                // context, such as the Application, falls back to the global dark-theme setting.
                return context instanceof ContextThemeWrapper ? BaseThemeUtils.isDarkTheme((ContextThemeWrapper) context) : BaseThemeUtils.isGlobalDarkTheme();
            }
        }).setImageLog(new ImageLog() {
            public static PatchRedirect patchRedirect;

            @Override
            public void log(int priority, String tag, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(priority), tag, message}, this, patchRedirect, false, "c26544fa", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Forwards tag and message to StepLog; priority is not passed on.
                StepLog.log(tag, message);
            }

            @Override
            public boolean isEnabled() {
                return false;
            }
        }).build());
        // Runs after DYImageLoader.initialize, so both loaders are set up from the same
        // Application.
        ImageLoader.init(application, new FrescoImageLoader());
        DYManifestUtil.init();
    }
}

/*
 * Application entry that sets up patch resources, downloads and the base module environment, and
 * skips that setup in the widget process. attachBaseContext runs first and prepares resources and
 * downloads. onCreate then registers BaseEvnImpl and DYUserProvider with ModuleBaseEnv before the
 * base class starts.
 */
package com.evmeto.trendybox;

import android.app.Application;
import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.Huskar;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.base.ModuleBaseEnv;
import com.evmeto.module.launch.SoraApplication;
import com.evmeto.module.user.p.common.DYUserProvider;
import com.evmeto.sdk.download.DYDownload;

public class MainApplication extends SoraApplication {
    public static PatchRedirect patchRedirect;

    @Override
    public void attachBaseContext(Context base) {
        if (PatchProxy.proxy(new Object[]{base}, this, patchRedirect, false, "267fd5e5", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        super.attachBaseContext(base);
        // The widget process gets only the base context, and resource checks and download setup
        // are left out.
        if (isWidgetProcess()) {
            return;
        }
        Huskar.checkResource(base);
        DYDownload.init(this);
    }

    @Override
    public void initModules() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d9cfe673", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        exitApplication();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4b743ed6", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (isWidgetProcess()) {
            return;
        }
        // The listener, provider and theme are set before super.onCreate, so the base class's
        // startup code already sees them.
        ModuleBaseEnv.init(new BaseEvnImpl(), new DYUserProvider());
        this.setTheme(R.style.CustomToolBarThemeTran);
        super.onCreate();

    }

    @Override
    public Application getApp() {
        return this;
    }

    @Override
    public String getChannelName() {
        // Reports the build flavor, here "market", as the channel.
        return BuildConfig.FLAVOR;
    }

    @Override
    public boolean isDebugMode() {
        return BuildConfig.DEBUG;
    }

    @Override
    public void reportBlockInfo() {

    }

}

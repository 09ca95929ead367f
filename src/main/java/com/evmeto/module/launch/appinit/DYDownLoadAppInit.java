/*
 * Initializes the download SDK with the Application at startup under the dydownload_init key; the
 * single DYDownload.init call is skipped when PatchProxy reports isSupport.
 */
package com.evmeto.module.launch.appinit;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.download.DYDownload;

@AppInit(initKey = "dydownload_init")
public class DYDownLoadAppInit implements IAppInit {
    public static PatchRedirect patchRedirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, "0911ab64", new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        DYDownload.init(application);
    }
}

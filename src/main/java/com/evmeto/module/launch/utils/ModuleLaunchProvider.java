/*
 * Implements the launch-module provider interface by forwarding each call to another component:
 * initWithActivity hands the activity to an ExternalLaunchDispatcher, startLaunch starts launch on
 * the application instance, and handleLaunchResult passes the result flag and message to
 * PointManagerAppInit.applyDotSwitch. No state is kept between calls; each method first asks
 * PatchProxy and skips its body when the proxy reports support.
 */
package com.evmeto.module.launch.utils;

import android.app.Activity;

import com.evmeto.api.launch.IModuleLaunchProvider;
import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.launch.appinit.PointManagerAppInit;
import com.evmeto.module.launch.external.ExternalLaunchDispatcher;

@Route
public class ModuleLaunchProvider implements IModuleLaunchProvider {

    public static PatchRedirect patchRedirect;

    @Override
    public void initWithActivity(Activity activity) {
        // If PatchProxy reports isSupport, the body is skipped, so no dispatcher is created for
        // this activity.
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "df8acae3", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        // A fresh dispatcher is built per call with the given activity, and the dispatch runs at
        // once.
        new ExternalLaunchDispatcher(activity).dispatchExternalLaunch();
    }

    @Override
    public void startLaunch() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "01c21617", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYBaseApplication.getInstance().startLaunch();
    }

    @Override
    public void handleLaunchResult(boolean noError, String message) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, while the declared parameter
        // type stays Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{new Byte(noError ? (byte) 1 : (byte) 0), message}, this, patchRedirect, false, "0a344c43", new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        PointManagerAppInit.applyDotSwitch(noError, message);
    }
}

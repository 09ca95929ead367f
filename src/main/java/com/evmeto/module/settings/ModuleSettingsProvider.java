/*
 * Settings-module service that carries the DYRouter Route annotation and implements
 * IModuleSettingsProvider. initSettings opens SetupActivity. clearCache schedules a delayed
 * restore of the FindDotManager floating view on the main thread, and only does so while that view
 * is reported as showing.
 */
package com.evmeto.module.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.evmeto.api.settings.IModuleSettingsProvider;
import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.settings.activity.SetupActivity;
import com.evmeto.module.settings.widget.FindDotManager;

@Route
public class ModuleSettingsProvider implements IModuleSettingsProvider {
    public static PatchRedirect patchRedirect;

    @Override
    public void initSettings(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "1fbdb478", new Class[]{Context.class}, Void.TYPE).isSupport) {
            Intent intent = new Intent(context, SetupActivity.class);
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK (268435456).
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void clearCache() {
        // Nothing is scheduled unless the float view is showing. The restore is posted to the main
        // looper, so it runs on the UI thread, after 6000 ms on API levels above 28 and after
        // 10000 ms otherwise.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4a2bde6d", new Class[0], Void.TYPE).isSupport && FindDotManager.isFloatShowing()) {
            // Restore the find-dot floating view after a delay
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "16baf484", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // The top activity is read when the delay ends, not at the moment clearCache
                    // was called.
                    new FindDotManager(DYActivityManager.getInstance().getTopActivity()).restoreFloatView();
                }
            }, Build.VERSION.SDK_INT > 28 ? 6000 : 10000);
        }
    }
}

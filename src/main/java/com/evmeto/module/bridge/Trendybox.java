/*
 * Bridge handlers that drive the home screen through the IModuleHomeProvider found via DYRouter.
 * Each one rejects a context that is not an Activity with ERROR_UNKNOWN and reads and checks its
 * argument on the calling thread. It then posts the work to the UI thread, so the callback is
 * answered from the Runnable, possibly after the handler has returned. Inside the Runnable a
 * missing provider still counts as success, and any exception is reported as ERROR_UNKNOWN with
 * its message.
 */
package com.evmeto.module.bridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evmeto.api.home.IModuleHomeProvider;
import com.evmeto.lib.bridge.BridgeHandler;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.facebook.react.bridge.UiThreadUtil;

import java.util.Map;

public class Trendybox extends BridgeHandler {

    public static PatchRedirect patch$Redirect;

    /**
     * Shows the home screen for the calling Activity. It takes nothing from args.
     */
    public static void homeLoaded(Context context, Map args, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, args, callback}, null, patch$Redirect, true, "e9ed1d24", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!(context instanceof Activity)) {
            callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "context error");
            return;
        }
        // Final copy of the context so the anonymous Runnable can capture it.
        final Context fC = context;
        UiThreadUtil.runOnUiThread(new Runnable() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "96a15e74", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                try {
                    // The provider is looked up each time the Runnable runs. A null result only
                    // skips the home call for this request and still reports success.
                    IModuleHomeProvider homeProvider = DYRouter.getInstance().navigation(IModuleHomeProvider.class);
                    if (homeProvider != null) {
                        homeProvider.showHome(fC);

                    }
                    callback.onSuccess(null);

                } catch (Exception e) {
                    callback.onError(DYBridgeCallback.ERROR_UNKNOWN, e.getMessage());
                }
            }
        });
    }

    public static void setHomeTabVisible(Context context, Map args, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, args, callback}, null, patch$Redirect, true, "f1057f4f", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!(context instanceof Activity)) {
            callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "context error");
            return;
        }
        // The cast unboxes the entry, so a missing "visible" throws here, on the caller's thread
        // and outside the Runnable's try, and the callback is not answered. A present value is
        // passed on to refreshHome.
        final boolean visible = (boolean) args.get("visible");
        final Context fC = context;
        UiThreadUtil.runOnUiThread(new Runnable() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "221ca492", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                try {
                    IModuleHomeProvider homeProvider = DYRouter.getInstance().navigation(IModuleHomeProvider.class);
                    if (homeProvider != null) {
                        homeProvider.refreshHome(fC, visible);

                    }
                    callback.onSuccess(null);

                } catch (Exception e) {
                    callback.onError(DYBridgeCallback.ERROR_UNKNOWN, e.getMessage());
                }
            }
        });
    }

    /**
     * Opens the page named by "tab" on the home screen. A missing or empty tab fails with
     * ERROR_PARAMS_NOT_FOUND before anything is posted.
     */
    public static void changeHomeTab(Context context, Map args, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, args, callback}, null, patch$Redirect, true, "70156bb6", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!(context instanceof Activity)) {
            callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "context error");
            return;
        }
        final String tab = (String) args.get("tab");
        if (TextUtils.isEmpty(tab)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "tab");
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "5ef1da4d", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                try {
                    IModuleHomeProvider homeProvider = DYRouter.getInstance().navigation(IModuleHomeProvider.class);
                    if (homeProvider != null) {
                        // Uses the original context directly; the Activity check above already
                        // holds for it.
                        homeProvider.openPage(context, tab);
                    }
                    callback.onSuccess(null);

                } catch (Exception e) {
                    callback.onError(DYBridgeCallback.ERROR_UNKNOWN, e.getMessage());
                }
            }
        });
    }
}

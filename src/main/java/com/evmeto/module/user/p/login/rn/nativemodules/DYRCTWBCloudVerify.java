/*
 * Bridges a verification request from React Native to startTX and makes sure startTX runs on the
 * main thread. A call already on the main thread runs startTX at once. From any other thread the
 * work is posted to a handler created for the current activity, with this module passed as its
 * DYIMagicHandler.
 */
package com.evmeto.module.user.p.login.rn.nativemodules;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.sdk.rn.nativemodules.DYBaseJavaModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = DYRCTWBCloudVerify.MODULE_NAME)
public class DYRCTWBCloudVerify extends DYBaseJavaModule implements DYIMagicHandler{

    public static PatchRedirect patch$Redirect;
    public static final String MODULE_NAME="DYRCTWBCloudVerify";
    public static final String TAG = "DYRCTWBCloudVerify";

    public DYRCTWBCloudVerify(@NonNull ReactApplicationContext context) {
        super(context);
    }

    @Nullable
    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void startWBCloudVerify(final ReadableMap map, final Promise promise) {
        if (PatchProxy.proxy(new Object[]{map, promise}, this, patch$Redirect, false, "a772cab8", new Class[]{ReadableMap.class, Promise.class}, Void.TYPE).isSupport) {
            return;
        }
        // Stays null when the factory returns no handler. In that case startTX is not called and
        // the promise is left unsettled.
        Handler mHandler;
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            startTX(map, promise);
            return;
        }
        // Not on the main thread: post the verification to the activity's handler
        if ((mHandler = DYMagicHandlerFactory.createHandler(getCurrentActivity(), this)) != null) {
            // map and promise are final so the posted Runnable can capture them. The Runnable
            // makes its own PatchProxy check before it calls startTX.
            mHandler.post(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f9c0443a", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    startTX(map, promise);
                }
            });
        }
    }

    private void startTX(ReadableMap map, Promise promise) {

    }
}

/*
 * Starts the share setup once when the app launches, about one second later, without blocking the
 * caller. The annotation registers the class under an init key, and init builds a one-item RxJava
 * stream whose success action calls DYShareInitUtils.initShare with the saved Application. Its
 * error action only writes a step log. Each method first asks PatchProxy, and when the returned
 * result has isSupport set, the method returns at once without running its own body.
 */
package com.evmeto.module.base.launch;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The initKey string is the name this initializer is registered under, so keep it stable if other
 * code looks it up by key.
 */
@AppInit(initKey = "sharesdk_init")
public class ShareSdkAppInit implements IAppInit {

    public static PatchRedirect patchRedirect;

    @Override
    public void init(final Application application) {
        // When the proxy reports isSupport, the delayed share setup is never scheduled.
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, "faf60f81", new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        // Sets up sharing one second after launch, off the main thread
        Observable.just(true)
                .delay(1000L, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.computation())
                .subscribe(new Action1<Boolean>() {
                    // Each anonymous action keeps its own static redirect field, separate from the
                    // outer class's field.
                    public static PatchRedirect patchRedirect;

                    // Does the real work for the single emitted value; the Boolean itself is
                    // ignored.
                    public void onReady(Boolean bool) {
                        if (PatchProxy.proxy(new Object[]{bool}, this, patchRedirect, false, "70630833", new Class[]{Boolean.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        DYShareInitUtils.initShare(application);
                    }

                    @Override // rx.functions.Action1
                    public void call(Boolean bool) {
                        // RxJava calls call(Object) through the erased Action1 type, so this guard
                        // lists Object.class, while onReady's guard lists Boolean.class.
                        if (PatchProxy.proxy(new Object[]{bool}, this, patchRedirect, false, "36378777", new Class[]{Object.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        onReady(bool);
                    }
                }, new Action1<Throwable>() {
                    public static PatchRedirect patchRedirect;

                    // Supplying an error action keeps RxJava 1 from raising
                    // OnErrorNotImplementedException when the stream fails.
                    public void onError(Throwable th) {
                        if (PatchProxy.proxy(new Object[]{th}, this, patchRedirect, false, "ac3a9196", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Only the message is kept, so the stack trace is lost and the logged text
                        // may be null.
                        StepLog.log("ShareSdkAppInit", th.getMessage());
                    }

                    @Override // rx.functions.Action1
                    public void call(Throwable th) {
                        if (PatchProxy.proxy(new Object[]{th}, this, patchRedirect, false, "786d60ee", new Class[]{Object.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        onError(th);
                    }
                });
    }
}

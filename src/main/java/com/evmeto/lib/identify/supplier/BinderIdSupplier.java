/*
 * The base for id suppliers that bind to a maker's service, named by package and class. It waits
 * for the service's binder and reads the OAID as a string from a FIRST_CALL_TRANSACTION call that
 * carries the maker's interface descriptor. isSupported only checks that the maker's package is
 * installed; fetchId binds, blocks the calling thread for up to 3 seconds, makes the call, unbinds
 * and then reports to the callback. Subclasses only pass the four names.
 */
package com.evmeto.lib.identify.supplier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.lib.identify.LibIdentifyLogUtil;
import com.evmeto.lib.identify.callback.IdSupplierCallback;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A maker's device-id service that hands out the OAID from its first binder call. Runs on a
 * worker thread: it waits up to 3 s for the service.
 */
public abstract class BinderIdSupplier implements IdSupplier {
    private final String maker;
    private final String packageName;
    private final String service;
    private final String descriptor;

    /**
     * Capacity 1 hands the binder from onServiceConnected, which runs on the main thread, to the
     * thread blocked in fetchId; offer drops a second binder while one is still queued. If fetchId
     * itself runs on the main thread, that callback can't arrive until fetchId returns, so the
     * wait times out.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    protected BinderIdSupplier(String maker, String packageName, String service, String descriptor) {
        this.maker = maker;
        this.packageName = packageName;
        this.service = service;
        this.descriptor = descriptor;
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binderQueue.offer(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public boolean isSupported(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and the
            // catch turns that into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void fetchId(@NonNull Context context, @NonNull IdSupplierCallback callback) {
        Intent intent = new Intent().setComponent(new ComponentName(packageName, service));
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            callback.onError(maker + " bind failed");
            return;
        }
        String oaid = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // poll returns null after 3 seconds; oaid then stays null and the callback is given an
            // error.
            IBinder binder = binderQueue.poll(3, TimeUnit.SECONDS);
            if (binder != null) {
                data.writeInterfaceToken(descriptor);
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // readException rethrows any exception the service wrote back, so it lands in the
                // catch below instead of being read as the id.
                reply.readException();
                oaid = reply.readString();
            }
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", maker + " getOAID error :" + e.getMessage());
        } finally {
            reply.recycle();
            data.recycle();
            // The unbind in finally runs on every path after a successful bind, including a
            // timeout or a failure.
            release(context);
        }
        if (TextUtils.isEmpty(oaid)) {
            callback.onError(maker + " 空的oaid");
        } else {
            callback.onSuccess(oaid);
        }
    }

    @Override
    public void release(Context context) {
        try {
            context.unbindService(connection);
        } catch (Exception ignored) {
        }
    }
}

package com.evmeto.lib.identify.supplier.lenovo;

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
import com.evmeto.lib.identify.supplier.IdSupplier;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Lenovo and Motorola phones publish the OAID through the ZUI device-id service. Runs on a worker thread: it waits up to 3 s for the service.
 */
public class LenovoIdSupplier implements IdSupplier {
    private static final String PACKAGE = "com.zui.deviceidservice";
    private static final String SERVICE = "com.zui.deviceidservice.DeviceidService";
    private static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";

    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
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
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void fetchId(@NonNull Context context, @NonNull IdSupplierCallback callback) {
        Intent intent = new Intent().setComponent(new ComponentName(PACKAGE, SERVICE));
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            callback.onError("lenovo bind failed");
            return;
        }
        String oaid = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            IBinder binder = binderQueue.poll(3, TimeUnit.SECONDS);
            if (binder != null) {
                data.writeInterfaceToken(DESCRIPTOR);
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                oaid = reply.readString();
            }
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "lenovo getOAID error :" + e.getMessage());
        } finally {
            reply.recycle();
            data.recycle();
            release(context);
        }
        if (TextUtils.isEmpty(oaid)) {
            callback.onError("lenovo 空的oaid");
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

/*
 * Reads a device id from the ASUS supplementary DID service by binding to it. The binder is handed
 * from the connection callback to the fetching thread through a one-slot queue, and the fetching
 * thread waits up to three seconds for it. fetchId blocks its caller, so it must run off the main
 * thread, which is where Android delivers onServiceConnected. The same serviceConnection is used
 * for bind and unbind, so release must follow a bind that succeeded.
 */
package com.evmeto.lib.identify.supplier.asus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.evmeto.lib.identify.supplier.IdSupplier;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ASUSDeviceIDHelper implements IdSupplier {
    public static PatchRedirect patchRedirect;

    /**
     * Capacity 1: it holds only the binder from the latest connection until fetchId takes it with
     * poll.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    /**
     * Shared by fetchId and release. onServiceDisconnected does nothing, so a dropped service
     * leaves no trace here.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        public static PatchRedirect patchRedirect;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // When PatchProxy reports isSupport, the method returns at once and the body is
            // skipped. The same check opens the other methods.
            if (PatchProxy.proxy(new Object[]{name, service}, this, patchRedirect, false, "f0a68d06", new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupport) {
                return;
            }
            try {
                binderQueue.put(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public boolean isSupported(Context context) {
        // Always true, so this supplier is tried on any device. An absent service only shows up as
        // a failed bind.
        return true;
    }
    @Override
    public void fetchId(@NonNull Context context, @NonNull IdSupplierCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, patchRedirect, false, "730074d8", new Class[]{Context.class, IdSupplierCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // Only a probe: a missing package is printed, the bind below still runs, and the bind
            // then fails.
            context.getPackageManager().getPackageInfo("com.asus.msa.SupplementaryDID", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setAction("com.asus.msa.action.ACCESS_DID");
        ComponentName componentName = new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService");
        intent.setComponent(componentName);
        // Flag 1 is Context.BIND_AUTO_CREATE. On false, onError is called.
        if (context.bindService(intent, serviceConnection, 1)) {
            try {
                // 等待 onServiceConnected 放入 binder, for at most 3 s as the other makers' suppliers do
                IBinder intentService = binderQueue.poll(3, TimeUnit.SECONDS);
                ASUSIDInterface.ASUSID mASUSID = new ASUSIDInterface.ASUSID(intentService);
                String id = mASUSID.getID();
                mASUSID.isSupport();

                // Any exception from the binder calls, or from no binder within the wait, only
                // prints a trace, and the callback is not notified.
                callback.onSuccess(id);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            callback.onError("get asus oaid failed");
        }
    }

    @Override
    public void release(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "174b1b81", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        context.unbindService(serviceConnection);
    }
}

/*
 * Receives the binder of the Huawei OPENIDS service and reads the OAID and its track-limit flag
 * through the OpenDeviceIdentifierService AIDL interface. It then passes the id to the callback it
 * was built with.
 */
package com.evmeto.lib.identify.supplier.huawei;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.identify.LibIdentifyLogUtil;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.huawei.hms.ads.identifier.aidl.OpenDeviceIdentifierService;

public final class HwServiceConn implements ServiceConnection {
    public static PatchRedirect patchRedirect;

    public boolean handled = false;

    public IdSupplierCallback callback;
    /**
     * Without a callback, results and failures are only logged.
     */
    public HwServiceConn(){

    }

    public HwServiceConn(IdSupplierCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (PatchProxy.proxy(new Object[]{componentName, iBinder}, this, patchRedirect, false, "e5cb5722", new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            LibIdentifyLogUtil.log("DYOaidHelper","hw onServiceConnected " + System.currentTimeMillis() );
            // Both binder calls run on the thread that delivers onServiceConnected, and any
            // failure in them lands in the catch below.
            OpenDeviceIdentifierService asInterface = OpenDeviceIdentifierService.Stub.asInterface(iBinder);
            AdvertisingIdClient.Info idInfo = new AdvertisingIdClient.Info(asInterface.getOaid(), asInterface.isOaidTrackLimited());
            if(callback!= null){
                LibIdentifyLogUtil.log("DYOaidHelper","hw onServiceConnected getOaid succ :" + idInfo.getId());
                // If onSuccess itself throws, the catch below logs it and onError follows as well.
                callback.onSuccess(idInfo.getId());
                // Returning here keeps onError below from running after a success.
                return;
            }
        } catch (Throwable throwable) {
            LibIdentifyLogUtil.log("DYOaidHelper","hw onServiceConnected error:" + throwable.getMessage() + " time:" + System.currentTimeMillis());
        }
        // Reached after any throwable, so a non-null callback gets onError when the binder calls
        // fail.
        if (callback != null) {
            callback.onError("HwServiceConn failed");
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        if (PatchProxy.proxy(new Object[]{componentName}, this, patchRedirect, false, "98b64433", new Class[]{ComponentName.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only logged; the callback is not told. A later reconnect calls onServiceConnected and
        // reports again.
        LibIdentifyLogUtil.log("DYOaidHelper","hw onServiceDisconnected " + System.currentTimeMillis());
    }
}

/*
 * Obtains an identifier from the openid service by binding to it, waiting, then calling it through
 * a binder interface. fetchId binds with serviceConnection, which stores the interface in
 * idInterface on connect and clears it on disconnect. After a fixed three-second sleep, fetchId
 * checks that field and, if it is set, asks queryIdentifier for the OUID value. queryIdentifier
 * sends the app's package name and the SHA-1 of its first signing certificate, which is cached in
 * signatureSha1. fetchId must run off the main thread.
 */
package com.evmeto.lib.identify.supplier.oneplus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.evmeto.lib.identify.supplier.IdSupplier;

import java.security.MessageDigest;

/**
 * Description :一加oaid获取
 */
public class OnePlusIdSupplier implements IdSupplier {
    public static PatchRedirect patchRedirect;
    public String idKey = "OUID";
    /**
     * Written by the connection callbacks and read by fetchId after its sleep; it is null until
     * the service connects.
     */
    public OnePlusIDInterface idInterface;
    /**
     * Lowercase hex SHA-1 of the first signing certificate, kept after the first successful
     * computation.
     */
    public String signatureSha1;
    /**
     * bindService delivers these callbacks on the main thread, so they can fire while fetchId
     * sleeps on a worker thread.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        public static PatchRedirect patchRedirect;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (PatchProxy.proxy(new Object[]{name, service}, this, patchRedirect, false, "04b42019", new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupport) {
                return;
            }
            // Publishes the interface built from the binder for fetchId to find after its wait.
            idInterface = OnePlusIDInterface.up.genInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared when the service process goes away, so a later check reports failure.
            idInterface = null;
        }
    };

    @Override
    public boolean isSupported(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "7f4b4b05", new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean z = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.heytap.openid", 0);
            // getLongVersionCode exists only from API 28; earlier releases widen the int
            // versionCode.
            long versionCode = Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            // Any installed version of at least 1 counts. A missing package throws
            // NameNotFoundException, which is caught below and leaves the result false.
            if (packageInfo != null && versionCode >= 1) {
                z = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    @Override
    public void fetchId(@NonNull Context context, @NonNull IdSupplierCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, patchRedirect, false, "933ffeae", new Class[]{Context.class, IdSupplierCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // The wait below blocks its thread, and the connection callback is delivered on the main
        // thread, so waiting there would stop idInterface from ever being set.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot run on MainThread");
        }
        Intent intent = new Intent();
        // The explicit component plus action address the identity service directly.
        intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
        intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
        // If binding fails, onError is called.
        if (context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
            try {
                // A fixed wait rather than a signal: if the service connects after three seconds,
                // idInterface is still null and onError is reported.
                SystemClock.sleep(3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (idInterface != null) {
                callback.onSuccess(queryIdentifier(context, "OUID"));
            } else {
                callback.onError("get oneplus oiad failed");
            }
        } else {
            callback.onError("get oneplus oiad failed");
        }
    }

    private String queryIdentifier(Context context, String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, str}, this, patchRedirect, false, "7975644a", new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        String packageName = context.getPackageName();
        // Computed once per instance; if it fails it stays null and is retried on the next call.
        if (signatureSha1 == null) {
            Signature[] signatureArr = null;
            try {
                // 64 is GET_SIGNATURES; a lookup failure leaves the array null and skips hashing.
                signatureArr = context.getPackageManager().getPackageInfo(packageName, 64).signatures;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (signatureArr != null && signatureArr.length > 0) {
                byte[] byteArray = signatureArr[0].toByteArray();
                try {
                    MessageDigest instance = MessageDigest.getInstance("SHA1");
                    if (instance != null) {
                        byte[] digest = instance.digest(byteArray);
                        StringBuilder sb = new StringBuilder();
                        int length = digest.length;
                        for (int i = 0; i < length; i++) {
                            // OR-ing in 256 forces three hex digits, and substring keeps the last
                            // two, giving zero-padded output: byte 0x0A becomes 0x10A, then "10a",
                            // then "0a".
                            sb.append(Integer.toHexString((digest[i] & 255) | 256).substring(1, 3));
                        }
                        signatureSha1 = sb.toString();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        // If hashing failed, signatureSha1 is still null and is passed as is.
        return ((OnePlusIDInterface.up.down) idInterface).getSerID(packageName, signatureSha1, str);
    }

    /**
     * Nothing is unbound or cleared here; idInterface keeps whatever fetchId left.
     */
    @Override
    public void release(Context context) {
    }
}

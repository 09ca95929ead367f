/*
 * Delegates to AdvertisingIdClient and reports at once when the settings path yields an id.
 * Otherwise HwServiceConn reports later through the same callback.
 */
package com.evmeto.lib.identify.supplier.huawei;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.identify.LibIdentifyLogUtil;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.evmeto.lib.identify.supplier.IdSupplier;

public class HuaweiIdSupplier implements IdSupplier {
    public static PatchRedirect patchRedirect;

    @Override
    public boolean isSupported(Context context) {
        // Always true; a missing Huawei service shows up as onError from fetchId.
        return true;
    }

    @Override
    @WorkerThread
    public void fetchId(@NonNull Context context, @NonNull IdSupplierCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, patchRedirect, false, "95553afe", new Class[]{Context.class, IdSupplierCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // 获取oaid，为null时结果由服务连接回调返回
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context,callback);

            // The settings path also queued a service request with this callback, so onSuccess may
            // come a second time.
            if (idInfo != null) {
                callback .onSuccess(idInfo.getId());
                LibIdentifyLogUtil.log("DYOaidHelper",
                        "huawei oaid succ:" + idInfo.getId() + " isLimitAdTrackingEnabled:" + idInfo.isLimitAdTrackingEnabled());
            }
        } catch (Exception e) {
            // Reached, for example, when com.huawei.hwid is absent (IOException). The message
            // passed on does not carry the cause.
            LibIdentifyLogUtil.log("DYOaidHelper","huawei getAdvertisingIdInfo error:"+e.getMessage());
            callback.onError("huawei getAdvertisingIdInfo error :");
        }
    }

    @Override
    public void release(Context context) {

    }
}

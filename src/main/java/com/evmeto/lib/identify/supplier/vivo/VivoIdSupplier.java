/*
 * Support depends on a system property being "1". When it is, fetchId queries the fixed OAID URI
 * of the vivo id provider, reads the value column of the first row and reports one success or one
 * error.
 */
package com.evmeto.lib.identify.supplier.vivo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.lib.identify.LibIdentifyLogUtil;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.evmeto.lib.identify.supplier.IdSupplier;
import com.evmeto.lib.utils.DYDeviceUtils;

/**
 * vivo phones publish the OAID in the system id provider when the system says it supports it.
 */
public class VivoIdSupplier implements IdSupplier {
    private static final Uri OAID_URI = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");

    @Override
    public boolean isSupported(Context context) {
        // The constant goes first, so equals never runs on a null property value, and null simply
        // gives false.
        return "1".equals(DYDeviceUtils.getSystemProperty("persist.sys.identifierid.supported"));
    }

    @Override
    public void fetchId(@NonNull Context context, @NonNull IdSupplierCallback callback) {
        String oaid = null;
        // A null cursor or an empty result leaves oaid null; exceptions are logged and also leave
        // it null.
        try (Cursor cursor = context.getContentResolver().query(OAID_URI, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex("value");
                oaid = column < 0 ? null : cursor.getString(column);
            }
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "vivo query error :" + e.getMessage());
        }
        // Empty strings count as missing too, so onSuccess only ever gets a non-empty id.
        if (TextUtils.isEmpty(oaid)) {
            callback.onError("vivo 空的oaid");
        } else {
            callback.onSuccess(oaid);
        }
    }

    @Override
    public void release(Context context) {
    }
}

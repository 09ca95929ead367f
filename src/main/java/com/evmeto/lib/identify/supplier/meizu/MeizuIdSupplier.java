/*
 * Queries the Flyme provider's root URI once, with "oaid" as the only selection argument, and
 * reads the value column of the first row. isSupported only checks that the provider authority
 * resolves.
 */
package com.evmeto.lib.identify.supplier.meizu;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.lib.identify.LibIdentifyLogUtil;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.evmeto.lib.identify.supplier.IdSupplier;

/**
 * Meizu phones publish the OAID through the Flyme open id provider.
 */
public class MeizuIdSupplier implements IdSupplier {
    private static final String AUTHORITY = "com.meizu.flyme.openidsdk";
    private static final Uri URI = Uri.parse("content://" + AUTHORITY + "/");

    @Override
    public boolean isSupported(Context context) {
        return context.getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
    }

    @Override
    public void fetchId(@NonNull Context context, @NonNull IdSupplierCallback callback) {
        String oaid = null;
        // try-with-resources closes the cursor even when an error is thrown; a null cursor is
        // allowed there and is simply not closed.
        try (Cursor cursor = context.getContentResolver().query(URI, null, null, new String[]{"oaid"}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex("value");
                // A missing value column gives a null id rather than an exception.
                oaid = column < 0 ? null : cursor.getString(column);
            }
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "meizu query error :" + e.getMessage());
        }
        // Null and empty ids, including those left by a failed query, go to onError, so the
        // callback gets exactly one call.
        if (TextUtils.isEmpty(oaid)) {
            callback.onError("meizu 空的oaid");
        } else {
            callback.onSuccess(oaid);
        }
    }

    @Override
    public void release(Context context) {
    }
}

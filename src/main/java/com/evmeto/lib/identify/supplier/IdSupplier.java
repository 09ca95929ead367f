/*
 * Common contract for the id fetchers: check support, fetch on a worker thread with a callback,
 * then release.
 */
package com.evmeto.lib.identify.supplier;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.evmeto.lib.identify.callback.IdSupplierCallback;

public interface IdSupplier {

    @WorkerThread
    void fetchId(@NonNull Context context, @NonNull IdSupplierCallback callback);

    boolean isSupported(Context context);

    void release(Context context);
}

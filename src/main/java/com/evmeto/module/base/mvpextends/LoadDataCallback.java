/*
 * Channel through which loadData reports back: onSuccess with possibly null data, or onError with
 * a code and text.
 */
package com.evmeto.module.base.mvpextends;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface LoadDataCallback<T> {
    public static PatchRedirect patchRedirect = null;
    void onSuccess(@Nullable T result);
    void onError(int errorCode, String msg, String errorDetail);
}

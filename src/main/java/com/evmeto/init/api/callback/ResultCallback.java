/*
 * Declares a single-method callback that receives a possibly null result.
 */
package com.evmeto.init.api.callback;

import androidx.annotation.Nullable;

public interface ResultCallback<T> {

    void onResult(@Nullable T t);

}

/*
 * Receives a payment's outcome as a success flag plus an info string.
 */
package com.evmeto.api.payment.interfaces;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IThirdPayResultCallback {
    public static PatchRedirect patchRedirect = null;
    void onPayResult(boolean isSuccess, String info);
}

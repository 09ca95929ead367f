/*
 * Receives a lookup's outcome: the found id, or an error message.
 */
package com.evmeto.lib.identify.callback;

public  interface IdSupplierCallback {
    void onSuccess(String oaid);

    void onError(String msg);
}

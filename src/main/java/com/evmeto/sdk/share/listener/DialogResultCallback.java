/*
 * Two callbacks without arguments, one for confirm and one for cancel.
 */
package com.evmeto.sdk.share.listener;

public interface DialogResultCallback {

    void onConfirm();
    void onCancel();

}

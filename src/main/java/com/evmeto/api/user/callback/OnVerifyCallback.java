/*
 * Verification callback with separate success, cancel, completion and error paths, where errors
 * carry an integer code and a message.
 */
package com.evmeto.api.user.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface OnVerifyCallback {

    public static PatchRedirect patchRedirect = null;

    void onSuccess();

    void onCancel();

    void onComplete();

    void onError(int code, String errorMsg);
}

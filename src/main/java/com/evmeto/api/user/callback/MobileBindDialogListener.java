/*
 * A single abstract method means it can be implemented by a lambda.
 */
package com.evmeto.api.user.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 手机号绑定弹窗回调
 */
public interface MobileBindDialogListener {

    public static PatchRedirect patchRedirect = null;
    void cancel();
}

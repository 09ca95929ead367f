/*
 * A single abstract method means it can be implemented by a lambda.
 */
package com.evmeto.api.user.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface SignCallBack {

    public static PatchRedirect patchRedirect = null;

    void signDone();

}

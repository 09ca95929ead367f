/*
 * Refresh callback that reports only success or failure; the failure path carries no code or
 * message.
 */
package com.evmeto.api.user.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface UserInfoRefreshCallback {

    public static PatchRedirect patchRedirect = null;
    void onRefreshSuccess();

    void onRefreshFailure();
}

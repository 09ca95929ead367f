/*
 * Listener told about each process foreground and background transition; its name appears in the
 * timing log.
 */
package com.evmeto.lib.foreback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IForeback {
    PatchRedirect patchRedirect = null;

    String getName();

    void onBackground();

    void onForeground();
}

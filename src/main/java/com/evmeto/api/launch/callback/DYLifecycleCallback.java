/*
 * Listener with one method each for moving to foreground and to background.
 */
package com.evmeto.api.launch.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface DYLifecycleCallback {
    public static PatchRedirect patchRedirect = null;
    //回到前台
    void onForeground();
    //回到后台
    void onBackground();
}

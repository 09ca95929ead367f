/*
 * Callback through which the permission chain reports whether the requested permissions were
 * granted or denied.
 */
package com.evmeto.sdk.permission.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Description permission callback
 */
public interface IDYPermissionCallback {
    public static PatchRedirect patchRedirect = null;

    void onPermissionGranted();

    void onPermissionDenied();
}

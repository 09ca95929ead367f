/*
 * Outcome callback split three ways, each with the permission names concerned.
 */
package com.evmeto.lib.permission;

import java.util.List;

/**
 * The outcome of a permission request.
 */
public interface DYPermissionListener {
    void onGranted(List<String> permissions);

    void onDenied(List<String> permissions);

    /** Denied with "don't ask again": only the settings page can grant it now. */
    void onAlwaysDenied(List<String> permissions);
}

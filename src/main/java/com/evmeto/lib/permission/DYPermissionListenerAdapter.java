/*
 * Empty bodies for all three outcomes, so a subclass overrides only the callbacks it needs and the
 * rest ignore their lists.
 */
package com.evmeto.lib.permission;

import java.util.List;

/**
 * A DYPermissionListener whose methods do nothing, for callers that override some of them.
 */
public class DYPermissionListenerAdapter implements DYPermissionListener {
    @Override
    public void onGranted(List<String> permissions) {
    }

    @Override
    public void onDenied(List<String> permissions) {
    }

    @Override
    public void onAlwaysDenied(List<String> permissions) {
    }
}

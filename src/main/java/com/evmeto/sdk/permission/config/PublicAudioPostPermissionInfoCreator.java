/*
 * Requests only RECORD_AUDIO under the title 鱼吧互动; the factory returns a new one for code 9, other
 * behaviour inherited.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class PublicAudioPostPermissionInfoCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    @Override
    public String getTitle() {
        return "鱼吧互动";
    }
}

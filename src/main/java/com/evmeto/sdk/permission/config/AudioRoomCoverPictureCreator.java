/*
 * Asks only for read access to external storage and shares its title with the camera cover
 * creator. Every override except getPermissions and getTitle checks PatchProxy before using the
 * inherited behavior.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 从相册选择封面图片
 */
public class AudioRoomCoverPictureCreator extends BasePermissionInfoCreator{
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    public String[] getPermissionTips() {
        // When isSupport is false, the method falls through to super and gets a one-element array
        // built from the title and the translated read-storage permission.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b517ab05", new Class[0], String[].class);
        if (proxyResult.isSupport) {
            return (String[]) proxyResult.result;
        }
        return super.getPermissionTips();
    }

    @Override
    public String[] getDeniedTips() {
        // Denied tips take the same route but use the base denied format.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "55d1bf1b", new Class[0], String[].class);
        if (proxyResult.isSupport) {
            return (String[]) proxyResult.result;
        }
        return super.getDeniedTips();
    }

    @Override
    public boolean isRequired() {
        // The base answer true is returned unless the proxy supplies a Boolean.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0b3264c9", new Class[0], boolean.class);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        return super.isRequired();
    }

    @Override
    public String getTitle() {
        return "设置封面图";
    }
}

/*
 * Asks for the camera alone. Its tip, denied-tip and required overrides each consult PatchProxy
 * first and otherwise defer to the base class, so by default it gives one tip per permission and
 * reports the request as required.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class AudioRoomCoverCameraCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.CAMERA
        };
    }

    @Override
    public String[] getPermissionTips() {
        // A supported result is cast straight to String[] and returned. Without support, super
        // repeats the proxy check under its own key and then formats one tip.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "142c4212", new Class[0], String[].class);
        if (proxyResult.isSupport) {
            return (String[]) proxyResult.result;
        }
        return super.getPermissionTips();
    }

    @Override
    public String[] getDeniedTips() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "29774154", new Class[0], String[].class);
        if (proxyResult.isSupport) {
            return (String[]) proxyResult.result;
        }
        return super.getDeniedTips();
    }

    @Override
    public boolean isRequired() {
        // When no patch applies, this resolves to the base default of true.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8834b2f4", new Class[0], boolean.class);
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

/*
 * Asks for coarse location. The tip, denied-tip and required overrides check PatchProxy first and
 * otherwise return the inherited results: one tip for the single permission, and required set to
 * true.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 健康设备绑定的定位权限申请
 */
public class HealthCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;

    @Override
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
    }

    @Override
    public String[] getPermissionTips() {
        // Two proxy checks can apply in turn before any formatting happens: this one, then the
        // base method's own check.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "cf355bbb", new Class[0], String[].class);
        if (proxyResult.isSupport) {
            return (String[]) proxyResult.result;
        }
        return super.getPermissionTips();
    }

    @Override
    public String[] getDeniedTips() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "60dcf986", new Class[0], String[].class);
        if (proxyResult.isSupport) {
            return (String[]) proxyResult.result;
        }
        return super.getDeniedTips();
    }

    @Override
    public boolean isRequired() {
        // A supported result is unboxed from Boolean. When no patch applies, the base returns
        // true.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6b5d2eff", new Class[0], boolean.class);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        return super.isRequired();
    }

    @Override
    public String getTitle() {
        return "健康设备绑定";
    }
}

/*
 * Supplies the calendar permission group, with tips built by the base class from this title. Each
 * of the tip, denied-tip and required overrides first asks PatchProxy and falls back to the
 * inherited logic only when the result does not report support.
 */
package com.evmeto.sdk.permission.config;

import android.Manifest;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class AnniversaryCalendarPermissionCreator extends BasePermissionInfoCreator {
    public static PatchRedirect patchRedirect;


    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission_group.CALENDAR};
    }

    @Override
    public String[] getPermissionTips() {
        // A supported result with the expected String[] type replaces the generated tips.
        // Otherwise the base method runs, and it makes its own proxy check before formatting.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ad29684a", new Class[0], String[].class);
        if (proxyResult.isSupport) {
            return (String[]) proxyResult.result;
        }
        return super.getPermissionTips();
    }

    @Override
    public String[] getDeniedTips() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "04ce75b4", new Class[0], String[].class);
        if (proxyResult.isSupport) {
            return (String[]) proxyResult.result;
        }
        return super.getDeniedTips();
    }

    @Override
    public boolean isRequired() {
        // The result is cast to Boolean and unboxed, so a supported result must hold a non-null
        // Boolean.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "863d6b64", new Class[0], boolean.class);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        return super.isRequired();
    }

    @Override
    public String getTitle() {
        return "当前操作";
    }
}

/*
 * Checks and requests runtime permissions. The static checks ask DYPermissionQueryFactory for a
 * query per permission and stop at the first one that is missing. request() hands the
 * Builder-supplied settings to a new DYPermissionChain and starts it. Instances come only from
 * Builder.build because the constructor is private, and all their fields are final.
 */
package com.evmeto.sdk.permission;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.permission.callback.IDYPermissionCallback;
import com.evmeto.sdk.permission.callback.IDYSettingGuideDialogCallback;
import com.evmeto.sdk.permission.chain.DYPermissionChain;
import com.evmeto.sdk.permission.chain.query.DYPermissionQueryFactory;
import com.evmeto.sdk.permission.config.IPermissionInfoCreator;
import com.evmeto.sdk.permission.config.PermissionConfigFactory;

public class DYPermissionSdk {
    public static PatchRedirect patchRedirect;
    public final Context context;
    /**
     * Selects a permission set through PermissionConfigFactory; it is 0 when the Builder never set
     * it.
     */
    public final int configId;
    public final boolean showRationale;
    public final IDYPermissionCallback permissionCallback;
    public final IDYSettingGuideDialogCallback settingGuideCallback;

    /**
     * Deprecated alias that only delegates to hasConfigPermissions.
     */
    @Deprecated
    public static boolean checkConfigPermissions(Context context, int configId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(configId)}, null, patchRedirect, true, "670851d7", new Class[]{Context.class, int.class}, Boolean.TYPE);
        if (result.isSupport)
            return (Boolean) result.result;
        return hasConfigPermissions(context, configId);
    }

    /**
     * Each call builds and starts a fresh chain, so repeated calls run independent requests with
     * the same settings.
     */
    public void request() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4c2fc727", new Class[0], Void.TYPE).isSupport)
            return;
        new DYPermissionChain(context, configId, permissionCallback, showRationale, settingGuideCallback).start();
    }

    private DYPermissionSdk(Context context, int configId, IDYPermissionCallback callback, boolean showRationale, IDYSettingGuideDialogCallback guideCallback) {
        this.context = context;
        this.configId = configId;
        this.showRationale = showRationale;
        permissionCallback = callback;
        settingGuideCallback = guideCallback;
    }

    /**
     * 判断某个业务集所涉及的的权限是否已经全部授权
     *
     * @return true - 所有权限已拥有；false - 还有权限未拥有
     */
    public static boolean hasConfigPermissions(Context context, int configId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(configId)}, null, patchRedirect, true, "5c3e7dd4", new Class[]{Context.class, int.class}, Boolean.TYPE);
        if (result.isSupport)
            return (Boolean) result.result;
        IPermissionInfoCreator creator = PermissionConfigFactory.createPermissionInfoCreator(configId);
        // An unknown configId yields no creator and therefore false, which is the opposite of
        // hasPermissions on null input.
        if (creator == null) {
            return false;
        }
        // A config whose permission list is empty counts as fully granted.
        for (String permission : creator.getPermissions()) {
            if (!DYPermissionQueryFactory.getQuery(permission).check(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断给定的权限是否已经全部授权
     *
     * @return true - 所有权限已拥有；false - 还有权限未拥有
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permissions}, null, patchRedirect, true, "f6c8bfe1", new Class[]{Context.class, String[].class}, Boolean.TYPE);
        if (result.isSupport)
            return (Boolean) result.result;
        // Both null and an empty argument list return true; for example, hasPermissions(context)
        // with no permissions passes an empty array and gets true.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (!DYPermissionQueryFactory.getQuery(permission).check(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fields left unset stay null, 0 or false. Setters return this for chaining, and each call to
     * build gives a separate instance that does not change when the Builder is changed later.
     */
    public static class Builder {
        public static PatchRedirect patchRedirect;
        @NonNull
        public final Context context;
        public IDYPermissionCallback permissionCallback;
        public IDYSettingGuideDialogCallback settingGuideCallback;
        public int configId;
        public boolean showRationale;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setPermissionCallback(IDYPermissionCallback permissionCallback) {
            this.permissionCallback = permissionCallback;
            return this;
        }

        public Builder setSettingGuideCallback(IDYSettingGuideDialogCallback settingGuideCallback) {
            this.settingGuideCallback = settingGuideCallback;
            return this;
        }

        public Builder setConfigId(int configId) {
            this.configId = configId;
            return this;
        }

        public Builder setShowRationale(boolean showRationale) {
            this.showRationale = showRationale;
            return this;
        }

        public DYPermissionSdk build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0e625a68", new Class[0], DYPermissionSdk.class);
            if (result.isSupport)
                return (DYPermissionSdk) result.result;
            // The constructor takes the callback before showRationale, which is not the same order
            // as the fields.
            return new DYPermissionSdk(context, configId, permissionCallback, showRationale, settingGuideCallback);
        }
    }

}

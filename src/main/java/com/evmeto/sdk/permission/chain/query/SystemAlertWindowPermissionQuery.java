/*
 * Reports whether the app may draw overlay windows. From API 23 it asks Settings.canDrawOverlays.
 * Below that it calls checkOp, which reads the app-op mode from AppOpsManager by reflection and
 * treats anything but 0 as refused.
 */
package com.evmeto.sdk.permission.chain.query;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

/**
 * 查询系统弹窗权限是否已授权
 */
public class SystemAlertWindowPermissionQuery implements IDYPermissionQuery {
    public static PatchRedirect patchRedirect;

    @Override
    public boolean check(Context context, String permission) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, permission}, this, patchRedirect, false, "7d58999a", new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (Build.VERSION.SDK_INT < 23) {
            // 24: AppOpsManager.OP_SYSTEM_ALERT_WINDOW
            return checkOp(context, 24);
        }
        // canDrawOverlays exists from API 23, which is why lower versions take the checkOp path
        // above first.
        return Settings.canDrawOverlays(context);
    }

    /**
     * Returns true only when the reflected AppOpsManager.checkOp answers 0 (MODE_ALLOWED) for the
     * given op, Binder.getCallingUid and this package. It returns false below API 19 and on any
     * exception.
     */
    public static boolean checkOp(Context context, int op) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(op)}, null, patchRedirect, true, "f5043e80", new Class[]{Context.class, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // checkOp is hidden, so it is invoked via reflection
                return ((Integer) appOpsManager.getClass().getDeclaredMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class}).invoke(appOpsManager, new Object[]{Integer.valueOf(op), Integer.valueOf(Binder.getCallingUid()), context.getPackageName()})).intValue() == 0;
            } catch (Exception e) {
                // Failures such as a missing method or a rejected call are printed and counted as
                // not allowed.
                e.printStackTrace();
                return false;
            }
        } else {
            MasterLog.info("399", "Below API 19 cannot invoke!");
            return false;
        }
    }
}

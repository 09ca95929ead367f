/*
 * Ends the running process: after the PatchProxy check, killCurrentProcess calls System.exit(0)
 * and then Process.killProcess with its own pid.
 */
package com.evmeto.lib.utils;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class DYProcessUtils {
    public static PatchRedirect patchRedirect;

    /**
     * 杀死当前进程方法
     */
    public static void killCurrentProcess(Context context) {

        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "4d899bbd", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }

        System.exit(0);//退出程序
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

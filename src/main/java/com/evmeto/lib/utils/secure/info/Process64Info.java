/*
 * Reports whether the current process runs as 64‑bit, as "1" or "0". Below SDK 23 the answer is
 * always "0"; from 23 on it comes from Process.is64Bit. The flag starts as true, so an exception
 * from that call leaves it true and gives "1".
 */
package com.evmeto.lib.utils.secure.info;

import android.os.Build;
import android.util.Log;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.secure.DYSecureApi;
import com.orhanobut.logger.MasterLog;

/**
 * 文件描述：当前进程是否为64位
 */
@DYSecureApi(cacheType = 2)
public class Process64Info implements ISecureInfo {
	public static PatchRedirect patchRedirect;

	@Override
	public String getRealValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9c0d40d1",
                new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        boolean value = true;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                value = android.os.Process.is64Bit();
            } else {
                value = false;
            }
        } catch (Exception e) {
            if (DYEnvConfig.debug) {
                MasterLog.info("Process64Info", Log.getStackTraceString(e));
            }
        }

        return value ? "1" : "0";
    }

	@Override
	public boolean isAvailable() {
		return true;
	}
}

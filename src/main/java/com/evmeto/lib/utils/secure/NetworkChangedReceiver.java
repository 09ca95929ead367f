/*
 * Refreshes the stored IP value when connectivity changes.
 * SecureInfoControlMgr.enableSecureControl registers it for CONNECTIVITY_CHANGE in the main
 * process.
 */
package com.evmeto.lib.utils.secure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.secure.info.IpInfo;
import com.orhanobut.logger.MasterLog;

public class NetworkChangedReceiver extends BroadcastReceiver {

    public static PatchRedirect patchRedirect;

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        PatchRedirect redirect = patchRedirect;
        if (!PatchProxy.proxy(new Object[]{context, intent}, this, redirect, false, "0eb99f04", new Class[]{Context.class, Intent.class}, Void.TYPE).isSupport && "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            // The sticky broadcast delivered at registration replays the last broadcast rather
            // than a new change, so it is skipped.
            if (this.isInitialStickyBroadcast()) {
                return;
            }
            MasterLog.info("SecureInfoControlMgr", "网络发生变化");
            if (DYNetUtils.isConnected()) {
                // Only a non-empty IP is written, under a key equal to IpInfo's simple class name,
                // so a failed lookup keeps the previously stored value.
                String value = new IpInfo().getRealValue();
                if (!TextUtils.isEmpty(value)) {
                    SecureInfoMmkvCache.writeKv(IpInfo.class.getSimpleName(), value);
                    MasterLog.info("SecureInfoControlMgr", "更新mmkv中的ip信息");
                }
            }
        }
    }
}

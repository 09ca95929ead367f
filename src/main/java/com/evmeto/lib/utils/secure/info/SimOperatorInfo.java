/*
 * Maps the SIM operator code from TelephonyManager to a small category: "1", "2" or "3" for three
 * fixed sets of codes. It gives "0" for a null code, for any other code, and when any call throws,
 * including the case where no TelephonyManager is available.
 */
package com.evmeto.lib.utils.secure.info;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYLibUtilsConfig;
import com.evmeto.lib.utils.secure.DYSecureApi;

/**
 * 文件描述：sim 卡运营商
 */
@DYSecureApi(cacheType = 2, defaultValue = "0")
public class SimOperatorInfo implements ISecureInfo {
    public static PatchRedirect patchRedirect;

    @Override
    public String getRealValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "bf90a1f3",
                new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        try {
            TelephonyManager tm = (TelephonyManager) DYLibUtilsConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // The code string is compared exactly, so only a full match with one of the listed
            // codes counts.
            String iNumeric = tm.getSimOperator();
            if (iNumeric == null) {
                return "0";
            }
            // Six codes map to "1"; for example, "46002" returns "1".
            if (iNumeric.equals("46000") || iNumeric.equals("46002") || iNumeric.equals("46004") || iNumeric.equals
                    ("46007") || iNumeric.equals("46008") || iNumeric.equals("46012")) {
                return "1";
            } else {
                // Three codes map to "2"; for example, "46006" returns "2".
                if (iNumeric.equals("46001") || iNumeric.equals("46006") || iNumeric.equals("46009")) {
                    return "2";
                } else {
                    // Three codes map to "3"; a code in none of the sets falls through to the
                    // final "0".
                    if (iNumeric.equals("46003") || iNumeric.equals("46005") || iNumeric.equals("46011")) {
                        return "3";
                    }
                }
            }
        } catch (Exception e) {
        }

        return "0";
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}

/*
 * Finds a CPU hardware name by trying three system properties in turn, then a hardware reading
 * from DYDeviceUtils. SysInfo caches the result through the Mmkv store.
 */
package com.evmeto.lib.utils.secure.info;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.secure.DYSecureApi;

/**
 * CPU型号
 */
@DYSecureApi(cacheType = 3)
public class CpuTypeInfo implements ISecureInfo {
    public static PatchRedirect patchRedirect;

    @Override
    public String getRealValue() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "14bb55ad", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Each later step runs only when DYDeviceUtils.isInvalidValue rejects the previous result.
        // The readCpuHardware result is returned without that check, so it may still be invalid or
        // empty.
        String hardware = DYDeviceUtils.getSystemProperty("ro.product.board");
        if (DYDeviceUtils.isInvalidValue(hardware)) {
            hardware = DYDeviceUtils.getSystemProperty("ro.board.platform");
            if (DYDeviceUtils.isInvalidValue(hardware)) {
                hardware = DYDeviceUtils.getSystemProperty("ro.hardware");
                if (DYDeviceUtils.isInvalidValue(hardware)) {
                    hardware = DYDeviceUtils.readCpuHardware();
                }
            }
        }
        return hardware;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}

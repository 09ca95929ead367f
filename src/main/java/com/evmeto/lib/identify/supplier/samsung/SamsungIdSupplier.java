/*
 * Gives BinderIdSupplier the Samsung service's package, class and interface descriptor; the
 * binding, the three-second wait and the reading all come from the base class.
 */
package com.evmeto.lib.identify.supplier.samsung;

import com.evmeto.lib.identify.supplier.BinderIdSupplier;

/**
 * Samsung phones publish the OAID through their device-id service.
 */
public class SamsungIdSupplier extends BinderIdSupplier {
    public SamsungIdSupplier() {
        super("samsung", "com.samsung.android.deviceidservice",
                "com.samsung.android.deviceidservice.DeviceIdService",
                "com.samsung.android.deviceidservice.IDeviceIdService");
    }
}

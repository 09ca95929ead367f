/*
 * Gives BinderIdSupplier the ZUI service's package, class and interface descriptor; all the
 * binding and reading happen in the base class.
 */
package com.evmeto.lib.identify.supplier.lenovo;

import com.evmeto.lib.identify.supplier.BinderIdSupplier;

/**
 * Lenovo and Motorola phones publish the OAID through the ZUI device-id service.
 */
public class LenovoIdSupplier extends BinderIdSupplier {
    public LenovoIdSupplier() {
        super("lenovo", "com.zui.deviceidservice",
                "com.zui.deviceidservice.DeviceidService",
                "com.zui.deviceidservice.IDeviceidInterface");
    }
}

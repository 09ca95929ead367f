package com.evmeto.lib.utils.secure.info;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYLibUtilsConfig;
import com.evmeto.lib.utils.secure.DYSecureApi;

import java.util.List;

/**
 * 文件描述：传感器信息
 */
@DYSecureApi(cacheType = 3)
public class SensorInfo implements ISecureInfo {
    public static PatchRedirect patchRedirect;

    @Override
    public String getRealValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "89b8be52",
                new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Without a SensorManager there is nothing to list, so an empty string is returned.
        SensorManager sm = (SensorManager) DYLibUtilsConfig.getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sm == null) {
            return "";
        }
        // TYPE_ALL asks for sensors of every type in one list, and the output keeps the order
        // SensorManager returns.
        List<Sensor> list = sm.getSensorList(Sensor.TYPE_ALL);
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Sensor sensor : list) {
            // Each entry ends with a semicolon, so two sensors named A and B from vendors V and W
            // give "A,V;B,W;".
            builder.append(sensor.getName())
                    .append(",")
                    .append(sensor.getVendor())
                    .append(";");
        }
        return builder.toString();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}

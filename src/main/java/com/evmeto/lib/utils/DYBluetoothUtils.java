/*
 * Each call builds a new BluetoothNameInfo and returns what SysInfo.getInfo gives for it.
 */
package com.evmeto.lib.utils;

import com.evmeto.lib.utils.secure.SysInfo;
import com.evmeto.lib.utils.secure.info.BluetoothNameInfo;

/**
 * The device's Bluetooth name, through the privacy gate ("" before consent).
 */
public class DYBluetoothUtils {

    public static String getBluetoothName() {
        return SysInfo.getInfo(new BluetoothNameInfo());
    }
}

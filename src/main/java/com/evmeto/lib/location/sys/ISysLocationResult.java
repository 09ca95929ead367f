package com.evmeto.lib.location.sys;

import android.location.Location;

import com.evmeto.lib.location.core.LocationConstants;

/**
 * Results arrive on the main looper; with a nonzero period, onLocation may fire repeatedly.
 */
public interface ISysLocationResult {
    /**
     * 定位出错
     *
     * @param code errorCode
     * @param msg  errorMsg
     */
    void onError(@LocationConstants.ErrorCode int code, String msg);

    /**
     * 定位结果
     *
     * @param location location
     */
    void onLocation(Location location);
}

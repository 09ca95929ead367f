package com.evmeto.lib.location.sys;

import android.content.Context;

/**
 * 定位接口
 */
public interface ISysLocation {

    /**
     * 开始定位
     *
     * @param context            context
     * @param period             时间间隔 为0时单次定位
     * @param locationResultImpl 定位结果回调
     */
    void startLocation(Context context, long period, ISysLocationResult locationResultImpl);


    /**
     * 释放定位资源
     */
    void release(Context context);


    /**
     * 是否开启了权限
     *
     * @return true 以开启
     */
    boolean hasPermission(Context context);


    /**
     * 系统是否支持该定位方式
     *
     * @return true支持
     */
    boolean isFeatureSupported(Context context);
}

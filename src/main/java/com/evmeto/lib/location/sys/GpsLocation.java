/*
 * Obtains positions from Android's GPS provider and reports them through an ISysLocationResult.
 * startLocation checks the GPS feature and fine-location permission, then requestLocation checks
 * that the provider is usable and delivers any cached last-known fix at once. requestUpdates
 * stores the callback in the listener field, which onLocationChanged reads, and registers this
 * object for one fix (period 0) or a fix every period milliseconds on the main looper. release
 * unregisters this object, ending either kind of request.
 */
package com.evmeto.lib.location.sys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.evmeto.lib.dylog.log.StepLog;

/**
 * GPS定位
 */
public class GpsLocation implements ISysLocation, LocationListener {
    public static final String TAG = "libLocation_sys_gps";


    /**
     * Receives later fixes from onLocationChanged; for a single request, requestUpdates sets it
     * to null once a cached fix has already been delivered.
     */
    public ISysLocationResult listener;

    @Override
    public void startLocation(Context context, long period, ISysLocationResult result) {
        // Each failed check reports its own code and returns before the LocationManager is
        // touched: feature support (code 6) is tested before permission (code 1).
        if (!isFeatureSupported(context)) {
            //系统不支持
            StepLog.info(TAG, "系统没有gps定位服务");
            result.onError(6, "系统没有定位服务");
            return;
        }
        if (!hasPermission(context)) {
            //没有权限
            StepLog.info(TAG, "没有开启gps定位所需权限");
            result.onError(1, "没有开启定位权限");
            return;
        }
        try {
            // Any exception thrown while requesting fixes is reported as code 5 rather than
            // reaching the caller.
            requestLocation(context, period, result);
        } catch (Exception e) {
            StepLog.info(TAG, "定位失败:" + e.getMessage());
            result.onError(5, "定位失败");
        }
    }

    @Override
    public boolean hasPermission(Context context) {
        // Runtime permission checks exist only from API 23; below that the method always returns
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isFeatureSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    @Override
    public void onLocationChanged(Location location) {
        StepLog.info(TAG, "gps定位 onLocationChanged lat:" + location.getLatitude() + " long:" + location.getLongitude());
        // After a single request already answered from the cache, listener is null, so the
        // system's later fix is only logged.
        if (listener != null){
            listener.onLocation(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        StepLog.info(TAG, "gps定位onProviderDisabled provider:" + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        StepLog.info(TAG, "gps定位onProviderEnabled provider:" + provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        StepLog.info(TAG, "gps定位onStatusChanged status:" + status);
    }


    private void requestLocation(Context context, long period, ISysLocationResult result) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            if (result != null) {
                result.onError(7, "没有开启位置信息");
            }
            return;
        }
        // A disabled provider, a missing LocationManager or, on API 28 and above, location
        // switched off all end in code 7 with nothing registered.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // With a cached fix, period 0 still registers a single request but with a null
            // listener, so the caller gets exactly one result; a periodic request keeps its
            // callback and also receives later fixes.
            if (location != null) {
                //有lastKnownLocation结果
                result.onLocation(location);
                //继续请求更新，单次定位不再回调
                requestUpdates(locationManager, period, period == 0 ? null : result);
                return;
            }

            // LocationManager.isLocationEnabled exists only from API 28, so older systems request
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //9.0以上版本
                //判断是否打开位置信息
                if (locationManager.isLocationEnabled()) {
                    //开启
                    StepLog.info(TAG, "开启了定位");
                    requestUpdates(locationManager, period, result);
                } else {
                    //没有打开
                    StepLog.info(TAG, "没有开启定位");
                    if (result != null) {
                        result.onError(7, "没有开启位置信息");
                    }
                }
            } else {
                //低版本系统，直接定位
                StepLog.info(TAG, "低版本系统，开始定位");
                requestUpdates(locationManager, period, result);
            }
        } else {
            //provider不可用
            if (result != null) {
                result.onError(7, "没有开启位置信息");
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void requestUpdates(LocationManager locationManager, long period, ISysLocationResult result) {
        // Replaces any earlier callback; onLocationChanged forwards to whatever this holds.
        listener = result;
        if (period == 0) {
            StepLog.info(TAG, "开始单次gps定位");
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, Looper.getMainLooper());
        } else {
            StepLog.info(TAG, "开始持续gps定位");
            // A minimum distance of 0 makes delivery depend on time alone, e.g. period 5000 asks
            // for a fix about every 5 seconds even when the device is still.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, period, 0, this, Looper.getMainLooper());
        }
    }

    @Override
    public void release(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        StepLog.info(TAG, "release 停止定位");
    }
}

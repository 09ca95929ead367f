/*
 * Keeps an estimate of the server clock tied to the device's uptime counter. checkServerTime
 * fetches a server timestamp and stores it along with the elapsedRealtime reading taken when it
 * arrived. Later reads add the uptime that has passed since then. All state is static and shared
 * across the process. Reads made before a sync, or after a sync whose timestamp parsed to 0, fall
 * back to the device wall clock. getTimeSnapshot and restoreTimeState save and put back the three
 * values together.
 */
package com.evmeto.sdk.net;

import android.os.SystemClock;
import android.text.TextUtils;

import com.evmeto.sdk.net.business.DyNetworkBusinessManager;
import com.evmeto.sdk.net.utils.LogFormatUtils;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;
import rx.Subscriber;

public class DYNetTime {

    /**
     * timeOffset starts at this value before any sync, while serverTime and deviceRunningTime use
     * NONE (0) as their unset marker.
     */
    public static final long UNSET_TIME = -999;
    public static long timeOffset = UNSET_TIME;
    public static long serverTime;//服务器的当前时间戳
    public static long deviceRunningTime;//同步时的设备运行时长
    public static final int NONE = 0;

    public static long setTimeOffset(long timeOffset) {
        DYNetTime.timeOffset = timeOffset;
        return DYNetTime.timeOffset;
    }

    public static long setServerTime(long serverTime) {
        DYNetTime.serverTime = serverTime;
        return DYNetTime.serverTime;
    }

    public static long setDeviceRunningTime(long deviceRunningTime) {
        DYNetTime.deviceRunningTime = deviceRunningTime;
        return DYNetTime.deviceRunningTime;
    }

    //获取服务器秒级时间戳
    public static long getServerTimeSeconds() {
        // Either field at 0 means there is no usable sync, so the device wall clock is returned
        // instead.
        if (serverTime == NONE || deviceRunningTime == NONE) {
            DyNetworkBusinessManager.logMessage("initServerTime or initDeviceRunningTime is 0");
            return System.currentTimeMillis() / 1000;
        } else {
            // Uptime keeps advancing even if the user changes the wall clock. Example: serverTime
            // 1000 s, synced at uptime 5000 ms, now 8500 ms: 1000 + 3500/1000 = 1003, because
            // integer division drops the extra 500 ms.
            return serverTime + (SystemClock.elapsedRealtime() - deviceRunningTime) / 1000;
        }
    }

    /**
     * 状态快照
     *
     * @return 数组0:serverTime; 1:timeOffset;2:deviceRunningTime;
     */
    public static long[] getTimeSnapshot() {
        // The order matches restoreTimeState's parameters, so the array can be passed back element
        // by element.
        return new long[]{serverTime, timeOffset, deviceRunningTime};
    }

    //获取服务器毫秒级时间戳
    public static long getServerTimeMillis() {
        if (serverTime == NONE || deviceRunningTime == NONE) {
            DyNetworkBusinessManager.logMessage("initServerTime or initDeviceRunningTime is 0");
            return System.currentTimeMillis();
        } else {
            // Same anchor in milliseconds, so the sub-second part is kept: with the numbers above,
            // 1000*1000 + 8500 - 5000 = 1003500.
            return serverTime * 1000 + SystemClock.elapsedRealtime() - deviceRunningTime;
        }
    }

    public static long parseServerTime(String serverTime) {
        return parseRoundedSeconds(serverTime);
    }

    public static long getDeviceRunningTime() {
        return deviceRunningTime;
    }

    public static long getTimeOffset() {
        // Computed from the current estimate rather than read from the timeOffset field, so it is
        // about 0 while unsynced, since both terms then come from the device clock.
        return getServerTimeSeconds() - System.currentTimeMillis() / 1000;
    }

    public static long getServerTime() {
        return serverTime;
    }

    public static long parseRoundedSeconds(String time) {
        long result = 0;
        if (!TextUtils.isEmpty(time)) {
            try {
                // Rounds up to whole seconds, so "1700000000.2" becomes 1700000001. Null, empty or
                // unparsable input leaves the result at 0, which the getters treat as unsynced.
                result = Double.valueOf(Math.ceil(Double.valueOf(time))).longValue();
            } catch (Exception e) {
            }
        }
        return result;
    }


    public static void checkServerTime(final OnCheckComplteListener callback) {
        ServiceGenerator
                .createBackgroundService(TimeApi.class)
                .getTimestamp(DYHostAPI.mobileApiHost, 3)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the stored state is left as it was, but the callback still
                        // fires so callers waiting on the check can continue.
                        if (callback != null) {
                            callback.onCheckComplete();
                        }
                    }

                    @Override
                    public void onNext(String serverTime) {
                        // The offset is measured against the device wall clock at the moment the
                        // response arrives.
                        DYNetTime.setTimeOffset(parseServerTime(serverTime) - System.currentTimeMillis() / 1000);
                        DYNetTime.setServerTime(parseServerTime(serverTime));
                        // This uptime reading is paired with serverTime, and both getters measure
                        // elapsed time from this moment.
                        DYNetTime.setDeviceRunningTime(SystemClock.elapsedRealtime());
                        DyNetworkBusinessManager.logMessage(
                                LogFormatUtils.format("initServerTime", DYNetTime.getServerTime() + "")
                                        .add("initDeviceRunningTime", DYNetTime.getDeviceRunningTime())
                                        .build());
                        if (callback != null) {
                            callback.onCheckComplete();
                        }

                    }
                });
    }

    public interface TimeApi {
        @GET("/lapi/authority/timestamp")
        Observable<String> getTimestamp(@Query("host") String host, @Query("retryTimes") int retryTimes);
    }

    public interface OnCheckComplteListener {
        void onCheckComplete();
    }

    /**
     * 重置时间偏移，不会修改deviceRunningTime和serverTime两个成员变量的值
     *
     * @param offset 时间偏移
     */
    public static void resetTimeOffset(long offset) {
        timeOffset = offset;
    }

    /**
     * 将各个关键参数重置为给定的值
     */
    public static void restoreTimeState(long newServerTime,
                                        long newTimeOffset,
                                        long newDeviceRunningTime) {

        serverTime = newServerTime;
        timeOffset = newTimeOffset;
        deviceRunningTime = newDeviceRunningTime;
    }
}

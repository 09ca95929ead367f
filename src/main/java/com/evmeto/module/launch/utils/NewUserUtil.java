/*
 * Answers "how new is this install" from a stored install timestamp in milliseconds. That
 * timestamp is written by saveInstallTime and read back by the checks, which compare it with
 * System.currentTimeMillis() either by calendar day or by a time window. isNewUser and
 * isWithinPeriod cache it in the static installTime the first time they read it, and
 * saveInstallTime updates that cache too. In debug builds a mock switch in the "DebugSp"
 * preferences replaces the install time with a mock time. The install version code is stored
 * separately in the default DYKV store.
 */
package com.evmeto.module.launch.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYUUIDUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import tv.douyu.misc.helper.SpHelper;

public class NewUserUtil {
    public static PatchRedirect patchRedirect;
    public static final String SP_NAME = "new_user_config";
    public static final String installTimeKey = "app_install_time";// app开始使用的时间

    public static final String installVersionKey = "app_install_version";//安装版本

    /**
     * Marks installTime as not yet loaded; a stored value, including 0 when nothing was saved,
     * replaces it on first read.
     */
    public static final long UNSET_TIME = -1;//尚未设置时间

    public static long installTime = UNSET_TIME;


    // 安装上少于days还是新用户，包括安装当天，根据安装时间判断
    public static boolean isInstalledWithinDays(int days) {
        // When PatchProxy reports isSupport, its boxed Boolean is returned in place of the
        // computation below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(days)}, null, NewUserUtil.patchRedirect, true, "4eca2d13", new Class[]{int.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        // This reads preferences on every call and does not use the cached installTime; with no
        // saved time it gets 0, so the elapsed range is huge and the result is false.
        long time = new SpHelper(SP_NAME).getLong(installTimeKey, 0L);
        long range = System.currentTimeMillis() - time;
        // The 24L forces long arithmetic; days=3 gives a limit of 259,200,000 ms, and a time in
        // the future gives a negative range, which passes.
        return range <= (days * 24L * 60L * 1000L * 60L);
    }

    // 安装当天为新用户
    public static boolean isNewUser() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, NewUserUtil.patchRedirect, true, "a3e00dff", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // In debug builds with the mock switch on, the mock time is compared with now, and the
            // real install time is not read.
            if (DYEnvConfig.debug) {
                SharedPreferences preferences = DYEnvConfig.application.getSharedPreferences("DebugSp", Context.MODE_PRIVATE);
                boolean mockSwitch = preferences.getBoolean("key_new_user_mock_switch", false);
                if (mockSwitch) {
                    long mockTimeMillis = preferences.getLong("key_new_user_mock_time_millis", 0L);
                    return isSameDay(mockTimeMillis, System.currentTimeMillis());
                }
            }
            // The first call loads the stored time into the shared cache; later calls and
            // isWithinPeriod reuse it.
            if (installTime == UNSET_TIME) {
                installTime = new SpHelper(SP_NAME).getLong(installTimeKey, 0L);
            }
            return isSameDay(installTime, System.currentTimeMillis());
        }
    }

    //安装1天内
    public static boolean isInstalledWithinOneDay() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, NewUserUtil.patchRedirect, true, "cec51585", new Class[0], Boolean.TYPE);
        // Fixed 86,400,000 ms window; isOnline is false, so the device-id fallback in
        // isWithinPeriod can only pass on the window itself.
        return result.isSupport ? ((Boolean) result.result).booleanValue() : isWithinPeriod(24 * 60 * 60 * 1000L, false);
    }

    //安装2天内
    public static boolean isInstalledWithinTwoDays() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, NewUserUtil.patchRedirect, true, "ffed24b0", new Class[0], Boolean.TYPE);
        // 24*60*60*1000 is 86,400,000 and fits in int; multiplying by 2L gives 172,800,000 ms in
        // long.
        return result.isSupport ? ((Boolean) result.result).booleanValue() : isWithinPeriod(24 * 60 * 60 * 1000 * 2L, false);
    }

    //time为指定的特定事件，today是否为这个事件当天
    public static boolean isSameDay(long time, long today) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time), new Long(today)}, null, NewUserUtil.patchRedirect, true, "2a896ea6", new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // Both instants are compared by year, month and day in the default time zone, so 23:59
            // and 00:01 on the next day are different days even though they are two minutes apart.
            Date firstDate = new Date(time);
            Date ntpDate = new Date(today);
            Calendar ntpCalendar = Calendar.getInstance();
            ntpCalendar.setTime(ntpDate);
            Calendar firstCalendar = Calendar.getInstance();
            firstCalendar.setTime(firstDate);
            return ntpCalendar.get(Calendar.YEAR) == firstCalendar.get(Calendar.YEAR) &&
                    ntpCalendar.get(Calendar.MONTH) == firstCalendar.get(Calendar.MONTH) &&
                    ntpCalendar.get(Calendar.DAY_OF_MONTH) == firstCalendar.get(Calendar.DAY_OF_MONTH);
        }
    }


    /**
     * True when install time < now <= install time + duration, so the start is exclusive and the
     * end inclusive. For example, install at 1,000 with duration 500 passes for now values from
     * 1,001 to 1,500.
     */
    public static boolean isWithinPeriod(long duration, boolean isOnline) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(duration), new Byte(isOnline ? (byte) 1 : (byte) 0)}, null, NewUserUtil.patchRedirect, true, "7bb017dc", new Class[]{Long.TYPE, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        } else {
            if (installTime == UNSET_TIME) {
                installTime = new SpHelper(SP_NAME).getLong(installTimeKey, 0L);
            }
            long ntpTime = System.currentTimeMillis();
            if (DYEnvConfig.debug) {
                SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd hh:mm:ss");
                // The "hh" pattern is a 12-hour clock, so this debug log shows no AM/PM.
                Log.d("DYVMDetector", "timeOutRange:Local:" + formatter.format(installTime) + " vs Net:" + formatter.format(ntpTime));
                SharedPreferences preferences = DYEnvConfig.application.getSharedPreferences("DebugSp", Context.MODE_PRIVATE);
                boolean mockSwitch = preferences.getBoolean("key_new_user_mock_switch", false);
                if (mockSwitch) {
                    long mockTimeMillis = preferences.getLong("key_new_user_mock_time_millis", 0L);
                    // The mock time takes the same window test as the real install time below.
                    boolean isWithinRange = mockTimeMillis < ntpTime && (mockTimeMillis + duration) >= ntpTime;
                    return isWithinRange;
                }
            }

            // With no saved install time, installTime is 0, and the window ends at duration ms
            // after the epoch, so realistic durations give false.
            boolean isWithinTimeOutRange = installTime < ntpTime && (installTime + duration) >= ntpTime;

            //安装时间为0且为该特定设备id时，按isOnline或时间范围兜底判断
            if (installTime == 0 && "10000000000000000000000000001511".equals(DYUUIDUtils.getDeviceId())) {
                DYLogSdk.info("NewUser", "sStartTime=0  did没有生成？");
                if (isOnline || isWithinTimeOutRange) {
                    return true;
                }
                return false;
            } else {
                return isWithinTimeOutRange;
            }
        }
    }

    //安装hours小时内
    public static boolean isInstalledWithinHours(int hours, boolean isOnline) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(hours), new Byte(isOnline ? (byte) 1 : (byte) 0)}, null, NewUserUtil.patchRedirect, true, "7018c829", new Class[]{Integer.TYPE, Boolean.TYPE}, Boolean.TYPE);
        // hours*60*60 is computed in int before the 1000L multiply; 48 hours gives 172,800 then
        // 172,800,000 ms.
        return result.isSupport ? ((Boolean) result.result).booleanValue() : isWithinPeriod(hours * 60 * 60 * 1000L, isOnline);
    }


    /**
     * The argument is taken as a count of seconds: "1000" stores 1,000,000 ms, and null or empty
     * stores the current time.
     */
    public static void saveInstallTime(String time) {
        if (PatchProxy.proxy(new Object[]{time}, null, NewUserUtil.patchRedirect, true, "51326213", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (TextUtils.isEmpty(time)) {
            installTime = System.currentTimeMillis();
        } else {
            installTime = DYNumberUtils.parseLong(time) * 1000L;
        }
        // The static cache is updated first, so checks in this process see the new time without
        // rereading preferences.
        new SpHelper(SP_NAME).putLong(installTimeKey, installTime);
    }

    public static void saveInstallVersion() {
        if (PatchProxy.proxy(new Object[0], null, NewUserUtil.patchRedirect, true, "dd095332", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        int versionCode = DYAppUtils.getVersionCode();
        DYKV.getDefault().putInt(installVersionKey, versionCode);
    }

    public static int getInstallVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, NewUserUtil.patchRedirect, true, "c2be4590", new Class[0], Integer.TYPE);
        // Returns 0 when saveInstallVersion has never run.
        return result.isSupport ? ((Integer) result.result).intValue() : DYKV.getDefault().getInt(installVersionKey, 0);
    }
}

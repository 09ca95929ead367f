/*
 * Static getters over Build, system services, procfs and sysfs, with many aliases that return
 * another getter's value. The context-based getters take their context from
 * DYLibUtilsConfig.getContext, so it must be set up before they run. Gated values come from
 * SysInfo.getInfo with a new info object per call, while getWifiName and getBssid check
 * SecureInfoControlMgr themselves. Most failures become "", null, true or 0, but the memory,
 * storage and screen getters do no catching of their own.
 */
package com.evmeto.lib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.evmeto.lib.utils.secure.SecureInfoControlMgr;
import com.evmeto.lib.utils.secure.SysInfo;
import com.evmeto.lib.utils.secure.info.AndroidIdInfo;
import com.evmeto.lib.utils.secure.info.CpuTypeInfo;
import com.evmeto.lib.utils.secure.info.IccidInfo;
import com.evmeto.lib.utils.secure.info.ImeiInfo;
import com.evmeto.lib.utils.secure.info.ImsiInfo;
import com.evmeto.lib.utils.secure.info.IpInfo;
import com.evmeto.lib.utils.secure.info.PhoneNumInfo;
import com.evmeto.lib.utils.secure.info.SensorInfo;
import com.evmeto.lib.utils.secure.info.SimOperatorInfo;
import com.evmeto.lib.utils.secure.info.WifiListInfo;
import com.evmeto.lib.utils.secure.info.WifiMacInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

/**
 * Facts about the device. Identifiers and anything about the user's networks go through the
 * privacy gate (SysInfo with the secure/info classes): they read "" until the user agreed to the
 * privacy terms. Build and screen facts are always readable.
 */
public class DYDeviceUtils {

    /**
     * Every context-based getter here goes through this except getScreenDensity, which takes its
     * own context.
     */
    private static Context ctx() {
        return DYLibUtilsConfig.getContext();
    }

    /**
     * True when SecureInfoControlMgr's secure control is enabled; only the Wi-Fi name and BSSID
     * getters consult it directly.
     */
    private static boolean allowed() {
        return SecureInfoControlMgr.getInstance().isSecureControlEnabled();
    }

    // ---- gated identifiers

    public static String getImei() {
        // Each gated getter hands a new info object to SysInfo.getInfo and returns its string
        // unchanged.
        return SysInfo.getInfo(new ImeiInfo());
    }

    public static String getImsi() {
        return SysInfo.getInfo(new ImsiInfo());
    }

    public static String getIccid() {
        return SysInfo.getInfo(new IccidInfo());
    }

    public static String getDeviceId() {
        return SysInfo.getInfo(new AndroidIdInfo());
    }

    public static String getMacAddress() {
        return SysInfo.getInfo(new WifiMacInfo());
    }

    public static String getPhoneNumber() {
        return SysInfo.getInfo(new PhoneNumInfo());
    }

    public static String getTel() {
        // Alias of getPhoneNumber, as getSensors, getWifiIp, getCpuNum, getMemory, getSysC and
        // getSysL are aliases of the getters they call.
        return getPhoneNumber();
    }

    public static String getOperator() {
        return SysInfo.getInfo(new SimOperatorInfo());
    }

    public static String getWifiList() {
        return SysInfo.getInfo(new WifiListInfo());
    }

    public static String getSensorInfo() {
        return SysInfo.getInfo(new SensorInfo());
    }

    public static String getSensors() {
        return getSensorInfo();
    }

    public static String getIpAddress() {
        return SysInfo.getInfo(new IpInfo());
    }

    public static String getWifiIp() {
        return getIpAddress();
    }

    public static String getCpuModel() {
        return SysInfo.getInfo(new CpuTypeInfo());
    }

    /**
     * The connected Wi-Fi's name, without quotes, or "".
     */
    public static String getWifiName() {
        // A closed gate, no connection info, or a null SSID all give "". The system puts quotes
        // around UTF-8 names; every quote is stripped, so a name that contains quotes loses them
        // too.
        WifiInfo info = allowed() ? getWifiInfo() : null;
        String ssid = info == null ? null : info.getSSID();
        return ssid == null ? "" : ssid.replace("\"", "");
    }

    public static String getBssid() {
        WifiInfo info = allowed() ? getWifiInfo() : null;
        String bssid = info == null ? null : info.getBSSID();
        // A null BSSID, as when not connected, becomes "".
        return bssid == null ? "" : bssid;
    }

    /**
     * The raw connection info; callers outside the secure/info classes use the gated getters.
     */
    public static WifiInfo getWifiInfo() {
        try {
            // Asks the application context for the Wi-Fi service; any exception, including one
            // from a null context, gives null.
            WifiManager wm = (WifiManager) ctx().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressLint("MissingPermission")
    public static boolean isSimAbsent() {
        try {
            TelephonyManager tm = (TelephonyManager) ctx().getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service or any exception counts as no SIM.
            return tm == null || tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT;
        } catch (Exception e) {
            return true;
        }
    }

    // ---- build

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        // Manufacturer and model joined by a single space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceType() {
        return "android";
    }

    public static String getDeviceVersion() {
        return Build.MODEL;
    }

    /**
     * Model and system, "MODEL|Android RELEASE".
     */
    public static String getDeviceInfo() {
        return Build.MODEL + "|Android " + Build.VERSION.RELEASE;
    }

    public static String getSystemName() {
        return "Android";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSystemVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBaseband() {
        // getRadioVersion can return null, for example while the radio is off; that becomes "".
        String radio = Build.getRadioVersion();
        return radio == null ? "" : radio;
    }

    public static String getBand() {
        return getBaseband();
    }

    /**
     * A system property, "" when unset or unreadable.
     */
    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is a hidden class, so it is reached by reflection. Catching
            // Throwable covers its absence, blocked access and any linkage error alike.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString().trim();
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean isInvalidValue(String value) {
        // Null, empty, or "unknown" in any case, such as "UNKNOWN", counts as invalid.
        return TextUtils.isEmpty(value) || "unknown".equalsIgnoreCase(value);
    }

    /**
     * The "Hardware" line of /proc/cpuinfo, or "".
     */
    public static String readCpuHardware() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Only the first line starting with Hardware is used: "Hardware : abc" gives abc,
                // while such a line without a colon gives "" without reading further.
                if (line.startsWith("Hardware")) {
                    int colon = line.indexOf(':');
                    return colon < 0 ? "" : line.substring(colon + 1).trim();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Devices that can't turn the screen to reverse landscape; none are known.
     */
    public static boolean isReverseLandscapeUnsupported() {
        return false;
    }

    // ---- hardware

    public static int getCpuCount() {
        // Counts the processors available to the VM right now, which can be fewer than the
        // device's cores.
        return Runtime.getRuntime().availableProcessors();
    }

    public static int getCpuNum() {
        return getCpuCount();
    }

    /**
     * The first core's highest clock in kHz, or "".
     */
    public static String getCpuFrequency() {
        // Reads only cpu0, so other cores' clocks are never consulted. A missing file, where
        // cpufreq isn't exposed, gives "".
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCpuFreq() {
        return getCpuFrequency();
    }

    /**
     * Total memory in bytes.
     */
    public static long getTotalMemory() {
        ActivityManager am = (ActivityManager) ctx().getSystemService(Context.ACTIVITY_SERVICE);
        // 0 when the activity service is missing.
        if (am == null) {
            return 0L;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    public static long getMemory() {
        return getTotalMemory();
    }

    /**
     * Size of the data partition in bytes, as text.
     */
    public static String getSystemCapacity() {
        // StatFs on the data directory; the total byte count is returned as decimal text.
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(fs.getTotalBytes());
    }

    public static String getSysC() {
        return getSystemCapacity();
    }

    /**
     * Free bytes of the data partition, as text.
     */
    public static String getSystemAvailable() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        // Available bytes are those an app may use, which can be fewer than the free bytes.
        return String.valueOf(fs.getAvailableBytes());
    }

    public static String getSysL() {
        return getSystemAvailable();
    }

    // ---- screen

    private static DisplayMetrics metrics() {
        // Metrics of DYLibUtilsConfig's context, not of a given activity, so resolution and size
        // follow that context's configuration.
        return ctx().getResources().getDisplayMetrics();
    }

    /**
     * "widthxheight" in pixels.
     */
    public static String getResolution() {
        DisplayMetrics dm = metrics();
        // Width comes first in the current orientation, for example 1080x2340 in portrait.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * The screen's diagonal in inches, to one decimal.
     */
    public static double getScreenSize() {
        DisplayMetrics dm = metrics();
        // Each side in inches is pixels over that axis's dpi. For example, 1080x2340 at 400 dpi
        // gives 2.7 and 5.85 inches and a diagonal of 6.44, which times 10, rounded and divided
        // gives 6.4.
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        return Math.round(Math.sqrt(w * w + h * h) * 10) / 10.0;
    }

    public static double getSize() {
        return getScreenSize();
    }

    public static int getScreenDensity(Context context) {
        // densityDpi is the density bucket value, for example 480 for xxhdpi.
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getScri(Activity activity) {
        // Alias of getScreenDensity for an activity.
        return getScreenDensity(activity);
    }
}

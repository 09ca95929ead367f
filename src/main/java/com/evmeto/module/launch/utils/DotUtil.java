/*
 * Builds JSON strings and analytics dot payloads carrying device and channel details. The build
 * methods fill a map with identifiers and with hardware, network and screen values taken from
 * library helpers, then serialize it with fastjson. The report methods send dots through
 * DYPointManager, one of them only once DidInitializer signals that its check finished. Key names
 * come from DeviceInfo or from literals that match its values.
 */
package com.evmeto.module.launch.utils;

import android.Manifest;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.api.launch.callback.OnDidCheckCompleteListener;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.DYIdentifyHelper;
import com.evmeto.lib.utils.DYBluetoothUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.DYWebViewUtils;
import com.evmeto.lib.utils.custom.DYAgentUtils;
import com.evmeto.lib.utils.secure.SysBuild;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;
import com.evmeto.sdk.permission.DYPermissionSdk;

import java.util.HashMap;
import java.util.Map;

public class DotUtil {

    public static PatchRedirect patchRedirect;


    /**
     * Sends the dot with an empty ext payload; the next method does the same under its own id.
     */
    public static void reportDot1102041() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "5c2784d3", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt obj = DotExt.obtain();
        DYPointManager.getInstance().addDot("1102041.2.1", obj);
    }

    public static void reportDot1102042() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "20c8a346", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt obj = DotExt.obtain();
        DYPointManager.getInstance().addDot("1102042.2.1", obj);
    }

    public static String buildDeviceInfoJson() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, "33669cdb", new Class[]{}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Unlike buildEvokeParams, the imei value here is passed on as the helper returns it,
        // without mapping empty to "".
        Map<String, String> map = new HashMap<>();
        map.put("chan_code", DYManifestUtil.getChannelCode());
        map.put("imei", DYDeviceUtils.getImei());
        map.put("oaid", DYIdentifyHelper.getInstance().getOaid());
        // The android_id value comes from the identify helper directly, not from
        // BaseModeIdentifyUtils and its cache.
        map.put(DotUtil.DeviceInfo.ANDROID_ID, DYIdentifyHelper.getInstance().getDeviceId(DYEnvConfig.application));
        map.put("br", SysBuild.getBrand());
        map.put("mod", SysBuild.getModel());
        map.put("os", "android");
        map.put("osv", String.valueOf(Build.VERSION.SDK_INT));
        map.put("res", DYDeviceUtils.getResolution());
        map.put("size", String.valueOf(DYDeviceUtils.getScreenSize()));
        map.put("mac_ac", DYDeviceUtils.getMacAddress());
        // Permission flags are written as "1" or "0"; storage is checked as a whole permission
        // group.
        map.put("rw_access", DYPermissionSdk.hasPermissions(DYEnvConfig.application, new String[]{"android.permission-group.STORAGE"}) ? "1" : "0");
        map.put("phone_access", DYPermissionSdk.hasPermissions(DYEnvConfig.application, new String[]{Manifest.permission.READ_PHONE_STATE}) ? "1" : "0");
        return JSON.toJSONString(map);
    }

    public static String buildEvokeParams(Map<String, String> map, String evokeChan) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{map, evokeChan}, null, patchRedirect, true, "8286a257", new Class[]{Map.class, String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // A null map is replaced with a new one; otherwise the caller's map is filled in place,
        // and any of its entries under these keys are overwritten.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("evoke_chan", evokeChan);
        map.put("chan_code", DYManifestUtil.getChannelCode());
        // A null or empty IMEI is written as "".
        map.put("imei", TextUtils.isEmpty(DYDeviceUtils.getImei()) ? "" : DYDeviceUtils.getImei());
        map.put("oaid", DYIdentifyHelper.getInstance().getOaid());
        map.put(DeviceInfo.ANDROID_ID, DYIdentifyHelper.getInstance().getDeviceId(DYEnvConfig.application));
        map.put("br", SysBuild.getBrand());
        map.put("mod", SysBuild.getModel());
        map.put("os", "android");
        map.put("osv", String.valueOf(Build.VERSION.SDK_INT));
        map.put("res", DYDeviceUtils.getResolution());
        map.put("size", String.valueOf(DYDeviceUtils.getScreenSize()));
        map.put("type", DYActivityManager.getInstance().hasMainActivity() ? "2" : "1");//冷启动1，热启动2
        return JSON.toJSONString(map);
    }

    public static void reportCheckComplete() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "74fe5c6b", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Nothing is sent at this point; the listener builds and sends the dot only when
        // DidInitializer invokes it.
        DidInitializer.addCheckCompleteListener(new OnDidCheckCompleteListener() {
            @Override
            public void onCheckComplete() {
                DotExt obj = DotExt.obtain();
                // The channel id is written under the "_chan_code" key, while the JSON builders
                // put getChannelCode under "chan_code".
                obj.putExt("_chan_code", DYManifestUtil.getChannelId());
                obj.putExt("_oaid", DYIdentifyHelper.getInstance().getOaid());
                obj.putExt("_imei", DYDeviceUtils.getImei());
                obj.putExt("_os", "android");
                obj.putExt("_osv", String.valueOf(Build.VERSION.SDK_INT));
                obj.putExt("_br", SysBuild.getBrand());
                obj.putExt("_mod", SysBuild.getModel());
                DYPointManager.getInstance().addDot("100201E0Y.4.8", obj);
            }
        });
    }

    /**
     * 把设备信息写入打点ext
     */
    public static void attachDeviceExt(DotExt dot) {
        if (PatchProxy.proxy(new Object[]{dot}, null, patchRedirect, true, "8860b50f", new Class[]{DotExt.class}, Void.TYPE).isSupport) {
            return;
        }
        // The application instance is needed only for the screen density value.
        DYBaseApplication context = DYBaseApplication.getInstance();
        // Keys here carry a leading underscore, unlike the DeviceInfo names used by the JSON
        // builders; the model goes under "_model", while reportCheckComplete uses "_mod".
        dot.putExt("_operator", DYDeviceUtils.getOperator());
        dot.putExt("_os", "android");
        dot.putExt("_osv", String.valueOf(Build.VERSION.SDK_INT));
        dot.putExt("_resolu", DYDeviceUtils.getResolution());
        dot.putExt("_scri", "" + DYDeviceUtils.getScreenDensity(context));
        dot.putExt("_size", String.valueOf(DYDeviceUtils.getScreenSize()));
        dot.putExt("_wifi_name", DYDeviceUtils.getWifiName());
        dot.putExt("_br", SysBuild.getBrand());
        dot.putExt("_bssid", DYDeviceUtils.getBssid());
        dot.putExt("_imei", DYDeviceUtils.getImei());
        dot.putExt("_model", SysBuild.getModel());
        dot.putExt("_oaid", DYIdentifyHelper.getInstance().getOaid());
        dot.putExt("_mac_ac", DYDeviceUtils.getMacAddress());
    }

    /**
     * Arguments are read as key and value pairs in order, followed by the device fields.
     */
    public static String buildParamsJson(String... array) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{array}, null, patchRedirect, true, "14bd40e5", new Class[]{String[].class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        Map<String, String> map = new HashMap<>();
        String key = "";
        // Example: ("a","1","b") gives i=1 key "a", then i=2 puts a=1, then i=3 sets key "b" with
        // no value, so "b" is dropped; a repeated key keeps its last value.
        if (array != null && array.length != 0) {
            for (int i = 1; i <= array.length; i++) {
                if (i % 2 == 1) {
                    key = array[i - 1];
                } else {
                    map.put(key, array[i - 1]);
                }
            }
        }


        DYBaseApplication context = DYBaseApplication.getInstance();
        // Device fields are put after the caller's pairs, so a caller key such as "os" is
        // overwritten.
        map.put(DeviceInfo.OS, "android");
        map.put(DeviceInfo.OSV, String.valueOf(Build.VERSION.SDK_INT));//系统版本
        map.put(DeviceInfo.CHAN_CODE, DYManifestUtil.getChannelCode());//渠道id
        map.put(DeviceInfo.BAND, DYDeviceUtils.getBaseband());//基带版本
        map.put(DeviceInfo.WIFI_LIST, DYDeviceUtils.getWifiList());//wifi名列表
        map.put(DeviceInfo.MAC_AC, DYDeviceUtils.getMacAddress());//绑定该phone的无线mac
        map.put(DeviceInfo.IMSI, TextUtils.isEmpty(DYDeviceUtils.getImsi()) ? "" : DYDeviceUtils.getImsi());//获取手机IMSI号
        map.put(DeviceInfo.WIFI_NAME, DYDeviceUtils.getWifiName());//wifi名
        map.put(DeviceInfo.BSSID, DYDeviceUtils.getBssid());
        map.put(DeviceInfo.UA, DYAgentUtils.getUserAgent());//user_agent
        map.put(DeviceInfo.ICCID, TextUtils.isEmpty(DYDeviceUtils.getIccid()) ? "" : DYDeviceUtils.getIccid());//ICCID读取SIM卡的标识
        map.put(DeviceInfo.OPERATOR, DYDeviceUtils.getOperator());//移动运营商
        map.put(DeviceInfo.TEL, DYDeviceUtils.getPhoneNumber());//一些android手机卡上保存了手机号码
        map.put(DeviceInfo.IMEI, TextUtils.isEmpty(DYDeviceUtils.getImei()) ? "" : DYDeviceUtils.getImei());//IMEI设备的唯一标识
        map.put(DeviceInfo.OAID, DYIdentifyHelper.getInstance().getOaid());
        map.put(DeviceInfo.ANDROID_ID, DYIdentifyHelper.getInstance().getDeviceId(DYEnvConfig.application));
        map.put(DeviceInfo.CPU_NUM, String.valueOf(DYDeviceUtils.getCpuCount()));
        map.put(DeviceInfo.MODEL, SysBuild.getModel());//机型
        map.put(DeviceInfo.RESOLU, DYDeviceUtils.getResolution());//分辨率
        map.put(DeviceInfo.CPU_MOD, DYDeviceUtils.getCpuModel());//cpu型号
        // Wall-clock time minus time since boot gives the boot moment in epoch millis: now
        // 1,000,000 with 400,000 since boot yields 600,000.
        map.put(DeviceInfo.BOOT_TIME, "" + (System.currentTimeMillis() - SystemClock.elapsedRealtime()));//开机时间
        map.put(DeviceInfo.MEM, "" + DYDeviceUtils.getTotalMemory());//获取内存总量
        map.put(DeviceInfo.CPU_FREQ, DYDeviceUtils.getCpuFrequency());//cpu频率
        map.put(DeviceInfo.BRAND, SysBuild.getBrand());
        map.put(DeviceInfo.CPU_VEN, Build.HARDWARE);// 硬件名称
        // "0" when no SIM is detected, otherwise "1".
        map.put(DeviceInfo.SIM, DYDeviceUtils.isSimAbsent() ? "0" : "1");
        map.put(DeviceInfo.SYS_C, DYDeviceUtils.getSystemCapacity());// 系统容量
        map.put(DeviceInfo.SYS_L, DYDeviceUtils.getSystemAvailable());// 系统可用容量
        map.put(DeviceInfo.SCRI, "" + DYDeviceUtils.getScreenDensity(context));//屏幕逻辑密度
        map.put(DeviceInfo.SIZE, String.valueOf(DYDeviceUtils.getScreenSize()));//屏幕实际尺寸
        map.put(DeviceInfo.SENSOR, DYDeviceUtils.getSensorInfo());//传感器信息
        map.put(DeviceInfo.WIFIIP, DYDeviceUtils.getWifiIp());
        map.put(DeviceInfo.SYS_TIME, String.valueOf(System.currentTimeMillis()));
        map.put(DeviceInfo.CHANNEL_ID, DYManifestUtil.getChannelId());//渠道id
        map.put(DeviceInfo.BT_NAME, DYBluetoothUtils.getBluetoothName());
        map.put(DeviceInfo.UT, DYWebViewUtils.getWebViewInfo());
        // A failed property read is ignored, leaving cpu_arch out of the map.
        try {
            map.put(DeviceInfo.CPU_ARCH, System.getProperty("os.arch"));
        } catch (Exception ex) {
        }

        return JSON.toJSONString(map);
    }

    /**
     * 设备信息上报的字段名
     */
    public interface DeviceInfo {
        /**
         * Keys used by buildParamsJson; some match literals in buildDeviceInfoJson and
         * buildEvokeParams, such as "mod" and "br".
         */
        String OS = "os";//操作系统
        String OSV = "osv";//系统版本
        String CHAN_CODE = "chan_code";//渠道id
        String BAND = "band";//基带版本
        String WIFI_LIST = "wifi_list";//wifi名列表
        String MAC_AC = "mac_ac";//绑定该phone的无线mac
        String IMSI = "imsi";//获取手机IMSI号
        String WIFI_NAME = "wifi_name";//wifi名
        String BSSID = "bssid";
        String UA = "ua";//user agent
        String ICCID = "iccid";//ICCID读取SIM卡的标识
        String OPERATOR = "operator";//移动运营商
        String TEL = "tel";//一些android手机卡上保存了手机号码
        String IMEI = "imei";//IMEI设备的唯一标识
        String OAID = "oaid";
        String ANDROID_ID = "android_id";
        String CPU_NUM = "cpu_num";//cpu总数量
        String MODEL = "mod";//机型
        String RESOLU = "res";//分辨率
        String CPU_MOD = "cpu_mod";//cpu型号
        String BOOT_TIME = "boot_time";//开机时间
        String MEM = "mem";//获取内存总量
        String CPU_FREQ = "cpu_freq";//cpu频率
        String BRAND = "br";//品牌
        String CPU_VEN = "cpu_ven";// 硬件名称
        String SIM = "sim";// 是否插有sim卡
        String SYS_C = "sys_c";// 系统容量
        String SYS_L = "sys_l";// 系统可用容量
        String SCRI = "scri";//屏幕逻辑密度
        String SIZE = "size";//屏幕实际尺寸
        String SENSOR = "sensor";//传感器信息
        String CPU_ARCH = "cpu_arch";//CPU架构
        String WIFIIP = "wifiip"; //连接wifi时使用的ip
        String SYS_TIME = "sys_time";
        String CHANNEL_ID = "channel_id";
        String BT_NAME = "bt_name";
        String UT = "ut";
    }
}

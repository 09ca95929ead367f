/*
 * Builds the JSON strings that travel with tracking events, from small fixed payloads up to a full
 * device profile. Every static method first passes its arguments to PatchProxy.proxy with the
 * shared patchRedirect and a method-specific key. When the returned result has isSupport set, that
 * result is returned and the body below is skipped. Otherwise the method fills a map of string
 * pairs and serializes it with fastjson. Ext does the same job as a chainable builder over a
 * JSONObject. deviceInfoJson folds batteryLevel and cpuArch into one large profile.
 */
package com.evmeto.sdk.dot;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.DYIdentifyHelper;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.custom.DYAgentUtils;
import com.evmeto.lib.utils.secure.SysBuild;

import java.util.HashMap;
import java.util.Map;

public class DYDotUtils {
    /**
     * Every static method here hands this redirect to PatchProxy.proxy; the nested Ext class keeps
     * its own.
     */
    public static PatchRedirect patchRedirect;

    public static String mapToJson(Map<String,String> params) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params}, null, patchRedirect, true, "374aa452", new Class[]{Map.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // A null map gives the empty string, but an empty map still serializes to "{}";
        // mapToJsonOrEmpty differs from this method only in that case.
        return params == null ? "" : JSON.toJSONString(params);
    }

    public static String mapToJsonOrEmpty(Map params) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params}, null, patchRedirect, true, "6447f53b", new Class[]{Map.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Null and empty maps both give "", so callers can test the result with isEmpty. A map
        // holding "a"→"1" gives {"a":"1"}.
        return (params == null || params.size() == 0) ? "" : JSON.toJSONString(params);
    }

    public static String messageTypeJson() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "08110acb", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // The fixed payload {"v_type":"mes"} is rebuilt on each call; messageEmJson adds an "em"
        // field to the same type.
        Map<String,String> params = new HashMap<String,String>();
        params.put("v_type", "mes");
        String json = JSON.toJSONString(params);
        return json;
    }

    public static String voiceTypeJson() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "1e06a261", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // The fixed payload {"v_type":"voice"}; voiceEmJson is the same plus an "em" field.
        Map<String,String> params = new HashMap<String,String>();
        params.put("v_type", "voice");
        String json = JSON.toJSONString(params);
        return json;
    }

    public static String pairsToJson(String... extra) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{extra}, null, patchRedirect, true, "b06f8052", new Class[]{String[].class}, String.class);

        if (result.isSupport) {
            return (String) result.result;
        }
        // No pairs at all gives "" rather than "{}".
        if (extra == null || extra.length == 0) {
            return "";
        }
        String key = "";
        Map<String, String> params = new HashMap<String, String>();
        // Walks the varargs 1-based: odd positions are keys and even positions are values.
        // ("a","1","b","2") gives {"a":"1","b":"2"}. A trailing key with no value, as in
        // ("a","1","b"), is dropped, and a repeated key keeps its last value.
        for (int i = 1; i <= extra.length; i++) {
            if (i % 2 == 1) {
                key = extra[i - 1];
            } else {
                params.put(key, extra[i - 1]);
            }
        }
        String json = JSON.toJSONString(params);
        return json;
    }

    public static String voiceEmJson(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "9507dec2", new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        Map<String,String> params = new HashMap<String,String>();
        params.put("v_type", "voice");
        // str is stored as given; fastjson by default leaves map entries with null values out of
        // its output, so a null str yields only v_type.
        params.put("em", str);
        String json = JSON.toJSONString(params);
        return json;
    }

    public static String sTypeJson(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "3bbbedcc", new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        Map<String,String> params = new HashMap<String,String>();
        // A null str likewise disappears from the output, leaving "{}".
        params.put("s_type", str);
        String json = JSON.toJSONString(params);
        return json;
    }

    public static String emailTypeJson() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "8d33464f", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        Map<String,String> params = new HashMap<String,String>();
        // A fixed payload with the same key as the message and voice variants, so a receiver can
        // tell the three apart by v_type alone.
        params.put("v_type", "email");
        String json = JSON.toJSONString(params);
        return json;
    }

    public static String messageEmJson(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "47cf23cb", new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        Map<String,String> params = new HashMap<String,String>();
        params.put("v_type", "mes");
        // Same shape as voiceEmJson, with "mes" as the type.
        params.put("em", str);
        String json = JSON.toJSONString(params);
        return json;
    }

    public static String retryJson(int msgRetry, boolean bg) {
        // The boolean reaches the proxy boxed as a Byte, 1 for true and 0 for false, while
        // Boolean.TYPE stands in the signature array.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(msgRetry), Byte.valueOf(bg ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "9c4a32be", new Class[]{Integer.TYPE, Boolean.TYPE}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        Map<String,String> params = new HashMap<String,String>();
        // The count is written as text under the key "rety". bg false gives type "1" and true
        // gives "2", so retryJson(3, true) yields rety "3" and type "2".
        params.put("rety", msgRetry + "");
        params.put("type", (!bg ? 1 : 2) + "");
        String json = JSON.toJSONString(params);
        return json;
    }

    public static float batteryLevel(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "b1d66058", new Class[]{Context.class}, Float.TYPE);
        // Registering a null receiver for the sticky battery-changed broadcast returns its last
        // Intent without subscribing. The "level" extra, or 0 when it is absent, is divided by
        // 100, so a level of 57 gives 0.57.
        return proxy.isSupport ? ((Float) proxy.result).floatValue() : ((float) context.getApplicationContext().registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED")).getIntExtra("level", 0)) / 100.0f;
    }

    public static String cpuArch() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "031a6b93", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Starts as "" so that an exception thrown by getProperty still yields "". When the
        // property is simply absent, getProperty returns null and that null is returned.
        String cpu = "";
        try {
            cpu = System.getProperty("os.arch");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpu;
    }

    // 	当 type = 1，表示前台 2，表示后台
    public static String typeJson(boolean isBackground) {
        // Uses the same foreground/background mapping as retryJson: true gives "2" and false gives
        // "1".
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Byte.valueOf(isBackground ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "7ec4eea5", new Class[]{Boolean.TYPE}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        Map<String,String> params = new HashMap<String,String>();
        params.put("type", (isBackground ? 2 : 1) + "");
        String json = JSON.toJSONString(params);
        return json;
    }

    // type = 1，表示前台 2，表示后台；msg为消息状态，1.表示消息已读，0表示消息未读
    public static String typeMsgJson(int msgReaded, boolean isBackground) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(msgReaded), Byte.valueOf(isBackground ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "0b739b0d", new Class[]{Integer.TYPE, Boolean.TYPE}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        Map<String,String> params = new HashMap<String,String>();
        params.put("type", (!isBackground ? 1 : 2) + "");
        // msgReaded goes in unchanged as text, so any int passes through, not only 0 and 1.
        params.put("msg", msgReaded + "");
        String json = JSON.toJSONString(params);
        return json;
    }

    /**
     * Chainable builder: new Ext().addParam("a","1").addParam("b","2").toString() gives
     * {"a":"1","b":"2"}. Each instance owns its JSONObject, and a repeated key overwrites the
     * earlier value.
     */
    public static class Ext {
        public static PatchRedirect patchRedirect;
        public JSONObject params = new JSONObject();

        public Ext addParam(String key, String value) {
            // Instance methods pass this and false to the proxy, where the static helpers pass
            // null and true.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, "06835647", new Class[]{String.class, String.class}, Ext.class);
            if (proxy.isSupport) {
                return (Ext) proxy.result;
            }
            params.put(key, value);
            return this;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "76f53f71", new Class[0], String.class);
            if (proxy.isSupport) {
                return (String) proxy.result;
            }
            return params.toJSONString();
        }
    }

    public static String deviceInfoJson(Context activity, String... extra) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, extra}, null, patchRedirect, true, "a950968d", new Class[]{Context.class, String[].class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        Map<String,String> params = new HashMap<String,String>();
        // Caller pairs go in first, using the same odd-key, even-value rule as pairsToJson. The
        // device fields below are put afterwards, so an extra pair whose key matches one of them,
        // such as "os", is overwritten.
        if (extra != null && extra.length != 0) {
            String key = "";
            for (int i = 1; i <= extra.length; i++) {
                if (i % 2 == 1) {
                    key = extra[i - 1];
                } else {
                    params.put(key, extra[i - 1]);
                }
            }
        }

        params.put("os", "android");
        params.put("osv", Build.VERSION.SDK_INT + "");
        params.put("chan_code", DYManifestUtil.getChannel());
        params.put("band", DYDeviceUtils.getBand());
        params.put("wifi_list", DYDeviceUtils.getWifiList());
        params.put("mac_ac", DYDeviceUtils.getMacAddress());
        // A null or empty IMSI becomes "", so the key is always present; the getter is called
        // twice.
        params.put("imsi", TextUtils.isEmpty(DYDeviceUtils.getImsi()) ? "" : DYDeviceUtils.getImsi());
        params.put("wifi_name", DYDeviceUtils.getWifiName());
        params.put("bssid", DYDeviceUtils.getBssid());
        params.put("ua", DYAgentUtils.getUserAgent());
        params.put("iccid", TextUtils.isEmpty(DYDeviceUtils.getIccid()) ? "" : DYDeviceUtils.getIccid());
        params.put("operator", DYDeviceUtils.getOperator());
        params.put("tel", DYDeviceUtils.getTel());
        params.put("imei", TextUtils.isEmpty(DYDeviceUtils.getImei()) ? "" : DYDeviceUtils.getImei());
        // 补充检测 oaid
        params.put("oaid", DYIdentifyHelper.getInstance().getOaid());
        params.put("android_id", DYIdentifyHelper.getInstance().getDeviceId(activity));
        params.put("cpu_num", DYDeviceUtils.getCpuNum() + "");
        params.put("mod", SysBuild.getModel());
        params.put("res", DYDeviceUtils.getResolution());
        params.put("cpu_mod", DYDeviceUtils.getCpuModel());
        // Wall-clock time minus the time since boot estimates the boot instant in epoch
        // milliseconds. With a clock reading of 10,000,000 and 4,000 ms since boot, it records
        // "9996000".
        params.put("boot_time", (System.currentTimeMillis() - SystemClock.elapsedRealtime()) + "");
        params.put("mem", DYDeviceUtils.getMemory() + "");
        params.put("cpu_freq", DYDeviceUtils.getCpuFreq());
        params.put("br", SysBuild.getBrand());
        params.put("cpu_ven", Build.HARDWARE);
        // "0" when no SIM is reported, otherwise "1".
        params.put("sim", DYDeviceUtils.isSimAbsent() ? "0" : "1");
        params.put("sys_c", DYDeviceUtils.getSysC());
        params.put("sys_l", DYDeviceUtils.getSysL());
        params.put("scri", DYDeviceUtils.getScreenDensity(activity) + "");
        params.put("size", DYDeviceUtils.getSize()+"");
        params.put("sensor", DYDeviceUtils.getSensors());
        params.put("wifiip", DYDeviceUtils.getWifiIp());
        // The clock is read again here, separately from the boot_time computation, so the two
        // readings can differ slightly.
        params.put("sys_time", System.currentTimeMillis()+"");
        // Float text such as "0.57", taken from batteryLevel with the same context.
        params.put("battery",batteryLevel(activity)+"");
        params.put("cpu_arch",cpuArch());
        String json = JSON.toJSONString(params);
        return json;
    }

    public static String dotJson(String id,String uid,String sessionKey,String sessionId,String jurl,String rid,String vid,String lvl,String ltag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{id, uid, sessionKey, sessionId, jurl, rid, vid, lvl, ltag}, null, patchRedirect, true, "ea2eecb7", new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Each argument lands under a fixed key. The keys filled from rid, vid and lvl get a
        // default when their argument is null or empty: "" for the first and "0" for the other
        // two. The remaining arguments, nulls included, are put as given.
        Map<String,String> params = new HashMap<String,String>();
        params.put("s_type", id);
        params.put("bid", uid);
        params.put("booth_id", sessionKey);
        params.put("ruleset_id", sessionId);
        params.put("con_id", jurl);
        params.put("jurl", TextUtils.isEmpty(rid) ? "" : rid);
        params.put("rid", TextUtils.isEmpty(vid) ? "0" : vid);
        params.put("vid", TextUtils.isEmpty(lvl) ? "0" : lvl);
        params.put("ctid", ltag);
        String json = JSON.toJSONString(params);
        return json;
    }
}

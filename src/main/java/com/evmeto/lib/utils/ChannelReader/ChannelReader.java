/*
 * Reads the channel information built into an APK. The APK path comes from the app's own
 * ApplicationInfo. If that is empty, it comes from the first installed non-system app whose source
 * path contains a pattern. PayloadReader pulls a payload block out of that file under a fixed id.
 * The block is decoded as UTF-8 JSON and flattened into a string map. Its "channel" entry becomes
 * the channel and the remaining entries become extras. A missing file, absent payload, malformed
 * JSON or empty channel gives defaultChannelInfo instead. Each method first offers the call to
 * PatchProxy and returns its result when isSupport is true.
 */
package com.evmeto.lib.utils.ChannelReader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.secure.AppPackageUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: apk渠道包读取
 */
public final class ChannelReader {

    public static final String MARKET_KEY = "market";
    public static final String CHANNEL_ID_KEY = "channelId";
    public static final String CHANNEL_KEY = "channel";
    /**
     * Read once when this class is initialised, so later changes to the source field are not seen
     * here.
     */
    public static final String DEFAULT_CHANNEL_ID = DYManifestUtil.defaultChannelId;
    public static PatchRedirect patchRedirect;

    /**
     * 从 指定 File 读取返回渠道
     *
     * @param apkFilePath
     * @return
     */
    public static ChannelInfo readChannel(File apkFilePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{apkFilePath}, null, patchRedirect, true, "25633b5e", new Class[]{File.class}, ChannelInfo.class);
        if (result.isSupport) {
            return (ChannelInfo) result.result;
        }
        // A null map covers both an APK without the payload block and payload text that failed to
        // parse as JSON.
        Map<String, String> map = readChannelMap(apkFilePath);
        if (map == null)
            return defaultChannelInfo();
        String marketChannel = map.get(CHANNEL_KEY);
        // The "channel" key is removed so extras hold only the other keys. For example,
        // {"channel":"abc","channelId":"7"} gives channel "abc" and extras {channelId=7}. This
        // works only because readChannelMap returns a mutable HashMap.
        map.remove(CHANNEL_KEY);
        // An empty or missing channel falls back to the default, and any extras that were read are
        // dropped.
        if (TextUtils.isEmpty(marketChannel))
            return defaultChannelInfo();
        return new ChannelInfo(marketChannel, map);
    }

    /**
     * 备用方案,没有拿到 源包路径
     *
     * @param context
     * @return
     */
    public static String findApkPath(Context context, String pattern) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, pattern}, null, patchRedirect, true, "c06abe3b", new Class[]{Context.class, String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Returns the publicSourceDir of the first non-system app in list order whose path
        // contains pattern. It returns an empty string, never null, when the list is null or
        // nothing matches.
        List<ApplicationInfo> packages = AppPackageUtil.getInstalledApplications(context);
        String res = "";
        if (packages == null) {
            return res;
        }
        for (ApplicationInfo applicationInfo : packages) {
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && applicationInfo.publicSourceDir.contains(pattern)) {
                res = applicationInfo.publicSourceDir;
                break;
            }
        }
        return res;
    }

    public static String readPayloadString(File apkFilePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{apkFilePath}, null, patchRedirect, true, "c72b5a94", new Class[]{File.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // The raw payload bytes stored under this fixed id, or null when the APK has none.
        byte[] bytes = PayloadReader.readPayload(apkFilePath, 1903654775);
        String json = null;
        if (bytes != null) {
            try {
                // UTF-8 is a charset every Java runtime must support, so the catch is not expected
                // to run. If it did, json would stay null.
                json = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return json;
    }


    public static Map<String, String> readChannelMap(File apkFilePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{apkFilePath}, null, patchRedirect, true, "c13bab62", new Class[]{File.class}, Map.class);
        if (result.isSupport) {
            return (Map) result.result;
        }
        try {
            String json = readPayloadString(apkFilePath);
            if (json == null)
                return null;
            JSONObject content = new JSONObject(json);
            Iterator<?> iterator = content.keys();
            // A mutable HashMap, because readChannel removes the "channel" key from the returned
            // map.
            Map<String, String> extras = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                // Any JSONException, whether from malformed text or from a value getString
                // rejects, discards the whole map and makes this method return null.
                String value = content.getString(key);
                extras.put(key, value);
            }
            return extras;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 打包时 添加的channel信息读取功能
     *
     * @param path
     * @return ChannelInfo
     */
    public static ChannelInfo readChannelFromPath(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, "84fb86e8", new Class[]{String.class}, ChannelInfo.class);
        if (result.isSupport) {
            return (ChannelInfo) result.result;
        }
        // From readChannelInfo the path is never null, because findApkPath returns "" rather than
        // null. An empty path names no existing file, so it takes the default branch.
        File file = new File(path);
        if (file.exists()) {
            return readChannel(file);
        } else return defaultChannelInfo();
    }

    /**
     * @param context 上下文
     */
    public static ChannelInfo readChannelInfo(Context context, String pattern) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, pattern}, null, patchRedirect, true, "d99f30ab", new Class[]{Context.class, String.class}, ChannelInfo.class);
        if (result.isSupport) {
            return (ChannelInfo) result.result;
        }
        // Uses the app's own source path first. Installed apps are scanned only when that path is
        // null or empty.
        String path = getApkPath(context);
        if (TextUtils.isEmpty(path)) {
            path = findApkPath(context, pattern);
        }
        return readChannelFromPath(path);
    }

    @Nullable
    public static String getApkPath(@NonNull Context ctx) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx}, null, patchRedirect, true, "fdd2c1c5", new Class[]{Context.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        try {
            // Any Throwable here is swallowed and gives null, which sends readChannelInfo to the
            // findApkPath fallback.
            ApplicationInfo info = ctx.getApplicationInfo();
            if (info == null) {
                return null;
            }
            return info.publicSourceDir;
        } catch (Throwable ignored) {
        }
        return null;
    }

    // 默认渠道信息
    public static ChannelInfo defaultChannelInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "b56ae17c", new Class[0], ChannelInfo.class);
        if (result.isSupport) {
            return (ChannelInfo) result.result;
        }
        // The default uses the literal "market" (the MARKET_KEY value) as the channel, with extras
        // {channelId=DEFAULT_CHANNEL_ID}. A new map is built on each call, so callers may change
        // it without affecting later defaults.
        Map<String, String> channelId = new HashMap<>();
        channelId.put(CHANNEL_ID_KEY, DEFAULT_CHANNEL_ID);
        return new ChannelInfo(MARKET_KEY, channelId);
    }
}

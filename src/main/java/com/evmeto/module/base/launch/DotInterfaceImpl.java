/*
 * Supplies the dot SDK, through DotInterface, with session, device, network and server-time
 * values, the upload endpoints and the encrypted payloads it sends. Endpoints come from DYHostAPI
 * hosts or from h1Url and dhUrl, which setUid fills from a JSON routing map. setUid also rebuilds
 * h1Keys, the event ids that getFailedDots returns. Dot lists are serialized with fastjson and
 * encrypted through MakeUrlClient with the app auth key, and an empty list becomes an empty
 * string. Extras are kept across restarts by round-tripping JSON through an SpHelper store.
 */
package com.evmeto.module.base.launch;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.module.base.config.IDotInit;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.sdk.dot.Dot;
import com.evmeto.sdk.dot.DotInterface;
import com.evmeto.sdk.dot.IDotClassTypeTag;
import com.evmeto.sdk.dot.player.PlayerDot;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.NetGlobalParams;
import com.evmeto.sdk.net.OkHttpClientProvider;
import com.evmeto.sdk.net.bean.SdkNetParameterBean;
import com.evmeto.sdk.net.utils.DYEncryptionUtil;
import com.orhanobut.logger.MasterLog;

import douyu.tv.air.secret.SecretUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

import tv.douyu.misc.helper.SpHelper;

public class DotInterfaceImpl implements DotInterface {
    /**
     * Every method that consults PatchProxy returns the proxied result when isSupport is set.
     * getAppKey, getNetType, getFailedDots, getUserId, saveFailedDots and setPageCode do not
     * consult it.
     */
    public static PatchRedirect patchRedirect;
    public static final String TAG = "DotInterfaceImpl";

    /**
     * Read by isDebug and putParam. putParam checks it for null, but isDebug calls it directly, so
     * it must be non-null before isDebug runs.
     */
    public final IDotInit dotInit;
    public final Application application;
    /**
     * Name of the SpHelper store that getExtras and setExtras share, under the single key
     * app_exit_dot_save.
     */
    public static final String APP_EXIT_SP_FILE = "file_app_exit_dot_save";
    /**
     * Event ids routed to h1. Both setUid and saveFailedDots replace the whole list, and it stays
     * null until one of them runs.
     */
    public List<String> h1Keys;
    /**
     * Set by the h1 entry of setUid or by setPageCode, whichever ran last. When empty, getOperator
     * falls back to getOsVersion.
     */
    public String h1Url;
    /**
     * Set only by the dh entry of setUid. When empty, getOsVersion uses
     * DYHostAPI.dotCounterDeliverHost.
     */
    public String dhUrl;

    public DotInterfaceImpl(Application application, IDotInit iDotInit) {
        this.application = application;
        this.dotInit = iDotInit;
    }

    @Override
    public String getSessionId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5fe08869", new Class[0],
                String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Returns the uid when logged in, otherwise the literal "0", so all logged-out sessions
        // share one id.
        return UserBox.getUserInfoApi().isLogin() ? UserBox.getUserInfoApi().getUid() : "0";
    }

    @Override
    public String getConfig(String contentJson) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentJson}, this, patchRedirect, false, "374fd41a",
                new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Only the exact string "[]" becomes an empty string without encryption. Any other
        // content, including "" or null, goes to MakeUrlClient.encrypt with the key from
        // SecretUtil.getAuthKey.
        String download = "[]".equals(contentJson) ? "" : MakeUrlClient.getInstance().encrypt(application, contentJson, SecretUtil.getAuthKey(DYEnvConfig.application));
        return download;
    }

    @Override
    public String getChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3bae56aa", new Class[0],
                String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Prefixes the version name with v; for example, 7.2.0 gives v7.2.0.
        return "v" + DYAppUtils.getVersionName();
    }

    @Override
    public long getStartTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9a538838", new Class[0], long.class);
        if (result.isSupport) {
            return (Long) result.result;
        }
        // Server time in seconds, multiplied to milliseconds, so it has only whole-second
        // precision. For example, 1234 seconds becomes 1234000.
        return DYNetTime.getServerTimeSeconds() * 1000L;
    }

    @Override
    public String getAppKey() {
        return NetGlobalParams.appKey;
    }

    @Override
    public OkHttpClient getHttpClient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "49a6e9af", new Class[0],
                OkHttpClient.class);
        if (result.isSupport) {
            return (OkHttpClient) result.result;
        }
        return OkHttpClientProvider.instance.getClient();
    }

    @Override
    public HashMap<Integer, Object> getExtras() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5714290e", new Class[0],
                HashMap.class);
        if (result.isSupport) {
            return (HashMap<Integer, Object>) result.result;
        }
        // Reads the JSON written by setExtras. The result is null when nothing is stored, and also
        // when parsing fails, because the exception is swallowed.
        SpHelper spHelper = new SpHelper(APP_EXIT_SP_FILE);
        String json = spHelper.getString("app_exit_dot_save");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        HashMap<Integer, Object> resultMap = null;
        try {
            resultMap = JSON.parseObject(json, HashMap.class);
        } catch (Exception e) {
        }
        return resultMap;
    }

    @Override
    public String getDeviceId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "03744986", new Class[0],
                String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return DYUUIDUtils.getUuid();
    }

    @Override
    public String getNetType() {
        return DYHostAPI.vodStreamUrl;
    }

    /**
     * 获得需要上传到H1的事件Id
     */
    @Override
    public List<String> getFailedDots() {
        return h1Keys;
    }

    @Override
    public String getUserId() {
        return DYHostAPI.uactUrl;
    }

    @Override
    public String getRoomId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "dfc994b7", new Class[0],
                String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return DYNetUtils.getNetworkTypeName();
    }

    @Override
    public String getVersionName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3d227928", new Class[0],
                String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Returns the nickname for logged-in users. Logged-out users get the device UUID, the same
        // value getDeviceId returns.
        return UserBox.getUserInfoApi().isLogin() ? UserBox.getUserInfoApi().getNickName() : DYUUIDUtils.getUuid();
    }

    @Override
    public String getOsVersion() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "1d6913f5", new Class[0],
                String.class);
        if (patchResult.isSupport) {
            return (String) patchResult.result;
        }
        // Builds an upload URL. Without dhUrl it appends "fish2?client_sys=android" to
        // dotCounterDeliverHost. With dhUrl it appends "?client_sys=android", for example
        // "<dh>?client_sys=android".
        String result = TextUtils.isEmpty(dhUrl) ? DYHostAPI.dotCounterDeliverHost + buildParamUrl("fish2?", null) : dhUrl + buildParamUrl("?", null);
        return result;
    }

    @Override
    public String getOperator() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7b14be5e", new Class[0],
                String.class);
        if (patchResult.isSupport) {
            return (String) patchResult.result;
        }
        // Uses h1Url when it is set. Otherwise it returns exactly the getOsVersion URL, so both
        // uploads then go to the dh or default deliver endpoint.
        String result = TextUtils.isEmpty(h1Url) ? getOsVersion() : h1Url + buildParamUrl("?", null);
        return result;
    }

    @Override
    public String getMacAddress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "44c0b22a", new Class[0],
                String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Passing null to buildParamUrl adds only client_sys=android, so this URL always carries
        // exactly that one query parameter.
        return DYHostAPI.apmPerformUrl + buildParamUrl("?", null);
    }

    @Override
    public long getLastSaveTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0925631c", new Class[0], long.class);
        if (result.isSupport) {
            return (Long) result.result;
        }
        // Unlike getStartTime, this returns raw server seconds, not milliseconds.
        return DYNetTime.getServerTimeSeconds();
    }

    @Override
    public String getSessionKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3b4f5667", new Class[0],
                String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return DYEncryptionUtil.getEncryptionKey();
    }

    @Override
    public String getSdkVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e28c81d0", new Class[0],
                String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Same pattern as the other endpoints: the host plus "?client_sys=android".
        return DYHostAPI.ucpUrl + buildParamUrl("?", null);
    }

    @Override
    public boolean isLoggedIn() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9895a2fc", new Class[0],
                boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // True only while the top activity implements IDotPlayerTag. Having no top activity counts
        // as false.
        Activity topActivity = DYActivityManager.getInstance().getTopActivity();
        if (topActivity == null) {
            return false;
        }
        return topActivity instanceof IDotClassTypeTag.IDotPlayerTag;
    }

    @Override
    public String dotsToJson(List<Dot> result) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "46cd5b97",
                new Class[]{List.class}, String.class);
        if (patchResult.isSupport) {
            return (String) patchResult.result;
        }
        String json = JSON.toJSONString(result);
        // An empty list serializes to "[]" and short-circuits to "", so an empty batch is never
        // sent to encrypt.
        String download = "[]".equals(json) ? "" : MakeUrlClient.getInstance().encrypt(application, json, SecretUtil.getAuthKey(DYEnvConfig.application));
        return download;
    }

    @Override
    public String playerDotsToJson(List<PlayerDot> result) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "daeaf569",
                new Class[]{List.class}, String.class);
        if (patchResult.isSupport) {
            return (String) patchResult.result;
        }
        String json = JSON.toJSONString(result);
        // Same as dotsToJson, except that a non-empty batch is first logged in plain text under
        // the tag dy_video_dot, before encryption.
        if ("[]".equals(json)) {
            return "";
        }
        MasterLog.debug("dy_video_dot", json);
        String download = MakeUrlClient.getInstance().encrypt(application, json, SecretUtil.getAuthKey(DYEnvConfig.application));
        return download;
    }

    @Override
    public void saveFailedDots(List<String> h1Keys) {
        // Stores the caller's list object itself, not a copy, so later changes to that list show
        // through getFailedDots.
        this.h1Keys = h1Keys;
    }

    @Override
    public boolean isDebug() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4a62e213", new Class[0],
                boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Debug mode is whatever dotInit.isEnabled reports; there is no fallback when dotInit is
        // null.
        return dotInit.isEnabled();
    }

    @Override
    public void setExtras(HashMap<Integer, Object> extras) {
        if (PatchProxy.proxy(new Object[]{extras}, this, patchRedirect, false, "12bd4354", new Class[]{HashMap.class}, void.class).isSupport) {
            return;
        }
        // A null map is ignored, and the previously saved JSON stays in place. Serialization and
        // write failures are swallowed, so the stored value may be stale.
        if (extras == null) return;
        try {
            final String json = JSON.toJSONString(extras);
            SpHelper spHelper = new SpHelper(APP_EXIT_SP_FILE);
            spHelper.putString("app_exit_dot_save", json);
        } catch (Exception e) {
        }
    }

    @Override
    public void setPageCode(String pageCode) {
        // Overwrites h1Url directly. It wins over the h1 entry of an earlier setUid, and a later
        // setUid containing an h1 key replaces it again.
        h1Url = pageCode;
    }

    @Override
    public void putParam(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, "64f02135", new Class[]{String.class, String.class},
                void.class).isSupport) {
            return;
        }
        // Logs the pair using key as the log tag, then forwards it to dotInit.onDotEvent.
        // Forwarding is skipped when dotInit is null.
        MasterLog.debug(key, value);
        if (dotInit != null) {
            dotInit.onDotEvent(key, value);
        }
    }

    @Override
    public void setUid(String uid) {
        if (PatchProxy.proxy(new Object[]{uid}, this, patchRedirect, false, "99a22e1c", new Class[]{String.class}, void.class).isSupport) {
            return;
        }
        try {
            // The argument is parsed as a JSON object of string pairs. For example,
            // {"e1":"h1","h1":"A","dh":"B"} gives h1Keys [e1], h1Url A and dhUrl B. If parsing
            // throws, none of the fields change.
            HashMap<String, String> stringStringHashMap = JSON.parseObject(uid, HashMap.class);
            if (stringStringHashMap != null) {
                // h1Keys is rebuilt from scratch for each parsed map. h1Url and dhUrl keep their
                // old values when the new map lacks an h1 or dh key.
                h1Keys = new ArrayList<>();
                Set<Map.Entry<String, String>> entrySet = stringStringHashMap.entrySet();

                for (Map.Entry<String, String> stringStringEntry : entrySet) {
                    String key = stringStringEntry.getKey();
                    String value = stringStringEntry.getValue();
                    if (TextUtils.equals("h1", value)) {
                        h1Keys.add(key);
                    }
                    if (TextUtils.equals("h1", key)) {
                        h1Url = value;
                    }
                    if (TextUtils.equals("dh", key)) {
                        dhUrl = value;
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Appends each key=value& pair in list order and always ends with client_sys=android. Keys and
     * values are appended as given, without encoding. For example, "?" with pairs a=1 and b=2
     * gives "?a=1&b=2&client_sys=android", and a null or empty list gives "?client_sys=android".
     */
    public static String buildParamUrl(String url, List<SdkNetParameterBean> map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, map}, null, patchRedirect, true, "e11b943a", new Class[]{String.class, List.class},
                String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        StringBuffer stringBuffer = new StringBuffer(url);
        if (map != null && !map.isEmpty()) {
            for (int i = 0; i < map.size(); i++) {
                stringBuffer.append(map.get(i).key);
                stringBuffer.append("=");
                stringBuffer.append(map.get(i).value);
                stringBuffer.append("&");
            }
        }
        stringBuffer.append("client_sys=android");
        return stringBuffer.toString();
    }
}

/*
 * Lists what a host must supply to the dot layer. This covers device and app identity, network and
 * session state, and login and user data. It also covers config lookups, JSON serialization of Dot
 * and PlayerDot lists, storage for dots that failed, and the OkHttp client.
 */
package com.evmeto.sdk.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.dot.player.PlayerDot;

import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * @Description dot 支持的外部实现接口
 */
public interface DotInterface {

    PatchRedirect patchRedirect = null;

    /**
     * A fixed key string; like every interface field, it is implicitly public static final.
     */
    public static final String exitSaveKey = "app_exit_dot_save";

    public String getDeviceId();

    public String getSdkVersion();

    public String getOsVersion();

    public String getVersionName();

    public String getChannel();

    public String getNetType();

    public String getOperator();

    public String getAppKey();

    public long getLastSaveTime();

    public List<String> getFailedDots();

    public void saveFailedDots(List<String> list);

    public OkHttpClient getHttpClient();

    public String getSessionId();

    public boolean isLoggedIn();

    public String getUserId();

    public String getSessionKey();

    public void setPageCode(String pc);

    public String getRoomId();

    public long getStartTime();

    public String getConfig(String key);

    public boolean isDebug();

    public String dotsToJson(List<Dot> dots);

    public String playerDotsToJson(List<PlayerDot> dots);

    public void putParam(String key, String value);

    /**
     * Extras are keyed by Integer, and their values can be of any type.
     */
    public void setExtras(HashMap<Integer, Object> extras);

    public HashMap<Integer, Object> getExtras();

    public String getMacAddress();

    public void setUid(String uid);
}

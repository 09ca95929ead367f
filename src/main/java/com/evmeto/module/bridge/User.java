/*
 * Exposes account operations to a bridge: each static handler takes a Context, a params map and a
 * callback, reads state from UserBox or MBridgeProviderUtils, and answers through the callback.
 * Some handlers also return the same value to the caller. Login and logout subscriptions live in
 * two static maps keyed by eventId. The single sUser instance is registered with the default
 * EventBus when either kind of subscription is made, and is unregistered only once both maps are
 * empty. Its event methods then fire every stored callback with a null result.
 */
package com.evmeto.module.bridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.api.user.event.LoginSuccesMsgEvent;
import com.evmeto.api.user.event.LogoutMsgEvent;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.bridge.BridgeHandler;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.bridge.utils.BindPhoneProcess;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class User extends BridgeHandler {

    // 登录/登出回调共用的 EventBus 订阅者
    public static User sUser = new User();
    /**
     * A callback stays here until the matching off handler removes its eventId, so it fires on
     * every later login or logout, not just the next one.
     */
    public static Map<String, DYBridgeCallback> loginCallbacks = new HashMap<>();
    public static Map<String, DYBridgeCallback> logoutCallbacks = new HashMap<>();

    /**
     * The event's contents are ignored: every stored login callback gets a bare success, in map
     * order.
     */
    public void onEventMainThread(LoginSuccesMsgEvent msgEvent) {
        for (DYBridgeCallback callback : loginCallbacks.values()) {
            callback.onSuccess(null);
        }
    }

    public void onEventMainThread(LogoutMsgEvent msgEvent) {
        for (DYBridgeCallback callback : logoutCallbacks.values()) {
            callback.onSuccess(null);
        }
    }

    /**
     * The same token is both sent to the callback and returned, so callers can use either path.
     */
    public static String getLongToken(Context context, Map params, DYBridgeCallback callback) {
        MasterLog.info("getLongToken");
        String longToken = MBridgeProviderUtils.getLongToken();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("longToken", longToken);
        callback.onSuccess(jsonObject);
        return longToken;
    }

    public static String getToken(Context context, Map params, DYBridgeCallback callback) {
        MasterLog.info("getToken");
        String token = UserBox.getUserInfoApi().getToken();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);
        // The token is sent whether or not the user is logged in. The message is empty when logged
        // in and "not login" otherwise, so callers must check the message rather than the result
        // alone.
        callback.onSuccessWithMsg(jsonObject, UserBox.getUserInfoApi().isLogin() ? "" : "not login");
        return token;
    }

    public static String getUserInfo(final Context context, Map params, final DYBridgeCallback callback) {
        MasterLog.info("getUserInfo");
        // The nickname from UserBox is written under "username", replacing any value already
        // stored under that key.
        JSONObject userJson = MBridgeProviderUtils.getUserInfo();
        //加一个名称
        userJson.put("username", UserBox.getUserInfoApi().getNickName());
        callback.onSuccess(userJson);
        return userJson.toJSONString();
    }

    public static boolean isLogin(Context context, Map params, DYBridgeCallback callback) {
        MasterLog.info("isLogin");
        boolean isLogin = UserBox.getUserInfoApi().isLogin();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isLogin", isLogin);
        callback.onSuccess(jsonObject);
        return isLogin;
    }

    public static void logout(Context context, Map params, DYBridgeCallback callback) {
        MasterLog.info("logout");
        // The context must be an Activity, or this cast throws. The callback is handed on, so the
        // logout result is reported from MBridgeProviderUtils.
        MBridgeProviderUtils.logout((Activity) context, callback);
    }

    public static void onLoginSuccess(Context context, Map params, DYBridgeCallback callback) {
        MasterLog.info("onLoginSuccess");
        // Registration happens before eventId is checked. A call with an empty id therefore still
        // subscribes sUser, yet stores no callback and never answers the caller.
        if (!EventBus.getDefault().isRegistered(sUser)) {
            EventBus.getDefault().register(sUser);
        }
        String eventId = (String) params.get("eventId");
        if (TextUtils.isEmpty(eventId)) {
            MasterLog.verbose("event id is null...");
            return;
        }
        // Removing first and then putting means a repeated eventId replaces the earlier callback
        // instead of adding a second one.
        loginCallbacks.remove(eventId);
        loginCallbacks.put(eventId, callback);
    }

    public static void offLoginSuccess(Context context, Map params, DYBridgeCallback callback) {
        MasterLog.info("offLoginSuccess");
        String eventId = (String) params.get("eventId");
        if (TextUtils.isEmpty(eventId)) {
            MasterLog.verbose("event id is null...");
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "id");
            return;
        }
        loginCallbacks.remove(eventId);
        // sUser serves both maps, so it is unregistered only when neither map still holds a
        // callback.
        if (loginCallbacks.isEmpty() && logoutCallbacks.isEmpty() && EventBus.getDefault().isRegistered(sUser)){
            EventBus.getDefault().unregister(sUser);
        }
        callback.onSuccess(null);
    }

    public static void onLogoutSuccess(Context context, Map params, DYBridgeCallback callback) {
        if (!EventBus.getDefault().isRegistered(sUser)) {
            EventBus.getDefault().register(sUser);
        }
        String eventId = (String) params.get("eventId");
        if (TextUtils.isEmpty(eventId)) {
            MasterLog.verbose("event id is null...");
            return;
        }
        logoutCallbacks.remove(eventId);
        logoutCallbacks.put(eventId, callback);
    }

    public static void offLogoutSuccess(Context context, Map params, DYBridgeCallback callback) {
        String eventId = (String) params.get("eventId");
        if (TextUtils.isEmpty(eventId)) {
            MasterLog.verbose("event id is null...");
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "id");
            return;
        }
        logoutCallbacks.remove(eventId);
        if (logoutCallbacks.isEmpty() && loginCallbacks.isEmpty() && EventBus.getDefault().isRegistered(sUser)){
            EventBus.getDefault().unregister(sUser);
        }
        callback.onSuccess(null);
    }

    public static void updateUserInfo(Context context, Map params, DYBridgeCallback callback) {
        MasterLog.info("updateUserInfo");
        if (DYEnvConfig.debug) {
            MasterLog.debug("User", "updateUserInfo:" + params);
        }
        // The nested "userInfo" map is forwarded as found, and success is reported as soon as the
        // update call returns.
        Map userInfo = (Map) params.get("userInfo");
        MBridgeProviderUtils.updateUserInfo(userInfo);
        callback.onSuccess(null);
    }

    public static void refreshUserInfo(Context context, Map params, DYBridgeCallback callback) {
        MasterLog.info("refreshUserInfo");
        // The callback is handed on, so the refreshed result is reported by MBridgeProviderUtils.
        MBridgeProviderUtils.refreshUserInfo(callback);
    }

    public static void checkPhoneProcess(Context context, Map params, DYBridgeCallback callback) {
        MasterLog.info("checkPhoneProcess");
        // BindPhoneProcess takes the callback and decides when and how to answer.
        new BindPhoneProcess(context, params, callback).process();
    }
}

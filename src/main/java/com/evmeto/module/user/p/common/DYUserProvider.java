/*
 * Exposes the user module's account data and account screens to other modules through one routed
 * provider object. Nearly every method first asks PatchProxy.proxy whether a replacement handles
 * the call, and otherwise falls back to a short local body. Most of these bodies read or write
 * values held by the UserInfoManger singleton, call UserInfoUtils or TokenManager, or start an
 * account activity with a fixed type number or intent extras. The larger flows are openRuleDialog,
 * which logs out through the server and then clears local state; registerUserInfoUpdate, which
 * fetches and saves the profile; authorize, which requests an OAuth code; and modifyNickName,
 * which runs a GeeTest check. Shared state is limited to the lazily created multiAccountBiz and
 * the FaceAuthManager singleton, which several methods start, end, flag and query.
 */
package com.evmeto.module.user.p.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.api.user.bean.Location;
import com.evmeto.api.user.callback.AuthorCallBack;
import com.evmeto.api.user.callback.MobileBindDialogListener;
import com.evmeto.api.user.callback.ModifyNickNameGeeTestSubscriber;
import com.evmeto.api.user.callback.OnVerifyCallback;
import com.evmeto.api.user.callback.UpdateUserInfoCallback;
import com.evmeto.api.user.callback.UserInfoRefreshCallback;
import com.evmeto.api.user.event.LogoutMsgEvent;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.sdk.verification.geetest.GeeTest3Manager;
import com.evmeto.sdk.verification.geetest.model.GeeTest3SecondValidateBean;
import com.evmeto.sdk.verification.geetest.model.NicknameVerifyInfoBean;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.SwitchUtil;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.base.user.UserInfoApi;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.common.bean.UserBean;
import com.evmeto.module.user.p.common.bean.UserLevel;
import com.evmeto.module.user.p.common.utils.TokenManager;
import com.evmeto.module.user.p.common.utils.UserInfoUtils;
import com.evmeto.module.user.p.login.aboutlogin.LoginActivity;
import com.evmeto.module.user.p.login.aboutlogin.LoginManager;
import com.evmeto.module.user.p.login.aboutlogin.controller.ThirdLoginProcessor;
import com.evmeto.module.user.p.login.changemobile.ChangeMobileActivity;
import com.evmeto.module.user.p.login.common.IntentKeys;
import com.evmeto.module.user.p.login.common.MUserAPIHelper;
import com.evmeto.module.user.p.login.common.MUserApi;
import com.evmeto.module.user.p.login.common.MUserNetApi;
import com.evmeto.module.user.p.login.common.UserInfoRefresher;
import com.evmeto.module.user.p.login.faceauth.FaceAuthManager;
import com.evmeto.module.user.p.login.identitycardbind.activity.IdentityCardActivity;
import com.evmeto.module.user.p.login.login2.LoginMainActivity;
import com.evmeto.module.user.p.login.login2.NewLoginActivity;
import com.evmeto.module.user.p.login.login2.remember.RememberLoginCase;
import com.evmeto.module.user.p.login.login2.remember.RememberLogoutBean;
import com.evmeto.module.user.p.login.mobilebind.MobileBindActivity;
import com.evmeto.module.user.p.login.multiaccount.MultiAccountBizContract;
import com.evmeto.module.user.p.login.multiaccount.MultiAccountFuncSwitch;
import com.evmeto.module.user.p.login.multiaccount.MultiAccountManager;
import com.evmeto.module.user.p.login.rn.MUserReactPackage;
import com.evmeto.module.user.p.login.rn.activity.DYRNFaceAuthActivity;
import com.evmeto.module.user.p.login.rn.activity.RNUserInfoActivity;
import com.evmeto.module.user.p.login.safety.SafetyDialogUtil;
import com.evmeto.module.user.p.login.socialauth.bean.AuthorizeBean;
import com.evmeto.sdk.dot.PointManager;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.net.callback.APISubscriber2;
import com.evmeto.sdk.net.utils.DYEncryptionUtil;
import com.evmeto.sdk.rn.common.DYRnViewType;
import com.evmeto.sdk.user.SHARE_PREF_KEYS;
import com.evmeto.sdk.user.UserInfoManger;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import tv.douyu.lib.ui.dialog.CMDialog;
import tv.douyu.misc.helper.SpHelper;

/**
 * Router-registered implementation of IModuleUserProvider and UserInfoApi. Implementing
 * SHARE_PREF_KEYS and IntentKeys brings their constants into scope. Many getters return a value
 * stored under a preference key other than the one the getter name suggests, so each getter's
 * comment names the key it actually reads.
 */
@Route
public class DYUserProvider implements IModuleUserProvider, UserInfoApi, SHARE_PREF_KEYS, IntentKeys {

    /**
     * Hook passed to the PatchProxy.proxy call at the top of most methods, together with a method
     * key, the argument array and the parameter and return types. When the returned
     * PatchProxyResult has isSupport set, the local body is skipped, and a non-void method casts
     * and returns proxyResult.result instead.
     */
    public static PatchRedirect patchRedirect;
    public static final String WEB_PAGE_KEY = "webPage";
    public static final String REQUEST_CODE_KEY = "requestCode";

    /**
     * Multi-account helper created lazily, either by isInTouchArea or by the remember step of
     * openRuleDialog when account switching is on. openRuleDialog dismisses it at the end only if
     * it already exists, so the field can stay null for the whole life of the provider.
     */
    public MultiAccountBizContract multiAccountBiz;

    /**
     * Maps the third-party platform recorded under "key_login_share_media" to a SHARE_MEDIA value
     * and only writes a verbose log line about it. No authorization is revoked and nothing is
     * stored.
     */
    private void logLogoutShareMedia(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "6ca6bd54", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            String key = "key_login_share_media";
            String loginMedia = new SpHelper().getString(key);
            // An empty or missing stored value skips the lookup entirely. A value matching none of
            // the QQ, WEIXIN or WEIBO php codes leaves shareMedia null.
            if (!TextUtils.isEmpty(loginMedia)) {
                SHARE_MEDIA shareMedia = null;
                if (ThirdLoginProcessor.ThirdParty.QQ.getPhpCode().equals(loginMedia)) {
                    shareMedia = SHARE_MEDIA.QQ;
                } else if (ThirdLoginProcessor.ThirdParty.WEIXIN.getPhpCode().equals(loginMedia)) {
                    shareMedia = SHARE_MEDIA.WEIXIN;
                } else if (ThirdLoginProcessor.ThirdParty.WEIBO.getPhpCode().equals(loginMedia)) {
                    shareMedia = SHARE_MEDIA.SINA;
                }

                // Only a recognised platform produces the log line. For example, a stored value
                // equal to the WEIBO php code is logged as SHARE_MEDIA.SINA.
                if (shareMedia != null) {
                    MasterLog.verbose("帐号退出登录逻辑优化", "账号退出登录不清除授权，当前退出的是" + shareMedia.toString());
                }
            }
        }
    }

    /**
     * Returns the session id kept by UserInfoManger.
     */
    @Override
    public String getSessionId() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c9b72bfd", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getSessionId();
        }
    }

    /**
     * Returns UserInfoManger.isLoginVerified.
     */
    @Override
    public boolean isLoginVerified() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "357e47bf", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().isLoginVerified();
        }
    }

    /**
     * Answers from UserInfoManger.isPhoneVerified. isMobileBound and isRealNameVerified read the
     * same flag, so the three agree unless one of them is patched on its own.
     */
    @Override
    public boolean isBindMobile() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "41689efd", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().isPhoneVerified();
        }
    }

    /**
     * Builds a new ArrayMap holding a single entry, "token", set to the current token key. Callers
     * get their own map each time, so changing it does not alter stored state. isLogin treats a
     * null or empty token key as logged out.
     */
    @Override
    public Map<String, String> getLoginHeaders() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "162213f8", paramTypes, Map.class);
        if (proxyResult.isSupport) {
            return (Map) proxyResult.result;
        } else {
            Map<String, String> headers = new ArrayMap<>();
            headers.put("token", UserInfoManger.getInstance().getTokenKey());
            return headers;
        }
    }

    /**
     * Returns the string preference stored under "ident_status"; getRegion exports the same
     * preference under the key "ident_status".
     */
    @Override
    public String getDeviceId() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f78a2696", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getStringPref("ident_status");
        }
    }

    /**
     * Writes "1" into the "has_room" string preference and touches nothing else. The stored
     * profile stays in place.
     */
    @Override
    public void clearUserInfo() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        boolean isStatic = false;
        String methodKey = "8931764d";
        Class[] paramTypes = new Class[0];
        Class returnType = Void.TYPE;
        Object[] args = new Object[0];
        if (!PatchProxy.proxy(args, this, patchRedirect, isStatic, methodKey, paramTypes, returnType).isSupport) {
            UserInfoManger.getInstance().putStringPref("has_room", "1");
        }
    }

    /**
     * Returns the cookie string kept by UserInfoManger.
     */
    @Override
    public String getCookie() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "19c27d6d", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getCookie();
        }
    }

    /**
     * Returns UserInfoManger.getIdent, which getRegion also exports under "ident".
     */
    @Override
    public String getPhoneNumber() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5b626565", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getIdent();
        }
    }

    /**
     * Reads the integer preference "lever". getRegion exports the same preference as "score".
     */
    @Override
    public int getLevel() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3c6f8ec0", paramTypes, Integer.TYPE);
        if (proxyResult.isSupport) {
            return (Integer) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getIntPref("lever");
        }
    }

    /**
     * Sets the ready flag to false before UserInfoUtils.clearUserInfo removes the stored user
     * info. logout performs the same clear but does not change the ready flag.
     */
    @Override
    public void refreshToken() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        boolean isStatic = false;
        String methodKey = "3ecec4f0";
        Class[] paramTypes = new Class[0];
        Class returnType = Void.TYPE;
        Object[] args = new Object[0];
        if (!PatchProxy.proxy(args, this, patchRedirect, isStatic, methodKey, paramTypes, returnType).isSupport) {
            UserInfoManger.getInstance().setReady(false);
            UserInfoUtils.clearUserInfo();
        }
    }

    /**
     * Serialises a snapshot of the stored profile into one JSON string with fastjson. Each value
     * is read at call time, so two calls can differ if preferences change in between.
     */
    @Override
    public String getRegion() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "42361a3b", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            // 67 is only the initial capacity of the HashMap and does not limit entries. The code
            // below puts at most 39 distinct keys.
            Map map = new HashMap(67);
            UserInfoManger uim = UserInfoManger.getInstance();
            // Four keys are filled through this provider's own getters, so patching one of those
            // getters also changes the exported value. "username" comes from getSignature, "email"
            // from getAuthUrl, "qq" from getWeiboId and "mobile_phone" from getWechatId
            // (getMobilePhone).
            map.put("uid", this.getUid());
            map.put("username", this.getSignature());
            map.put("nickname", this.getNickName());
            map.put("email", this.getAuthUrl());
            map.put("qq", this.getWeiboId());
            map.put("mobile_phone", this.getWechatId());
            map.put("is_foreign_tel", uim.getStringPref("is_foreign_tel"));
            map.put("phone_status", uim.getStringPref("phone_status"));
            map.put("email_status", uim.getStringPref("email_status"));
            map.put("avatar_big", uim.getAvatar());
            map.put("avatar_middle", uim.getAvatarMiddle());
            // "has_room" and "is_own_room" are both read from the same "has_room" preference.
            map.put("has_room", uim.getStringPref("has_room"));
            map.put("is_own_room", uim.getStringPref("has_room"));
            map.put("location", UserInfoUtils.getLocation());
            map.put("sex", uim.getSex());
            map.put("birthday", uim.getBirthday());
            map.put("is_reg_by_third", uim.getStringPref("is_reg_by_third"));
            map.put("place", uim.getUserPlace());
            map.put("signature", uim.getSignature());
            map.put("gold1", uim.getStringPref("gold1"));
            // getIntPref results such as "lever" and "uer_live_is_vertical" are boxed integers, so
            // fastjson writes them as JSON numbers. Most other values are strings.
            map.put("score", uim.getIntPref("lever"));
            map.put("follow", uim.getFollow());
            map.put("gold", uim.getGold());
            map.put("ident", uim.getIdent());
            map.put("ident_status", uim.getStringPref("ident_status"));
            map.put("is_noble", uim.getStringPref("user_is_noble"));
            map.put("trial", uim.getStringPref("user_is_noble_prop"));
            map.put("noble_lv", uim.getStringPref("noble_level"));
            map.put("room_id", uim.getLiveRoomId());
            map.put("is_vertical", uim.getIntPref("uer_live_is_vertical"));
            map.put("vertical_src", uim.getVerticalSrc());
            map.put("encUid", uim.getEncryptedUid());
            map.put("lastlogin", uim.getLastLogin());
            map.put("levelScore", uim.getLevelScore());
            // "userlevel" is added only when the stored user-level text is non-empty. That text is
            // parsed into a UserLevel and nested as a JSON object. Text that fastjson cannot parse
            // makes parseObject throw out of getRegion, because nothing here catches it.
            if (!TextUtils.isEmpty(uim.getUserLevel())) {
                map.put("userlevel", JSON.parseObject(uim.getUserLevel(), UserLevel.class));
            }
            map.put("fishFoods", UserInfoManger.getInstance().getFishFoods());
            map.put("school", UserInfoManger.getInstance().getSchool());
            // "hasBc" is the boolean preference that isAnonymous also returns, so it appears as a
            // JSON true or false.
            map.put("hasBc", UserInfoManger.getInstance().getBooleanPref("hasBc"));
            map.put("identCheckStatus", UserInfoManger.getInstance().getIdentCheckStatus());

            return JSON.toJSONString(map);
        }
    }

    /**
     * Returns UserInfoManger.isNoble.
     */
    @Override
    public boolean isVip() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b51184d9", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().isNoble();
        }
    }

    /**
     * Ends any face-authentication session through FaceAuthManager. setBridgeCallback is the call
     * that starts one.
     */
    @Override
    public void resetUserState() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        boolean isStatic = false;
        String methodKey = "9f7c88c7";
        Class[] paramTypes = new Class[0];
        Class returnType = Void.TYPE;
        Object[] args = new Object[0];
        if (!PatchProxy.proxy(args, this, patchRedirect, isStatic, methodKey, paramTypes, returnType).isSupport) {
            FaceAuthManager.getInstance().endFaceAuth();
        }
    }

    /**
     * Reads the "username" string preference. getUserName reads the same key but skips the patch
     * hook.
     */
    @Override
    public String getSignature() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "54a33748", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getStringPref("username");
        }
    }

    /**
     * Returns the encrypted uid, which getRegion exports as "encUid".
     */
    @Override
    public String getUserType() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "407a17d4", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getEncryptedUid();
        }
    }

    /**
     * Returns UserInfoUtils.getLocation, the same object getRegion places under "location".
     */
    @Override
    public Location getLocation() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "15b50663", paramTypes, Location.class);
        if (proxyResult.isSupport) {
            return (Location) proxyResult.result;
        } else {
            return UserInfoUtils.getLocation();
        }
    }

    /**
     * Clears stored user info only. Unlike openRuleDialog, it sends no server logout, posts no
     * LogoutMsgEvent and leaves the ready flag that refreshToken resets.
     */
    @Override
    public void logout() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        boolean isStatic = false;
        String methodKey = "70affa1c";
        Class[] paramTypes = new Class[0];
        Class returnType = Void.TYPE;
        Object[] args = new Object[0];
        if (!PatchProxy.proxy(args, this, patchRedirect, isStatic, methodKey, paramTypes, returnType).isSupport) {
            UserInfoUtils.clearUserInfo();
        }
    }

    /**
     * Reads the "user_is_noble" string preference, which getRegion exports as "is_noble".
     */
    @Override
    public String getBirthday() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "471eb3f3", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getStringPref("user_is_noble");
        }
    }

    /**
     * Returns UserInfoManger.isNewUser.
     */
    @Override
    public boolean isNewUser() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ac050383", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().isNewUser();
        }
    }

    /**
     * Reads the "email" string preference; getRegion exports this result under "email".
     */
    @Override
    public String getAuthUrl() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2c9cf76f", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getStringPref("email");
        }
    }

    /**
     * Only reads; nothing is saved. It looks up the boolean stored under flag in the config
     * preferences, passing value as the default argument, and returns what that lookup gives.
     */
    @Override
    public boolean saveFlag(String flag, boolean value) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{String.class, Boolean.TYPE};
        // Booleans go into the proxy argument array as a Byte of 1 or 0 while the type list
        // declares Boolean.TYPE. Every boolean parameter handed to PatchProxy in this class uses
        // this encoding.
        Object[] args = new Object[]{flag, new Byte(value ? (byte) 1 : (byte) 0)};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, patchRedirect, false, "1937301e", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getConfigPrefs().getBoolean(flag, value);
        }
    }

    /**
     * Returns the token key, the same value as getToken and the "token" header built by
     * getLoginHeaders.
     */
    @Override
    public String getAppKey() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7862eafa", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getTokenKey();
        }
    }

    /**
     * Starts a token refresh with mode 2 and the long token read from preferences. The callback is
     * null, so the caller gets no result. reloadUserInfo uses mode 1 with getLongToken instead.
     * Each call builds a new TokenManager.
     */
    @Override
    public void syncUserData() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        boolean isStatic = false;
        String methodKey = "a078c36d";
        Class[] paramTypes = new Class[0];
        Class returnType = Void.TYPE;
        Object[] args = new Object[0];
        if (!PatchProxy.proxy(args, this, patchRedirect, isStatic, methodKey, paramTypes, returnType).isSupport) {
            new TokenManager().refreshToken(2, UserInfoManger.getInstance().getLongTokenFromPrefs(), (TokenManager.CheckTokenCallback) null);
        }
    }

    /**
     * Opens IdentityCardActivity from the given activity.
     */
    @Override
    public void openRealNameAuth(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "175c0b86", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            IdentityCardActivity.start(activity);
        }
    }

    /**
     * Reads the "follow" string preference. getRegion's "follow" entry comes from getFollow
     * instead.
     */
    @Override
    public String getChannelId() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5afd78cf", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getStringPref("follow");
        }
    }

    /**
     * Looks up one value by key through UserInfoManger.getCookieValue.
     */
    @Override
    public String getCookieValue(String key) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{String.class};
        Object[] args = new Object[]{key};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, patchRedirect, false, "ed75ceb3", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getCookieValue(key);
        }
    }

    /**
     * Returns UserInfoManger.getDeviceToken.
     */
    @Override
    public String getDeviceToken() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "71bdaec9", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getDeviceToken();
        }
    }

    /**
     * Refreshes the token with mode 1 and UserInfoManger.getLongToken, on a new TokenManager and
     * without a callback. Compare syncUserData, which uses mode 2 and the preference-stored long
     * token.
     */
    @Override
    public void reloadUserInfo() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        boolean isStatic = false;
        String methodKey = "f77930ca";
        Class[] paramTypes = new Class[0];
        Class returnType = Void.TYPE;
        Object[] args = new Object[0];
        if (!PatchProxy.proxy(args, this, patchRedirect, isStatic, methodKey, paramTypes, returnType).isSupport) {
            new TokenManager().refreshToken(1, UserInfoManger.getInstance().getLongToken(), (TokenManager.CheckTokenCallback) null);
        }
    }

    /**
     * Reads the "identCheckStatus" string preference. getRegion exports getIdentCheckStatus under
     * that same key.
     */
    @Override
    public String getEmail() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3b96a9d6", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getStringPref("identCheckStatus");
        }
    }

    /**
     * Returns UserInfoManger.getAvatar. getAuthCode returns the same value, and getRegion exports
     * it as "avatar_big".
     */
    @Override
    public String getAvatar() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "35f2dc1b", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getAvatar();
        }
    }

    /**
     * Returns the in-memory long token. syncUserData reads getLongTokenFromPrefs instead.
     */
    @Override
    public String getLongToken() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7f810216", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getLongToken();
        }
    }

    /**
     * Returns the stored nickname; getRegion exports this result as "nickname".
     */
    @Override
    public String getNickName() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "aa19fc89", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getNickname();
        }
    }

    /**
     * Returns the stored uid. openRuleDialog reads it through UserBox before clearing, so its
     * callbacks keep the uid of the logged-out account.
     */
    @Override
    public String getUid() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "80bdb523", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getUid();
        }
    }

    /**
     * Hands the module name to UserInfoManger.markVisited.
     */
    @Override
    public void markVisited(String module) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{String.class};
        Object[] args = new Object[]{module};
        if (!PatchProxy.proxy(args, this, patchRedirect, false, "25a83ffc", paramTypes, Void.TYPE).isSupport) {
            UserInfoManger.getInstance().markVisited(module);
        }
    }

    /**
     * Returns the boolean preference "hasBc".
     */
    @Override
    public boolean isAnonymous() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c905329d", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getBooleanPref("hasBc");
        }
    }

    /**
     * Hands the name to UserInfoManger.removeFlag.
     */
    @Override
    public void removeFlag(String name) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{String.class};
        Object[] args = new Object[]{name};
        if (!PatchProxy.proxy(args, this, patchRedirect, false, "d39c15f3", paramTypes, Void.TYPE).isSupport) {
            UserInfoManger.getInstance().removeFlag(name);
        }
    }

    /**
     * Returns UserInfoManger.isTokenExpired.
     */
    @Override
    public boolean isTokenExpired() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3c71c116", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().isTokenExpired();
        }
    }

    /**
     * Reads the "biz_type" string preference, the same value authorize sends in its request.
     */
    @Override
    public String getOpenId() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "bf3ee708", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getStringPref("biz_type");
        }
    }

    /**
     * Returns UserInfoManger.isGuest.
     */
    @Override
    public boolean isGuest() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "02c1eb4e", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().isGuest();
        }
    }

    /**
     * Returns UserInfoManger.getSex, which getRegion exports as "sex".
     */
    @Override
    public String getGender() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0767e936", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getSex();
        }
    }

    /**
     * Returns UserInfoManger.isAccountBound.
     */
    @Override
    public boolean isAccountBound() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "802fd5d7", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().isAccountBound();
        }
    }

    /**
     * Opens MobileBindActivity through its start2 entry point.
     */
    @Override
    public void openVerifyPage(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "5fc4a8bc", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            MobileBindActivity.start2(activity);
        }
    }

    /**
     * Same phone-verified flag as isBindMobile.
     */
    @Override
    public boolean isMobileBound() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "cd649c02", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().isPhoneVerified();
        }
    }

    /**
     * Reads the phone-verified flag and writes it to the info log on every unpatched call before
     * returning it.
     */
    @Override
    public boolean isRealNameVerified() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3b62dcbb", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        } else {
            boolean isBind = UserInfoManger.getInstance().isPhoneVerified();
            DYLogSdk.info("isBindMobile", "UserInfoManger#isBindMobile = " + isBind);
            return isBind;
        }
    }

    /**
     * Returns UserInfoManger.getLiveRoomId, which getRegion exports as "room_id".
     */
    @Override
    public String getBindMobile() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b36fb71c", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getLiveRoomId();
        }
    }

    /**
     * Returns the raw user-level text, the same string getRegion parses into "userlevel".
     */
    @Override
    public String getCountryCode() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0300f2dc", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getUserLevel();
        }
    }

    /**
     * Reads the "short_token" string preference.
     */
    @Override
    public String getUserBizId() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4988cbd6", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getStringPref("short_token");
        }
    }

    /**
     * Reads the "qq" string preference; getRegion exports this result under "qq".
     */
    @Override
    public String getWeiboId() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9d16628b", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getStringPref("qq");
        }
    }

    /**
     * Runs a TokenManager.checkToken with mode 1, no callback and the server time in seconds as a
     * decimal string (server seconds 1234 are sent as "1234"), and returns its boolean result.
     */
    @Override
    public boolean isFirstLaunch() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6ca59ae5", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        } else {
            return new TokenManager().checkToken(1, DYNetTime.getServerTimeSeconds() + "", (TokenManager.CheckTokenCallback) null);
        }
    }

    /**
     * Reads the "noble_level" string preference, which getRegion exports as "noble_lv".
     */
    @Override
    public String getQqId() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9b646b91", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getStringPref("noble_level");
        }
    }

    /**
     * Returns UserInfoManger.getMobilePhone; getRegion exports this result as "mobile_phone".
     */
    @Override
    public String getWechatId() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fdc2acd0", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getMobilePhone();
        }
    }

    /**
     * Returns UserInfoManger.getAlipayId.
     */
    @Override
    public String getAlipayId() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2563069d", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getAlipayId();
        }
    }

    /**
     * Reads the "yu_ci" string preference.
     */
    @Override
    public String getAccountType() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3fd1fce4", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getStringPref("yu_ci");
        }
    }

    /**
     * Returns the avatar URL, the same value as getAvatar.
     */
    @Override
    public String getAuthCode() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "883038f6", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getAvatar();
        }
    }

    /**
     * Reads the "gold1" string preference, which getRegion also exports as "gold1".
     */
    @Override
    public String getUserPortrait() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fa5e164c", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getStringPref("gold1");
        }
    }

    /**
     * Reads the "long_token_id" string preference.
     */
    @Override
    public String getNickSuffix() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "02b93f63", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getStringPref("long_token_id");
        }
    }

    /**
     * Not routed through PatchProxy. Returns true only when the token key is non-null and
     * non-empty, because TextUtils.isEmpty is true for both null and "".
     */
    @Override
    public boolean isLogin() {
        return !TextUtils.isEmpty(UserInfoManger.getInstance().getTokenKey());
    }

    /**
     * Not routed through PatchProxy. Reads the same "username" key as getSignature.
     */
    @Override
    public String getUserName() {
        return UserInfoManger.getInstance().getStringPref("username");
    }

    /**
     * Returns FaceAuthManager's in-progress flag, the flag that setPrivacyMode writes.
     */
    @Override
    public boolean isSilentLogin() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a9bcb3ed", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        } else {
            return FaceAuthManager.getInstance().isAuthInProgress();
        }
    }

    /**
     * Not routed through PatchProxy. Returns the MobileBindActivity class.
     */
    @Override
    public Class getLoginActivityClass() {
        return MobileBindActivity.class;
    }

    /**
     * Returns UserInfoManger.isOldLogin.
     */
    @Override
    public boolean isOldLogin() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f6ca55f9", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().isOldLogin();
        }
    }

    /**
     * Starts the login flow with an empty uid and from, login type 0 and silent login off.
     */
    @Override
    public void openSettings(@NonNull Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "58136425", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            startLoginFlow(activity, "", "", 0, false);
        }
    }

    /**
     * Passes uid to UserInfoUtils.saveUserInfoFromJson. The argument is treated as the text that
     * method takes, not as a key to delete.
     */
    @Override
    public void removeCachedUser(String uid) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{String.class};
        Object[] args = new Object[]{uid};
        if (!PatchProxy.proxy(args, this, patchRedirect, false, "d98693f2", paramTypes, Void.TYPE).isSupport) {
            UserInfoUtils.saveUserInfoFromJson(uid);
        }
    }

    /**
     * Opens MobileBindActivity with "fromActivityName" set to the caller's fully qualified class
     * name.
     */
    @Override
    public void openProfile(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "3fd42059", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            Intent intent = new Intent(activity, MobileBindActivity.class);
            intent.putExtra("fromActivityName", activity.getClass().getName());
            activity.startActivity(intent);
        }
    }

    /**
     * Opens MobileBindActivity. An Activity context starts it directly. Any other context starts
     * it through DYEnvConfig.application with an extra flag, so the passed context is not used for
     * that start.
     */
    @Override
    public void initUserSdk(Context context) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{Context.class};
        Object[] args = new Object[]{context};
        if (!PatchProxy.proxy(args, this, patchRedirect, false, "ed2dd405", paramTypes, Void.TYPE).isSupport) {
            Intent intent = new Intent(context, MobileBindActivity.class);
            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                // setFlags replaces the intent's flag set instead of adding to it. On this path
                // the intent carries only this one flag.
                intent.setFlags(268435456);
                DYEnvConfig.application.startActivity(intent);
            }
        }
    }

    /**
     * Hands the number to UserInfoManger.isInBlackList and returns its answer.
     */
    @Override
    public boolean isInBlackList(String cellNo) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{String.class};
        Object[] args = new Object[]{cellNo};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, patchRedirect, false, "5134da67", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().isInBlackList(cellNo);
        }
    }

    /**
     * Hands the name to UserInfoManger.saveLastUser.
     */
    @Override
    public void saveLastUser(String name) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{String.class};
        Object[] args = new Object[]{name};
        if (!PatchProxy.proxy(args, this, patchRedirect, false, "8be5ec8a", paramTypes, Void.TYPE).isSupport) {
            UserInfoManger.getInstance().saveLastUser(name);
        }
    }

    /**
     * Hands the name to UserInfoManger.saveUserName.
     */
    @Override
    public void saveUserName(String name) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{String.class};
        Object[] args = new Object[]{name};
        if (!PatchProxy.proxy(args, this, patchRedirect, false, "1f0a49f8", paramTypes, Void.TYPE).isSupport) {
            UserInfoManger.getInstance().saveUserName(name);
        }
    }

    /**
     * Same token check as isFirstLaunch, with mode 1 and the server seconds as a string, but the
     * caller's callback is forwarded. The returned boolean is whatever TokenManager.checkToken
     * returns synchronously.
     */
    @Override
    public boolean checkToken(IModuleUserProvider.ProviderCheckTokenCallback callback) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{ProviderCheckTokenCallback.class};
        Object[] args = new Object[]{callback};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, patchRedirect, false, "77cb8fff", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        } else {
            return (new TokenManager()).checkToken(1, DYNetTime.getServerTimeSeconds() + "", callback);
        }
    }

    /**
     * Starts the login flow with the given uid as the from-activity name, an empty from, type 0
     * and silent login off.
     */
    @Override
    public void openUserPage(Activity activity, String uid) {
        if (!PatchProxy.proxy(new Object[]{activity, uid}, this, patchRedirect, false, "b75fafe0", new Class[]{Activity.class, String.class}, Void.TYPE).isSupport) {
            startLoginFlow(activity, uid, "", 0, false);
        }
    }

    /**
     * Like openUserPage, but the from value is also passed through as the LoginManager fac.
     */
    @Override
    public void openSafetyCenter(@NonNull Activity activity, String uid, String from) {
        if (!PatchProxy.proxy(new Object[]{activity, uid, from}, this, patchRedirect, false, "710a9eea", new Class[]{Activity.class, String.class, String.class}, Void.TYPE).isSupport) {
            startLoginFlow(activity, uid, from, 0, false);
        }
    }

    /**
     * Opens NewLoginActivity. The uid argument goes into the "fromActivityName" extra and from
     * goes into "fac".
     */
    @Override
    public void openRegisterPage(Activity activity, String uid, String from) {
        if (!PatchProxy.proxy(new Object[]{activity, uid, from}, this, patchRedirect, false, "95470f2b", new Class[]{Activity.class, String.class, String.class}, Void.TYPE).isSupport) {
            Intent intent = new Intent(activity, NewLoginActivity.class);
            intent.putExtra("fromActivityName", uid);
            intent.putExtra("fac", from);
            activity.startActivity(intent);
        }
    }

    /**
     * Same extras as openRegisterPage, but the target is LoginActivity.
     */
    @Override
    public void openRealNameWithCode(Activity activity, String uid, String from) {
        if (!PatchProxy.proxy(new Object[]{activity, uid, from}, this, patchRedirect, false, "21d63b19", new Class[]{Activity.class, String.class, String.class}, Void.TYPE).isSupport) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("fromActivityName", uid);
            intent.putExtra("fac", from);
            activity.startActivity(intent);
        }
    }

    /**
     * Starts MobileBindActivity through SwitchUtil. The bind button of showMobileBindDialog also
     * lands here.
     */
    @Override
    public void openAccountBinding(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "791274a1", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            SwitchUtil.startActivity(activity, MobileBindActivity.class);
        }
    }

    /**
     * MobileBindActivity with type 2. The other type numbers used from this provider are 0
     * (enableAutoLogin), 3 (openAvatarEditor), 4 (openUserGuide) and 5 (openCardPage), plus 1 and
     * 6 for the for-result variants.
     */
    @Override
    public void openPrivacyPage(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "bf442470", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            MobileBindActivity.startWithType(activity, 2);
        }
    }

    /**
     * Full logout. It records a click event, logs the last third-party platform, sends a
     * remember-logout request carrying the current tokens, then clears local user info, broadcasts
     * LogoutMsgEvent and dismisses any multi-account UI. The request is only subscribed here; its
     * callbacks arrive later and act on values captured before the clear.
     */
    @Override
    public void openRuleDialog(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "8323202c", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            PointManager.getInstance().sendDotAsync("click_mem_quit|page_my|1");

            // Runs before UserInfoUtils.clearUserInfo so that the logged-out platform is logged
            // first.
            logLogoutShareMedia(activity);

            // Marks user info as not loaded before the request starts and before the local clear.
            UserInfoManger.getInstance().loaded = false;
            // The uid and both long tokens are read here, before clearUserInfo runs further down.
            // That way the request and both callbacks refer to the account being logged out, not
            // to the cleared state.
            final String uid = UserBox.getUserInfoApi().getUid();
            // "account_switch" when the multi-account feature switch is on, otherwise an empty
            // string. The callbacks compare against this captured value, so a later change of the
            // switch does not affect this logout.
            final String switchType = MultiAccountFuncSwitch.isFeatureEnabled() ? "account_switch" : "";
            // doOnNext runs for each emitted item before the subscriber's onNext.
            // Remembered-account data is therefore saved before RememberLoginCase.onLogoutSuccess
            // sees the same bean.
            MUserAPIHelper.logoutRemember(UserInfoManger.getInstance().getLongToken(), UserInfoManger.getInstance().getLongTokenFromPrefs(), switchType).doOnNext(new Action1() {
                // Each anonymous class carries its own static hook field and method keys, used
                // exactly like the outer patchRedirect.
                public static PatchRedirect patchRedirect;

                private void handleRememberInfo(RememberLogoutBean rememberInfo) {
                    if (!PatchProxy.proxy(new Object[]{rememberInfo}, this, patchRedirect, false, "68239877", new Class[]{RememberLogoutBean.class}, Void.TYPE).isSupport) {
                        // In account-switch mode, creates multiAccountBiz if needed and hands it
                        // the uid with the returned remember info.
                        if ("account_switch".equals(switchType)) {
                            if (multiAccountBiz == null) {
                                multiAccountBiz = new MultiAccountBizContract();
                            }

                            multiAccountBiz.rememberAccount(uid, rememberInfo);
                        }

                        // Same condition as the block above. It also logs the uid and persists the
                        // remember info through MultiAccountManager, so the data is kept outside
                        // the in-memory helper.
                        if ("account_switch".equals(switchType)) {
                            DYLogSdk.error("[Multi-Account]", "[P]when getToken - 记忆登出列表当前帐号，" + uid + ",成功,rememberInfo = " + rememberInfo);
                            MultiAccountManager.saveRememberInfo(uid, rememberInfo);
                        }
                    }
                }

                // Casts the emitted item to RememberLogoutBean. An item of another type would
                // throw ClassCastException here.
                @Override
                public void call(Object rememberLogoutBean) {
                    if (!PatchProxy.proxy(new Object[]{rememberLogoutBean}, this, patchRedirect, false, "013ea315", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        this.handleRememberInfo((RememberLogoutBean) rememberLogoutBean);
                    }
                }
            }).subscribe(new APISubscriber2() {
                public static PatchRedirect patchRedirect;

                // Logs the bean's text and tells RememberLoginCase that the remembered logout
                // succeeded.
                private void handleLogoutSuccess(RememberLogoutBean rememberLogoutBean) {
                    if (!PatchProxy.proxy(new Object[]{rememberLogoutBean}, this, patchRedirect, false, "d35c07f0", new Class[]{RememberLogoutBean.class}, Void.TYPE).isSupport) {
                        MasterLog.info("bod", "remember logout: " + rememberLogoutBean.toString());
                        RememberLoginCase.INSTANCE.onLogoutSuccess(rememberLogoutBean);
                    }
                }

                @Override
                public void onNext(Object value) {
                    if (!PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "7c512bca", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        this.handleLogoutSuccess((RememberLogoutBean) value);
                    }
                }

                // Server errors tell RememberLoginCase that the logout failed. In account-switch
                // mode they also log the captured uid with the code and message. The local clear
                // below still happens regardless of this outcome.
                @Override
                public void onServerError(int code, String msg, String stack) {
                    if (!PatchProxy.proxy(new Object[]{code, msg, stack}, this, patchRedirect, false, "0343a0f8", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
                        MasterLog.info("bod", "remember logout error, code: " + code + ", msg: " + msg + ", stack: " + stack);
                        RememberLoginCase.INSTANCE.onLogoutFail();

                        if ("account_switch".equals(switchType)) {
                            DYLogSdk.error("[Multi-Account]", "[P]when getToken - 记忆登出列表当前帐号，" + uid + ",失败,error = " + code + ",msg = " + msg);
                        }
                    }
                }
            });
            // These three calls run right after subscribing, without waiting for the server reply.
            // The one-key token is requested ahead of time, local user info is cleared, and
            // LogoutMsgEvent is posted last so subscribers see cleared data.
            MUserAPIHelper.preGetOneKeyToken();
            UserInfoUtils.clearUserInfo();
            EventBus.getDefault().post(new LogoutMsgEvent());

            // Dismisses the multi-account UI only if isInTouchArea or an earlier remember step
            // created it. A remember step for this logout that runs after this line may create it
            // again.
            if (multiAccountBiz != null) {
                multiAccountBiz.dismiss();
            }
        }
    }

    /**
     * Opens MobileBindActivity with type 5.
     */
    @Override
    public void openCardPage(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "680a88c8", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            MobileBindActivity.startWithType(activity, 5);
        }
    }

    /**
     * Writes a string preference under the given key. getUserValue reads it back.
     */
    @Override
    public void putUserValue(String key, String value) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{String.class, String.class};
        Object[] args = new Object[]{key, value};
        if (!PatchProxy.proxy(args, this, patchRedirect, false, "bb8f97ef", paramTypes, Void.TYPE).isSupport) {
            UserInfoManger.getInstance().putStringPref(key, value);
        }
    }

    /**
     * Hands the room id to UserInfoManger.isFollowing and returns its answer.
     */
    @Override
    public boolean isFollowing(String rid) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{String.class};
        Object[] args = new Object[]{rid};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, patchRedirect, false, "a4dac6a0", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().isFollowing(rid);
        }
    }

    /**
     * Opens LoginActivity with three extras: account as "key_user_name", ggfToken as
     * "key_user_pwd" and bindMobile as "key_phone_number".
     */
    @Override
    public void openChangePassword(Activity activity, String account, String bindMobile, String ggfToken) {
        if (!PatchProxy.proxy(new Object[]{activity, account, bindMobile, ggfToken}, this, patchRedirect, false, "9440d4c6", new Class[]{Activity.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("key_user_name", account);
            intent.putExtra("key_user_pwd", ggfToken);
            intent.putExtra("key_phone_number", bindMobile);
            activity.startActivity(intent);
        }
    }

    /**
     * Passes the string to FaceAuthManager.onGotFaceAuthCode.
     */
    @Override
    public void clearSessionFor(String form) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{String.class};
        Object[] args = new Object[]{form};
        if (!PatchProxy.proxy(args, this, patchRedirect, false, "f88e2e54", paramTypes, Void.TYPE).isSupport) {
            FaceAuthManager.getInstance().onGotFaceAuthCode(form);
        }
    }

    /**
     * The only caller of startLoginFlow that passes silent login as true.
     */
    @Override
    public void bindAccount(Activity activity, String uid, String from) {
        if (!PatchProxy.proxy(new Object[]{activity, uid, from}, this, patchRedirect, false, "9dc3919e", new Class[]{Activity.class, String.class, String.class}, Void.TYPE).isSupport) {
            startLoginFlow(activity, uid, from, 0, true);
        }
    }

    @Override
    public void openFeedback(Activity activity, String content, String mobileNumber) {
    }

    @Override
    public void openRoomPage(Activity activity, String rid, String via) {
    }

    /**
     * Hands the flag name to UserInfoManger.clearUserFlag.
     */
    @Override
    public void clearUserFlag(String flag) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{String.class};
        Object[] args = new Object[]{flag};
        if (!PatchProxy.proxy(args, this, patchRedirect, false, "eb6a8ce3", paramTypes, Void.TYPE).isSupport) {
            UserInfoManger.getInstance().clearUserFlag(flag);
        }
    }

    @Override
    public void openBindPage(Activity activity, String mobileNumber) {
    }

    /**
     * Opens ChangeMobileActivity for a result. Its "mobile" extra is the stored "mobile_phone"
     * preference. The options bundle is null.
     */
    @Override
    public void openSettingsForResult(Activity activity, int requestCode) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{Activity.class, Integer.TYPE};
        Object[] args = new Object[]{activity, requestCode};
        if (!PatchProxy.proxy(args, this, patchRedirect, false, "6bc03072", paramTypes, Void.TYPE).isSupport) {
            Intent intent = new Intent(activity, ChangeMobileActivity.class);
            intent.putExtra("mobile", UserInfoManger.getInstance().getStringPref("mobile_phone"));
            activity.startActivityForResult(intent, requestCode, null);
        }
    }

    /**
     * requestCode is passed to startLoginFlow, which uses it as the LoginManager login type; no
     * activity result is requested here.
     */
    @Override
    public void startBindForResult(Activity activity, String uid, String from, int requestCode) {
        if (!PatchProxy.proxy(new Object[]{activity, uid, from, requestCode}, this, patchRedirect, false, "5ed5e2a6", new Class[]{Activity.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            startLoginFlow(activity, uid, from, requestCode, false);
        }
    }

    /**
     * MobileBindActivity for a result with type 1 and the caller's request code.
     */
    @Override
    public void openProfileForResult(Activity activity, int requestCode) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{Activity.class, Integer.TYPE};
        Object[] args = new Object[]{activity, requestCode};
        if (!PatchProxy.proxy(args, this, patchRedirect, false, "1d1be9d1", paramTypes, Void.TYPE).isSupport) {
            MobileBindActivity.startForResultWithType(activity, 1, requestCode);
        }
    }

    /**
     * Shared entry for openSettings, openUserPage, openSafetyCenter, bindAccount and
     * startBindForResult. It configures LoginManager for the given activity and starts it on the
     * UI thread.
     */
    public void startLoginFlow(final Activity activity, final String uid, final String from, final int requestCode, final boolean silentLogin) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        boolean isStatic = false;
        String methodKey = "288e09af";
        Class[] paramTypes = new Class[]{Activity.class, String.class, String.class, Integer.TYPE, Boolean.TYPE};
        Class returnType = Void.TYPE;
        Object[] args = new Object[]{activity, uid, from, requestCode, new Byte(silentLogin ? (byte) 1 : (byte) 0)};
        if (!PatchProxy.proxy(args, this, patchRedirect, isStatic, methodKey, paramTypes, returnType).isSupport) {
            // A null, destroyed or finishing activity makes the call return without starting
            // anything and without telling the caller.
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                // runOnUiThread runs the block at once when already on the UI thread and posts it
                // otherwise. That lets this method be called from background callbacks.
                activity.runOnUiThread(
                        new Runnable() {
                            public static PatchRedirect patchRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "02f6b331", new Class[0], Void.TYPE).isSupport) {
                                    // uid becomes the from-activity name, from becomes fac, and
                                    // requestCode becomes the login type.
                                    LoginManager.with(activity).setFromActivityName(uid).setFac(from).setSilentLogin(silentLogin).setLoginType(requestCode).start();
                                }
                            }
                        }
                );
            }
        }
    }

    /**
     * Opens MobileBindActivity with type 3.
     */
    @Override
    public void openAvatarEditor(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "02156b6b", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            MobileBindActivity.startWithType(activity, 3);
        }
    }

    /**
     * Reads the string preference stored under the key, the counterpart of putUserValue.
     */
    @Override
    public String getUserValue(String key) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{String.class};
        Object[] args = new Object[]{key};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, patchRedirect, false, "b817b339", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getStringPref(key);
        }
    }

    /**
     * Returns UserInfoManger.getSessionSecret.
     */
    @Override
    public String getSessionSecret() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "bf1bdabe", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getSessionSecret();
        }
    }

    /**
     * Opens the React Native face-auth activity with the caller's bundle under "REACT_BUNDLE".
     * Activity contexts also get a right-to-left slide transition.
     */
    @Override
    public void launchAuthPage(Context context, Bundle bundle) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{Context.class, Bundle.class};
        Object[] args = new Object[]{context, bundle};
        if (!PatchProxy.proxy(args, this, patchRedirect, false, "522d0ab5", paramTypes, Void.TYPE).isSupport) {
            Bundle bundle2 = new Bundle();
            // putAll copies the caller's mappings into a new Bundle. Adding or removing keys in
            // the caller's bundle afterwards does not change the extra, although mutable values
            // inside it are shared.
            bundle2.putAll(bundle);
            Intent intent = new Intent(context, DYRNFaceAuthActivity.class);
            // addFlags keeps this flag; the non-Activity branch adds a second one on top of it.
            intent.addFlags(67108864);
            intent.putExtra("REACT_BUNDLE", bundle2);
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
                context.startActivity(intent);
            } else {
                // overridePendingTransition needs an Activity, so the cast is only made on this
                // branch.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.side_right_in, R.anim.side_left_out);
            }
        }
    }

    /**
     * Opens MobileBindActivity with type 4.
     */
    @Override
    public void openUserGuide(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "2a41f589", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            MobileBindActivity.startWithType(activity, 4);
        }
    }

    /**
     * Runs a GeeTest check built from the server-supplied challenge, gt and success values, and
     * reports the outcome through subscriber. Cancel, pass and validate-success each map to one
     * subscriber method.
     */
    @Override
    public void modifyNickName(final Activity activity, final String challenge, final String gt, final String success, final ModifyNickNameGeeTestSubscriber subscriber) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        boolean isStatic = false;
        String methodKey = "df792eda";
        Class[] paramTypes = new Class[]{Activity.class, String.class, String.class, String.class, ModifyNickNameGeeTestSubscriber.class};
        Class returnType = Void.TYPE;
        Object[] args = new Object[]{activity, challenge, gt, success, subscriber};
        if (!PatchProxy.proxy(args, this, patchRedirect, isStatic, methodKey, paramTypes, returnType).isSupport) {
            NicknameVerifyInfoBean verifyInfoBean = new NicknameVerifyInfoBean();
            verifyInfoBean.setChallenge(challenge);
            verifyInfoBean.setGt(gt);
            verifyInfoBean.setSuccess(success);
            // A new GeeTest3Manager per call. It is final so the delegate below can close the same
            // instance.
            final GeeTest3Manager geeTest = new GeeTest3Manager(activity);
            geeTest.setDelegate(
                    new GeeTest3Manager.GeeTest3Delegate() {
                        public static PatchRedirect patchRedirect;

                        // Cancel is forwarded as is; unlike the other two outcomes, it does not
                        // call closeGeeTest first.
                        @Override
                        public void onCancel() {
                            PatchRedirect redirect = patchRedirect;
                            boolean isStatic = false;
                            String methodKey = "70129fe9";
                            Class[] paramTypes = new Class[0];
                            Class returnType = Void.TYPE;
                            Object[] args = new Object[0];
                            if (!PatchProxy.proxy(args, this, redirect, isStatic, methodKey, paramTypes, returnType).isSupport) {
                                subscriber.onCancel();
                            }
                        }

                        // A pass closes the GeeTest view and then notifies the subscriber. The
                        // boolean argument is not used in this body.
                        public void onPass(boolean uid) {
                            PatchRedirect redirect = patchRedirect;
                            boolean isStatic = false;
                            String methodKey = "bc87c666";
                            Class[] paramTypes = new Class[]{Boolean.TYPE};
                            Class returnType = Void.TYPE;
                            Object[] args = new Object[]{new Byte(uid ? (byte) 1 : (byte) 0)};
                            if (!PatchProxy.proxy(args, this, redirect, isStatic, methodKey, paramTypes, returnType).isSupport) {
                                geeTest.closeGeeTest();
                                subscriber.onGeeTestPass();
                            }
                        }

                        // A validated result is closed first, then its challenge, validate and
                        // seccode are handed to the subscriber in that order.
                        @Override
                        public void onValidateSuccess(GeeTest3SecondValidateBean result) {
                            PatchRedirect redirect = patchRedirect;
                            boolean isStatic = false;
                            String methodKey = "6c33f46b";
                            Class[] paramTypes = new Class[]{GeeTest3SecondValidateBean.class};
                            Class returnType = Void.TYPE;
                            Object[] args = new Object[]{result};
                            if (!PatchProxy.proxy(args, this, redirect, isStatic, methodKey, paramTypes, returnType).isSupport) {
                                geeTest.closeGeeTest();
                                subscriber.onGeeTestResult(result.getChallenge(), result.getValidate(), result.getSeccode());
                            }

                        }
                    }
            );
            // The delegate is set before startVerification, so every callback of this run reaches
            // the subscriber.
            geeTest.startVerification(verifyInfoBean);
        }
    }

    /**
     * Opens the React Native user-info activity on the "DYRNPersonalCenter.PersonalInfo" screen
     * with the REACT_ROOT view type. Activity contexts also get the slide transition.
     */
    @Override
    public void bindContext(Context context) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{Context.class};
        Object[] args = new Object[]{context};
        if (!PatchProxy.proxy(args, this, patchRedirect, false, "c72de10f", paramTypes, Void.TYPE).isSupport) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(context, RNUserInfoActivity.class);
            intent.addFlags(67108864);
            bundle.putString("screen", "DYRNPersonalCenter.PersonalInfo");
            bundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
            intent.putExtra("REACT_BUNDLE", bundle);
            if (!(context instanceof Activity)) {
                // setFlags replaces the flag added with addFlags above. A non-Activity context
                // therefore starts the screen with only this flag, whereas launchAuthPage keeps
                // both.
                intent.setFlags(268435456);
                context.startActivity(intent);
            } else {
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.side_right_in, R.anim.side_left_out);
            }
        }
    }

    /**
     * Passes the long value to UserInfoManger.addGold.
     */
    @Override
    public void setLastLoginTime(long time) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{Long.TYPE};
        Object[] args = new Object[]{time};
        if (!PatchProxy.proxy(args, this, patchRedirect, false, "89cf29eb", paramTypes, Void.TYPE).isSupport) {
            UserInfoManger.getInstance().addGold(time);
        }
    }

    /**
     * Hands the permission string to UserInfoManger.hasPermission and returns its answer.
     */
    @Override
    public boolean hasPermission(String permission) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{String.class};
        Object[] args = new Object[]{permission};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, patchRedirect, false, "06a3c26c", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().hasPermission(permission);
        }
    }

    /**
     * Fetches the profile from the v3 host using the current token key, saves it locally and
     * reports to the optional callback. No scheduler is set here, so the callbacks run wherever
     * the returned observable emits.
     */
    @Override
    public void registerUserInfoUpdate(final UpdateUserInfoCallback updateCallback) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{UpdateUserInfoCallback.class};
        Object[] args = new Object[]{updateCallback};
        if (!PatchProxy.proxy(args, this, patchRedirect, false, "f329dd5d", paramTypes, Void.TYPE).isSupport) {
            ServiceGenerator.createService(MUserNetApi.class).getUserInfo(DYHostAPI.apiV3Host, UserInfoManger.getInstance().getTokenKey()).subscribe(new APISubscriber() {
                public static PatchRedirect patchRedirect;

                // Logs whether the bean is null, then passes it to UserInfoUtils.saveUserInfo even
                // when null. onSuccess follows either way, once the save returns.
                private void handleUserBean(UserBean userBean) {
                    if (!PatchProxy.proxy(new Object[]{userBean}, this, patchRedirect, false, "085a4d5b", new Class[]{UserBean.class}, Void.TYPE).isSupport) {
                        if (userBean != null) {
                            DYLogSdk.error("ramboCheck", "DYUserProvider.updateUserInfo.onNext, UserBean: " + userBean);
                        } else {
                            DYLogSdk.error("ramboCheck", "DYUserProvider.updateUserInfo.onNext, UserBean is null");
                        }

                        UserInfoUtils.saveUserInfo(userBean);
                        if (updateCallback != null) {
                            updateCallback.onSuccess();
                        }

                    }
                }

                @Override
                public void onError(int code, String msg, Throwable throwable) {
                    if (!PatchProxy.proxy(new Object[]{code, msg, throwable}, this, patchRedirect, false, "7337ff4a", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                        // The numeric code is turned into a string for onFail, so code 500 arrives
                        // as "500". A null callback means errors are silently dropped.
                        if (updateCallback != null) {
                            updateCallback.onFail("" + code, msg);
                        }

                    }
                }

                @Override
                public void onNext(Object value) {
                    // Casts the emitted item to UserBean before handling. An item of another type
                    // would throw ClassCastException.
                    if (!PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "9c11c5fa", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        this.handleUserBean((UserBean) value);
                    }
                }
            });
        }
    }

    /**
     * Opens LoginMainActivity with no extra bundle. launchAccountCenter is the variant that passes
     * one.
     */
    @Override
    public void startSync(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "bf3bc39f", new Class[]{Context.class}, Void.TYPE).isSupport) {
            LoginMainActivity.launch(context);
        }
    }

    /**
     * Hands both strings to UserInfoManger.canAfford and returns its answer.
     */
    @Override
    public boolean checkUserValue(String price, String count) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{String.class, String.class};
        Object[] args = new Object[]{price, count};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, patchRedirect, false, "f9915688", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().canAfford(price, count);
        }
    }

    /**
     * Returns the token key, the same value as getAppKey.
     */
    @Override
    public String getToken() {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[0];
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ac6b9ee9", paramTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            return UserInfoManger.getInstance().getTokenKey();
        }
    }

    @Override
    public void startVerify(Activity activity, Bundle bundle, @Nullable OnVerifyCallback callback) {
    }

    /**
     * Asks the passport host for an OAuth code for appId. The request carries the auth parameters,
     * the long token and the "biz_type" preference.
     */
    @Override
    public void authorize(String appId, final AuthorCallBack callback) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{String.class, AuthorCallBack.class};
        Object[] args = new Object[]{appId, callback};
        if (!PatchProxy.proxy(args, this, patchRedirect, false, "14c66049", paramTypes, Void.TYPE).isSupport) {
            // The request runs on the io scheduler and results are observed on the Android main
            // thread, so onAuthor is called on the UI thread.
            ServiceGenerator.createService(MUserApi.class).authorizeOauth(DYHostAPI.passportHost, DYEncryptionUtil.getAuthParam(), UserInfoManger.getInstance().getLongToken(), UserInfoManger.getInstance().getStringPref("biz_type"), appId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                public static PatchRedirect patchRedirect;

                private void handleAuthorize(AuthorizeBean bean) {
                    if (!PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "a5619ef0", new Class[]{AuthorizeBean.class}, Void.TYPE).isSupport) {
                        // onAuthor receives bean.code only when both the bean and the callback are
                        // non-null. Otherwise the result is dropped.
                        if (bean != null && callback != null) {
                            callback.onAuthor(bean.code);
                        }

                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // Errors are only logged at debug level. The callback is not called on this
                    // path.
                    if (!PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, "47beb7bd", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                        MasterLog.debug("---", throwable.toString());
                    }
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onNext(Object value) {
                    if (!PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "e2a46d9f", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        this.handleAuthorize((AuthorizeBean) value);
                    }
                }
            });
        }
    }

    /**
     * Builds a two-button CMDialog. The left button reports cancel to the optional listener; the
     * right button opens account binding and records a click event. The dialog is shown only when
     * the activity is usable.
     */
    @Override
    @Deprecated
    public void showMobileBindDialog(final Activity activity, boolean isVerify, String verifyUrl, String infoTxt, final MobileBindDialogListener dialogListener) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        boolean isStatic = false;
        String methodKey = "f15cc8d1";
        Class[] paramTypes = new Class[]{Activity.class, Boolean.TYPE, String.class, String.class, MobileBindDialogListener.class};
        Class returnType = Void.TYPE;
        Object[] args = new Object[]{activity, new Byte(isVerify ? (byte) 1 : (byte) 0), verifyUrl, infoTxt, dialogListener};
        if (!PatchProxy.proxy(args, this, patchRedirect, isStatic, methodKey, paramTypes, returnType).isSupport) {
            CMDialog bindDialog = (new CMDialog.Builder(activity)).setTitle("温馨提示").setContentWithGravity("绑定手机才能发送弹幕，参与互动抽奖哦", 17).setLeftButton("取消", new CMDialog.CMOnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public boolean onClick(View v) {
                    PatchRedirect redirect = patchRedirect;
                    boolean isStatic = false;
                    String methodKey = "fb465e86";
                    Class[] paramTypes = new Class[]{View.class};
                    Class returnType = Boolean.TYPE;
                    Object[] args = new Object[]{v};
                    PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, isStatic, methodKey, paramTypes, returnType);
                    if (proxyResult.isSupport) {
                        return (Boolean) proxyResult.result;
                    } else {
                        // A null listener is allowed; the cancel button then only returns false.
                        if (dialogListener != null) {
                            dialogListener.cancel();
                        }

                        return false;
                    }
                }
            }).setRightButton("去绑定", new CMDialog.CMOnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public boolean onClick(View v) {
                    PatchRedirect redirect = patchRedirect;
                    boolean isStatic = false;
                    String methodKey = "803588a5";
                    Class[] paramTypes = new Class[]{View.class};
                    Class returnType = Boolean.TYPE;
                    Object[] args = new Object[]{v};
                    PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, isStatic, methodKey, paramTypes, returnType);
                    if (proxyResult.isSupport) {
                        return (Boolean) proxyResult.result;
                    } else {
                        // Routes through openAccountBinding, so patching that method also changes
                        // where this button leads.
                        openAccountBinding(activity);
                        PointManager.getInstance().sendDotAsync("click_sign_phone_remind|com_module");
                        return false;
                    }
                }
            }).setLayoutId(R.layout.cm_dialog).build();
            // Shows the dialog only when the activity is non-null and not finishing. The dialog is
            // built before this check.
            if (activity != null && !activity.isFinishing()) {
                bindDialog.show();
            }
        }
    }

    /**
     * MobileBindActivity for a result with type 6.
     */
    @Override
    public void openLoginForResult(Activity activity, int requestCode) {
        if (!PatchProxy.proxy(new Object[]{activity, requestCode}, this, patchRedirect, false, "46c474b2", new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupport) {
            MobileBindActivity.startForResultWithType(activity, 6, requestCode);
        }
    }

    /**
     * Opens MobileBindActivity with type 0 from the given context.
     */
    @Override
    public void enableAutoLogin(Context context, boolean isCanLogin) {
        if (!PatchProxy.proxy(new Object[]{context, new Byte(isCanLogin ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "a03eb261", new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            MobileBindActivity.startWithType(context, 0);
        }
    }

    /**
     * Starts MobileBindActivity for a result with request code 34 and no extras. The caller's
     * onActivityResult should match on 34.
     */
    @Override
    public void openLogin(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "8910f941", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            SwitchUtil.startActivityForResult(activity, MobileBindActivity.class, null, 34);
        }
    }

    /**
     * Hands the fragment manager, icon and tips to SafetyDialogUtil.show.
     */
    @Override
    public void showLoginDialog(FragmentManager fm, String icon, String tips) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{FragmentManager.class, String.class, String.class};
        Object[] args = new Object[]{fm, icon, tips};
        if (!PatchProxy.proxy(args, this, patchRedirect, false, "b737efd9", paramTypes, Void.TYPE).isSupport) {
            SafetyDialogUtil.show(fm, icon, tips);
        }
    }

    /**
     * Refreshes user info through UserInfoRefresher and reports to the callback.
     */
    @Override
    public void fetchUserInfo(Activity activity, UserInfoRefreshCallback callback) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{Activity.class, UserInfoRefreshCallback.class};
        Object[] args = new Object[]{activity, callback};
        if (!PatchProxy.proxy(args, this, patchRedirect, false, "c9ca0973", paramTypes, Void.TYPE).isSupport) {
            UserInfoRefresher.refreshUserInfo(callback);
        }
    }

    /**
     * Returns a new MUserReactPackage for the given type on every unpatched call; nothing is
     * cached.
     */
    @Override
    public Object getExtra(int type) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{Integer.TYPE};
        Object[] args = new Object[]{type};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, patchRedirect, false, "6a57bb6b", paramTypes, Object.class);
        return proxyResult.isSupport ? proxyResult.result : new MUserReactPackage(type);
    }

    /**
     * Starts face authentication with the given bridge callback. resetUserState ends it.
     */
    @Override
    public void setBridgeCallback(DYBridgeCallback callback) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{DYBridgeCallback.class};
        Object[] args = new Object[]{callback};
        if (!PatchProxy.proxy(args, this, patchRedirect, false, "1f7ae149", paramTypes, Void.TYPE).isSupport) {
            FaceAuthManager.getInstance().startFaceAuth(callback);
        }
    }

    /**
     * Stores the flag as FaceAuthManager's in-progress state, which isSilentLogin then reports.
     */
    @Override
    public void setPrivacyMode(boolean isForeground) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        boolean isStatic = false;
        String methodKey = "9669bac9";
        Class[] paramTypes = new Class[]{Boolean.TYPE};
        Class returnType = Void.TYPE;
        Object[] args = new Object[]{new Byte(isForeground ? (byte) 1 : (byte) 0)};
        if (!PatchProxy.proxy(args, this, patchRedirect, isStatic, methodKey, paramTypes, returnType).isSupport) {
            FaceAuthManager.getInstance().setAuthInProgress(isForeground);
        }
    }

    /**
     * Creates multiAccountBiz on first use and returns the result of showing it at the given
     * point. Later calls reuse the same instance until logout dismisses it.
     */
    @Override
    public boolean isInTouchArea(Activity activity, Point point) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{Activity.class, Point.class};
        Object[] args = new Object[]{activity, point};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, patchRedirect, false, "7280471f", paramTypes, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        } else {
            if (multiAccountBiz == null) {
                multiAccountBiz = new MultiAccountBizContract();
            }

            return multiAccountBiz.show(activity, point);
        }
    }

    /**
     * Opens LoginMainActivity with the caller's bundle.
     */
    @Override
    public void launchAccountCenter(Context context, Bundle bundle) {
        PatchRedirect patchRedirect = DYUserProvider.patchRedirect;
        Class[] paramTypes = new Class[]{Context.class, Bundle.class};
        Object[] args = new Object[]{context, bundle};
        if (!PatchProxy.proxy(args, this, patchRedirect, false, "52226cf7", paramTypes, Void.TYPE).isSupport) {
            LoginMainActivity.launch(context, bundle);
        }
    }

}

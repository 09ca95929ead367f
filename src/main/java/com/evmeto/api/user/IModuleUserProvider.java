/*
 * Declares the contract a user-account provider implements, extending IDYProvider: getters for
 * identity, session, token and binding values, methods that open login, binding, verification and
 * profile screens from an Activity or Context, and string flags and values stored by key. The
 * interface holds no state and no code, so every ordering, caching and threading rule belongs to
 * the implementing class. Token state can be read directly through isTokenExpired or reported
 * through checkToken with a ProviderCheckTokenCallback.
 */
package com.evmeto.api.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.evmeto.api.user.bean.Location;
import com.evmeto.api.user.callback.AuthorCallBack;
import com.evmeto.api.user.callback.MobileBindDialogListener;
import com.evmeto.api.user.callback.ModifyNickNameGeeTestSubscriber;
import com.evmeto.api.user.callback.OnVerifyCallback;
import com.evmeto.api.user.callback.UpdateUserInfoCallback;
import com.evmeto.api.user.callback.UserInfoRefreshCallback;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.Map;

public interface IModuleUserProvider extends IDYProvider {
    /**
     * Interface fields are implicitly public static final, so this constant stays null for every
     * implementer.
     */
    PatchRedirect patch$Redirect = null;

    /**
     * Result callback handed to checkToken; of its three outcomes only onTokenInvalid carries
     * data, a String code.
     */
    interface ProviderCheckTokenCallback {
        PatchRedirect patch$Redirect = null;

        void onTokenInvalid(String code);

        void onTokenValid();

        void onTokenRefreshFailed();
    }

    String getOpenId();

    String getSessionId();

    String getUserType();

    /**
     * getLevel is the only accessor here that returns an int rather than a String or boolean.
     */
    int getLevel();

    String getNickSuffix();

    String getCountryCode();

    String getUserBizId();

    String getPhoneNumber();

    String getAlipayId();

    String getWechatId();

    boolean isVip();

    boolean isGuest();

    void clearUserFlag(String key);

    boolean isInBlackList(String did);

    String getUserPortrait();

    void launchAccountCenter(Context activity, Bundle data);

    void openLogin(Activity activity);

    void openLoginForResult(Activity activity, int requestCode);

    void refreshToken();

    String getQqId();

    String getWeiboId();

    String getAccountType();

    void enableAutoLogin(Context context, boolean show);

    void showLoginDialog(FragmentManager fm, String tag, String msg);

    void registerUserInfoUpdate(UpdateUserInfoCallback callback);

    void openBindPage(Activity activity, String tag);

    void bindAccount(Activity activity, String type, String password);

    void setBridgeCallback(DYBridgeCallback callback);

    /**
     * Returns an untyped Object chosen by an int, so callers must cast the result and agree with
     * the implementation on what each type value yields.
     */
    Object getExtra(int type);

    void initUserSdk(Context applicationContext);

    void fetchUserInfo(Activity context, UserInfoRefreshCallback infoCallback);

    void startBindForResult(Activity context, String bindType, String sign, int requestCode);

    boolean isBindMobile();

    void showMobileBindDialog(Activity showActivity, boolean show, String tag, String spid, MobileBindDialogListener listener);

    /**
     * Returns a boolean and also takes a callback, so an implementation can answer both directly
     * and through ProviderCheckTokenCallback.
     */
    boolean checkToken(ProviderCheckTokenCallback callback);

    boolean hasPermission(String did);

    String getToken();

    Location getLocation();

    void resetUserState();

    /**
     * The Point carries integer x and y coordinates, so positions reach the implementation already
     * rounded to whole values.
     */
    boolean isInTouchArea(Activity activity, Point point);

    String getDeviceToken();

    void openChangePassword(Activity activity, String tag, String spid, String tid);

    String getAuthUrl();

    boolean isAnonymous();

    void openProfile(Activity activity);

    void logout();

    void authorize(String pid, AuthorCallBack callback);

    void modifyNickName(Activity context, String did, String tag, String spid, ModifyNickNameGeeTestSubscriber subscriber);

    void startVerify(Activity activity, Bundle data, @Nullable OnVerifyCallback callback);

    void openUserPage(Activity context, String did);

    void openRoomPage(Activity context, String url, String params);

    boolean isSilentLogin();

    boolean isFirstLaunch();

    boolean isLoginVerified();

    void removeFlag(String key);

    void putUserValue(String key, String value);

    boolean saveFlag(String had, boolean b);

    /**
     * Returns a raw Class, so callers get no compile-time check of what type it is.
     */
    Class getLoginActivityClass();

    void setPrivacyMode(boolean show);

    void openProfileForResult(Activity activity, int requestCode);

    String getUserValue(String key);

    boolean isMobileBound();

    boolean isNewUser();

    String getCookieValue(String spid);

    void clearSessionFor(String did);

    void saveUserName(String userName);

    void bindContext(Context context);

    void setLastLoginTime(long time);

    String getSignature();

    void clearUserInfo();

    /**
     * Declared as Map<String, String>, so both header names and values are plain strings.
     */
    Map<String, String> getLoginHeaders();

    void reloadUserInfo();

    String getSessionSecret();

    String getAppKey();

    String getBirthday();

    String getDeviceId();

    String getRegion();

    String getCookie();

    boolean isAccountBound();

    void saveLastUser(String spid);

    void openRegisterPage(Activity activity, String did, String tag);

    void syncUserData();

    void openSettings(@NonNull Activity context);

    void openSettingsForResult(Activity activity, int requestCode);

    void removeCachedUser(String did);

    void startSync(Context context);

    void openAvatarEditor(Activity activity);

    void launchAuthPage(Context context, Bundle data);

    void markVisited(String did);

    void openSafetyCenter(@NonNull Activity context, String did, String tag);

    void openFeedback(Activity activity, String did, String tag);

    void openRuleDialog(Activity activity);

    void openRealNameWithCode(Activity activity, String did, String tag);

    void openVerifyPage(Activity activity);

    void openRealNameAuth(Activity activity);

    void openCardPage(Activity activity);

    String getChannelId();

    boolean isTokenExpired();

    void openPrivacyPage(Activity activity);

    boolean isFollowing(String did);

    String getAuthCode();

    void openUserGuide(Activity activity);

    void openAccountBinding(Activity activity);

    boolean isRealNameVerified();

    @Deprecated
    boolean isLogin();

    boolean checkUserValue(String key, String value);

    String getUserName();

    String getBindMobile();

    boolean isOldLogin();

    String getEmail();

    String getGender();

    String getAvatar();

    String getLongToken();

    @Deprecated
    String getNickName();

    @Deprecated
    String getUid();
}

/*
 * Writes and clears the signed-in user's profile and tokens in the SharedPreferences stores held
 * by UserInfoManger, and keeps the static isLoggedIn flag in step. Profile data arrives either as
 * a UserBean or as raw login JSON and goes to the config store. Status updates touch only four
 * keys. Tokens go to the config store for type 1 and to the user-info store for type 2.
 * clearUserInfo empties both stores and posts one EventBus event before the wipe and one after it,
 * and getLocation reads back the location JSON that the save methods store.
 */
package com.evmeto.module.user.p.common.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.api.user.bean.Location;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.eventbus.BaseEvent;
import com.evmeto.module.user.p.common.bean.UserBean;
import com.evmeto.module.user.p.common.bean.UserLevel;
import com.evmeto.module.user.p.common.bean.UserStatusBean;
import com.evmeto.module.user.p.login.aboutlogin.bean.ShortToken;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBean;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.multiaccount.MultiAccountManager;
import com.evmeto.sdk.user.UserInfoManger;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

public class UserInfoUtils {
    /**
     * Starts from whether UserInfoManger already holds a nickname when the class loads. The save
     * methods set it to true and clearUserInfo sets it to false.
     */
    public static boolean isLoggedIn;
    public static PatchRedirect patchRedirect;

    static {
        isLoggedIn = UserInfoManger.getInstance().hasNickname();
    }

    public static void saveUserInfo(UserBean userBean) {
        // When the patch proxy reports isSupport, the method returns before doing its own work;
        // the same early return guards every method here.
        if (PatchProxy.proxy(new Object[]{userBean}, null, patchRedirect, true, "73211a85", new Class[]{UserBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // All fields go into one editor and are committed by a single apply, so readers of the
        // in-memory store never see a partly written profile.
        SharedPreferences.Editor configPrefs = UserInfoManger.getInstance().getConfigPrefs().edit();
        // location and userlevel are stored as JSON text made by fastjson, which getLocation
        // parses back. In saveUserInfoFromJson the same keys hold the raw JSON instead.
        configPrefs.putString("uid", userBean.uid).putString("encrypted_uid", userBean.encryptedUid).putString("username", userBean.username).putString("nickname", userBean.nickname).putString("email", userBean.email).putString("lastlogin", userBean.lastlogin).putString("avatar", userBean.getAvatar_big()).putString("avatar_middle", userBean.getAvatar_middle()).putString("qq", userBean.userQQ).putString("gold1", userBean.userGold).putString("yu_ci", userBean.yu_ci).putInt("lever", userBean.getLever()).putBoolean("is_full_lv", userBean.isFullLever()).putString("current_score", userBean.getCurrent_score()).putString("next_score", userBean.getNext_score()).putString("full_exp", userBean.getFull_Exp()).putString("mobile_phone", userBean.userPhone).putString("phone_status", userBean.phone_status).putString("email_status", userBean.email_status).putString("follow", userBean.userFollow).putString("has_room", userBean.has_room).putString("ident", userBean.ident).putString("ident_status", userBean.ident_status).putString("birthday", userBean.birthday).putString("sex", userBean.sex).putString("location", JSON.toJSONString(userBean.location)).putString("user_is_noble", userBean.isNoble).putString("is_reg_by_third", userBean.isRegByThird).putString("noble_level", userBean.nobleLevel).putString("is_foreign_tel", userBean.isForeignTel).putString("user_is_noble_prop", userBean.isNobleProp).putString("user_place", userBean.place).putString("user_signature", userBean.signature).putString("userlevel", JSON.toJSONString(userBean.userlevel)).putString("avatar_frame", userBean.ail).putInt("key_user_credit_score", userBean.getCurrentCreditScore()).putBoolean("key_user_credit_score_toggle", userBean.getCreditScoreToggle()).putString("key_user_is_captor", userBean.captorSwitch).putString("noble_pic", userBean.noblePic).putString("fans_badge_num", userBean.fansBadgeNum).putString("title_num", userBean.titleNum).putString("fish_foods", userBean.fishFoods).putString("credit_score", userBean.creditScore).putString("filtered", userBean.filtered).putString("firstChargeStatus", userBean.firstChargeStatus).putBoolean("key_user_vertical_hit", UserBean.isVerticalHit(userBean)).putBoolean("key_user_verticl_rec_tab_hit", UserBean.isVerticalRecHit(userBean)).putString("school", userBean.school).putBoolean("hasBc", userBean.hasBc).putString("identCheckStatus", userBean.identCheckStatus).putBoolean("is_voice_anchor", userBean.isVoiceAnchor());
        // Room keys are written only when the bean has a room; otherwise the values from an
        // earlier save stay in place.
        if (userBean.roomBean != null) {
            configPrefs.putString("user_live_room_id", userBean.roomBean.roomId);
            configPrefs.putInt("uer_live_is_vertical", userBean.roomBean.isVertical);
            configPrefs.putString("user_live_vertical_src", userBean.roomBean.verticalSrc);
            configPrefs.putString("key_user_live_type", userBean.roomBean.roomType);
        }
        configPrefs.apply();
        // The flag changes only on the first save after a logout or after class load, and that is
        // when the log line appears.
        if (!isLoggedIn) {
            MasterLog.verbose("mira", "login000");
            isLoggedIn = true;
        }
    }

    @NonNull
    public static Location getLocation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "3130c2aa", new Class[0], Location.class);
        if (result.isSupport) {
            return (Location) result.result;
        }
        String locationJson = UserInfoManger.getInstance().getStringPref("location");
        // Province and city stay empty strings when the key is missing, the JSON cannot be parsed
        // or the parse gives null, so the method never returns null.
        String province = "";
        String city = "";
        if (!TextUtils.isEmpty(locationJson)) {
            // Only JSONException is caught; its stack trace is printed and the empty defaults are
            // returned.
            try {
                Location loc = JSON.parseObject(locationJson, Location.class);
                if (loc != null) {
                    province = loc.getProvince();
                    city = loc.getCity();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new Location(province, city);
    }

    public static void clearUserInfo() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "c0da37b0", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The first event is posted while the profile is still stored and the second after both
        // stores are cleared, so subscribers can act on either side of the wipe.
        EventBus.getDefault().post(new BaseEvent(37));
        // Both stores are emptied, which also removes the client and live tokens that saveToken
        // writes there.
        UserInfoManger.getInstance().getConfigPrefs().edit().clear().apply();
        UserInfoManger.getInstance().getUserInfoPrefs().edit().clear().apply();
        EventBus.getDefault().post(new BaseEvent(12));
        isLoggedIn = false;
    }

    public static void saveUserInfoFromJson(String userLoginInfo) {
        if (PatchProxy.proxy(new Object[]{userLoginInfo}, null, patchRedirect, true, "aad9a916", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Keys are renamed on the way in, for example avatar_big to avatar, place to user_place,
        // gold to yu_ci, trial to user_is_noble_prop, noble_lv to noble_level and encUid to
        // encrypted_uid. Both save methods therefore fill the same preference keys.
        JSONObject userJson = JSON.parseObject(userLoginInfo);
        SharedPreferences.Editor configPrefs = UserInfoManger.getInstance().getConfigPrefs().edit();
        // userlevel is read as an object only to get its lv number; the raw userlevel JSON is
        // stored separately below.
        UserLevel level = userJson.getObject("userlevel", UserLevel.class);
        // Stays 0 when the JSON has no userlevel, so the stored level falls to 0 instead of
        // keeping an older value.
        int lv = 0;
        configPrefs.putString("uid", userJson.getString("uid")).putString("username", userJson.getString("username")).putString("nickname", userJson.getString("nickname")).putString("email", userJson.getString("email")).putString("qq", userJson.getString("qq")).putString("mobile_phone", userJson.getString("mobile_phone")).putString("is_foreign_tel", userJson.getString("is_foreign_tel")).putString("phone_status", userJson.getString("phone_status")).putString("email_status", userJson.getString("email_status")).putString("avatar", userJson.getString("avatar_big")).putString("avatar_middle", userJson.getString("avatar_middle")).putString("has_room", userJson.getString("has_room")).putString("has_room", userJson.getString("is_own_room")).putString("location", userJson.getString("location")).putString("sex", userJson.getString("sex")).putString("birthday", userJson.getString("birthday")).putString("is_reg_by_third", userJson.getString("is_reg_by_third")).putString("user_place", userJson.getString("place")).putString("user_signature", userJson.getString("signature")).putString("gold1", userJson.getString("gold1"));
        if (level != null) {
            lv = level.lv;
        }
        // is_vertical is read with getIntValue, which yields 0 when the key is absent, so the
        // stored vertical flag falls back to 0.
        configPrefs.putInt("lever", lv).putString("follow", userJson.getString("follow")).putString("yu_ci", userJson.getString("gold")).putString("ident", userJson.getString("ident")).putString("ident_status", userJson.getString("ident_status")).putString("user_is_noble", userJson.getString("is_noble")).putString("user_is_noble_prop", userJson.getString("trial")).putString("noble_level", userJson.getString("noble_lv")).putString("user_live_room_id", userJson.getString("room_id")).putInt("uer_live_is_vertical", userJson.getIntValue("is_vertical")).putString("user_live_vertical_src", userJson.getString("vertical_src")).putString("encrypted_uid", userJson.getString("encUid")).putString("lastlogin", userJson.getString("lastlogin")).putString("userlevel", userJson.getString("userlevel")).putString("avatar_frame", userJson.getString("ail")).putString("noble_pic", userJson.getString("noblePic")).putString("fans_badge_num", userJson.getString("fansBadgeNum")).putString("title_num", userJson.getString("titleNum")).putString("fish_foods", userJson.getString("fishFoods")).putString("credit_score", userJson.getString("creditScore")).putString("filtered", userJson.getString("filtered")).putString("school", userJson.getString("school")).putBoolean("hasBc", userJson.getBoolean("hasBc")).putString("identCheckStatus", userJson.getString("identCheckStatus"));
        configPrefs.apply();
        if (!isLoggedIn) {
            MasterLog.verbose("mira", "login000");
            isLoggedIn = true;
        }
    }

    public static void saveUserStatus(UserStatusBean statusBean) {
        // A null bean returns early. Otherwise only the phone, ident, room and virtual-live keys
        // change, and the rest of the profile is left as it is.
        if (PatchProxy.proxy(new Object[]{statusBean}, null, patchRedirect, true, "63136211", new Class[]{UserStatusBean.class}, Void.TYPE).isSupport || statusBean == null) {
            return;
        }
        SharedPreferences.Editor configPrefs = UserInfoManger.getInstance().getConfigPrefs().edit();
        configPrefs.putString("phone_status", statusBean.phoneStatus).putString("ident_status", statusBean.identStatus).putString("has_room", statusBean.hasRoom).putString("can_virtual_live", statusBean.virtualSwitch);
        configPrefs.apply();
    }

    public static void saveSsoTokens(SsoTokenBeans ssoToken) {
        if (PatchProxy.proxy(new Object[]{ssoToken}, null, patchRedirect, true, "73cb3d95", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
            return;
        }
        MultiAccountManager.reLoginRememberedAccount();
        // The client token is saved as type 1 into the config store and the live token as type 2
        // into the user-info store. A null token is skipped by saveToken while the other one is
        // still saved.
        SsoTokenBean clientToken = ssoToken.clientToken;
        SsoTokenBean liveToken = ssoToken.liveToken;
        saveToken(1, clientToken);
        saveToken(2, liveToken);
    }

    public static void saveToken(int type, SsoTokenBean bean) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), bean}, null, patchRedirect, true, "80ed155f", new Class[]{Integer.TYPE, SsoTokenBean.class}, Void.TYPE).isSupport || bean == null) {
            return;
        }
        ShortToken shortToken = bean.shortToken;
        SharedPreferences.Editor editor = null;
        // Type 1 edits the config store and type 2 the user-info store. Any other type leaves the
        // editor null, and the method returns without writing.
        switch (type) {
            case 1:
                editor = UserInfoManger.getInstance().getConfigPrefs().edit();
                break;
            case 2:
                editor = UserInfoManger.getInstance().getUserInfoPrefs().edit();
                break;
        }
        if (editor == null) {
            return;
        }
        // Each store gets its own long token, short token, uid and expire_in, so writing one type
        // never replaces the other type's values.
        editor.putString("long_token", bean.longToken).putString("uid", shortToken.uid).putString("short_token", shortToken.shortToken).putString("biz_type", shortToken.bizType).putString("long_token_id", shortToken.longTokenId).putString("client_type", shortToken.clientType).putString("expire_in", shortToken.expireIn);
        editor.apply();
    }
}

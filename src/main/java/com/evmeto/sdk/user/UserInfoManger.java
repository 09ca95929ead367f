/*
 * Keeps the signed-in user's profile, balances and session data as a lazily created singleton over
 * two SharedPreferences files, "Config" and "DY_user_info". Most accessors read or write one
 * Config key through getStringPref, getBooleanPref, getIntPref or putStringPref, with "", false or
 * 0 as defaults, and a few read Config directly with their own defaults. Only getUserInfoString
 * reads DY_user_info, and getTokenKeyFromPrefs and getLongTokenFromPrefs read that file through
 * it. Token strings, experience progress, formatted balances and affordability checks are rebuilt
 * from the stored strings on every call. Most methods first ask PatchProxy whether patchRedirect
 * supplies a result, and if so they return it instead of running their body.
 */
package com.evmeto.sdk.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYLibUtilsConfig;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.bean.SdkNetParameterBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Callers use getInstance. The public constructor also works, but it makes a separate object whose
 * non-final flags (ready, hasNicknameAtStart) are not shared with the singleton, although both
 * objects read the same preference files.
 */
public class UserInfoManger implements SHARE_PREF_KEYS {

    /**
     * Passed to each PatchProxy.proxy call. When the returned result has isSupport set, the method
     * returns result.result and skips its own body. setReady, isReady and the members after
     * formatCount do not consult it.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Created by the first getInstance call and reused afterwards. isIdentVerified and isLevelSix
     * read through it rather than through this.
     */
    public static UserInfoManger instance;
    /**
     * The "Config" file, which holds nearly every user key. Code reaches it through getConfigPrefs
     * so that the null fallback applies.
     */
    public final SharedPreferences configPrefs;
    /**
     * The "DY_user_info" file. Only getUserInfoString reads it.
     */
    public final SharedPreferences userInfoPrefs;
    /**
     * Snapshot of hasNickname taken in the constructor. setNickname does not update it, so it
     * records whether a nickname existed when this object was created.
     */
    public boolean hasNicknameAtStart = false;
    public boolean loaded = false;
    /**
     * Plain in-memory flag written by setReady and read by isReady. It is not persisted, so every
     * new process starts with false.
     */
    public boolean ready;

    /**
     * Depends on DYLibUtilsConfig.getContext() being set before the first getInstance call,
     * because a null context would throw here. configPrefs is assigned before hasNickname runs, so
     * the nickname check reads this same file handle.
     */
    public UserInfoManger() {
        configPrefs = DYLibUtilsConfig.getContext().getSharedPreferences("Config", Context.MODE_PRIVATE);
        userInfoPrefs = DYLibUtilsConfig.getContext().getSharedPreferences("DY_user_info", Context.MODE_PRIVATE);
        hasNicknameAtStart = hasNickname();
    }

    /**
     * Used by canAfford and canAffordYuCi, so that parsing of stored balances and prices goes
     * through one patchable path. Without a patch it defers to DYNumberUtils.parseFloat.
     */
    private float parseFloat(String s) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "6be6a91c", new Class[]{String.class}, Float.TYPE);
        if (result.isSupport) {
            return (Float) result.result;
        }
        return DYNumberUtils.parseFloat(s);
    }

    /**
     * Static methods pass a null target and true to PatchProxy. Without a patch, the first call
     * builds the manager and later calls return that same object.
     */
    public static UserInfoManger getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "0d99359c", new Class[0], UserInfoManger.class);
        if (result.isSupport) {
            return (UserInfoManger) result.result;
        }
        if (instance == null) {
            instance = new UserInfoManger();
        }
        return instance;
    }

    /**
     * Parses gold1 as a long. getGoldFormatted, getGoldText and addGold use it, while getGold
     * returns the raw stored string.
     */
    private long getGoldValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7b770444", new Class[0], Long.TYPE);
        if (result.isSupport) {
            return (Long) result.result;
        }
        return DYNumberUtils.toLong(getStringPref("gold1"));
    }

    public String getNoblePic() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5417d0db", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("noble_pic");
    }

    public String getUserPlace() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2ba553a5", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("user_place");
    }

    public String getYuCi() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4c0f1092", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("yu_ci");
    }

    public String getGold() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ed0cfd66", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("gold1");
    }

    /**
     * Reads Config directly rather than through getStringPref, so a missing key yields "0" instead
     * of "".
     */
    public String getLiveType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2a6c58ee", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getConfigPrefs().getString("key_user_live_type", "0");
    }

    /**
     * The default here is null, unlike getStringPref's empty string, so callers have to handle
     * null.
     */
    public String getVerticalSrc() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4674eb40", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getConfigPrefs().getString("user_live_vertical_src", null);
    }

    public String getSchool() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4bf8d9c8", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("school");
    }

    public String getSex() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a948d727", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("sex");
    }

    /**
     * Every Config read and write goes through here. When the field is null, each call opens the
     * same "Config" file again from DYEnvConfig.application.
     */
    public SharedPreferences getConfigPrefs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4c22ca70", new Class[0], SharedPreferences.class);
        if (result.isSupport) {
            return (SharedPreferences) result.result;
        }
        if (this.configPrefs == null)
            return DYEnvConfig.application.getSharedPreferences("Config", Context.MODE_PRIVATE);
        return this.configPrefs;
    }

    /**
     * Same fallback as getConfigPrefs, applied to the DY_user_info file.
     */
    public SharedPreferences getUserInfoPrefs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "95522d79", new Class[0], SharedPreferences.class);
        if (result.isSupport) {
            return (SharedPreferences) result.result;
        }
        if (this.userInfoPrefs == null)
            return DYEnvConfig.application.getSharedPreferences("DY_user_info", Context.MODE_PRIVATE);
        return this.userInfoPrefs;
    }

    public String getSignature() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "eb98218a", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("user_signature");
    }

    public String getTitleNum() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8c38c35d", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("title_num");
    }

    /**
     * Joins uid, biz_type, short_token, client_type and long_token_id from Config with
     * underscores. For example, 42, 1, abc, 2 and 7 give "42_1_abc_2_7". A missing field leaves an
     * empty segment, so uid 42 with nothing else stored gives "42____". An empty uid returns "",
     * which isOldLogin relies on.
     */
    public String getTokenKey() {
        String sb;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c087389f", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(getStringPref("uid"))) {
            sb = "";
        } else {
            sb = getStringPref("uid") + "_" + getStringPref("biz_type") + "_" + getStringPref("short_token") + "_" + getStringPref("client_type") + "_" + getStringPref("long_token_id");
        }
        return sb;
    }

    /**
     * Returns a new mutable list on each call, holding one "token" parameter. When no uid is
     * stored, the parameter is still present with the value "".
     */
    public List<SdkNetParameterBean> getNetParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ed590900", new Class[0], List.class);
        if (result.isSupport) {
            return (List) result.result;
        }
        List<SdkNetParameterBean> params = new ArrayList<>();
        params.add(new SdkNetParameterBean("token", getTokenKey()));
        return params;
    }

    /**
     * Builds the same single "token" entry from getTokenKey as getNetParams does.
     */
    public List<SdkNetParameterBean> getTokenParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5d1bac95", new Class[0], List.class);
        if (result.isSupport) {
            return (List) result.result;
        }
        List<SdkNetParameterBean> params = new ArrayList<>();
        params.add(new SdkNetParameterBean("token", getTokenKey()));
        return params;
    }

    /**
     * Builds the token from the user info preferences; the uid check still reads the config preferences.
     */
    public String getTokenKeyFromPrefs() {
        String sb;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f60149af", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(getUid())) {
            sb = "";
        } else {
            // Uses the same five-field underscore layout as getTokenKey, so tokens built from
            // either file have the same shape.
            sb = getUserInfoString("uid") + "_" + getUserInfoString("biz_type") + "_" + getUserInfoString("short_token") + "_" + getUserInfoString("client_type") + "_" + getUserInfoString("long_token_id");
        }
        return sb;
    }

    /**
     * Reads the same Config key as getUserId. It returns "" when no user is stored, which isGuest
     * and isUserStateReady test.
     */
    public String getUid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "83a7669a", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("uid");
    }

    /**
     * Parses yu_ci as a double and passes it through formatCount. For example, "23456.7" becomes
     * "2.35万" and "88.5" stays "88.5".
     */
    public String getYuCiFormatted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d8f6c878", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return formatCount(DYNumberUtils.toDouble(getStringPref("yu_ci")));
    }

    /**
     * Applies formatCount's cut-off of 10000 to the long gold balance: 9999 prints "9999" and
     * 123456 prints "12.35万".
     */
    public String getGoldFormatted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b5c6a808", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return formatCount((double) getGoldValue());
    }

    public String getCreditScore() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9f6a070f", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("credit_score");
    }

    public String getUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d94225c3", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("uid");
    }

    /**
     * Shows "current/next"; for example, current_score 120 and next_score 300 give "120/300". When
     * is_full_lv is true in Config, it shows full_exp over itself, such as "5000/5000". At full
     * level with an empty full_exp, it falls back to the bare current score.
     */
    public String getExpProgress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "1487fa1e", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        String currentScore = getStringPref("current_score");
        String nextScore = getStringPref("next_score");
        if (getBooleanPref("is_full_lv")) {
            String fullExp = getStringPref("full_exp");
            if (TextUtils.isEmpty(fullExp)) {
                return currentScore;
            }
            return fullExp + "/" + fullExp;
        }
        return currentScore + "/" + nextScore;
    }

    public String getUserLevel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "58f9db7b", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("userlevel");
    }

    /**
     * Defaults to "0" rather than "" when no phone is stored, so an emptiness check does not
     * detect a missing number. getPhoneNumber returns this same value.
     */
    public String getMobilePhone() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "dc27f844", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        getConfigPrefs().getString("mobile_phone", "0");
        return getConfigPrefs().getString("mobile_phone", "0");
    }

    public String getYuCiText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7ff98290", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Passes the raw yu_ci string to DYNumberUtils.toTwoDecimals for display, with none of the
        // 万 scaling that getYuCiFormatted applies.
        return DYNumberUtils.toTwoDecimals(getStringPref("yu_ci"));
    }

    public int getYuWanTaskCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2554ef14", new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        // The count is stored as a string and parsed again on each read.
        return DYNumberUtils.parseInt(getStringPref("YuWanTaskCount"));
    }

    /**
     * Neither patchable nor persisted; see the ready field.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getGoldText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2be666e7", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        long goldValue = getGoldValue();
        // Only values strictly above 10000000 switch to 万, so 10000000 itself prints as
        // "10000000". Dividing by 10000 always ends in a finite decimal, so BigDecimal.divide
        // without a rounding mode cannot throw here; 12345678 becomes 1234.5678 before
        // DYNumberUtils.toOneDecimal is applied. This cut-off differs from formatCount's 10000, so
        // getGoldText and getGoldFormatted disagree for balances between the two.
        return goldValue > 10000000 ? (DYNumberUtils.toOneDecimal(new BigDecimal(String.valueOf(goldValue)).divide(new BigDecimal(String.valueOf(10000))).toString()) + "万") : (goldValue + "");
    }

    /**
     * Boolean flags read through here default to false when absent. SharedPreferences throws
     * ClassCastException if the key holds a non-boolean value, such as one written by
     * putStringPref.
     */
    public boolean getBooleanPref(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "4ec8d2f2", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return getConfigPrefs().getBoolean(key, false);
    }

    /**
     * Only an ident_status of exactly "2" counts as verified. The read goes through getInstance,
     * so a separately built manager still consults the singleton.
     */
    public boolean isIdentVerified() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d2506443", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return TextUtils.equals(getInstance().getStringPref("ident_status"), "2");
    }

    /**
     * Defaults to 0. Keys read here, such as lever and key_user_credit_score, have to be stored as
     * ints, as setLever does; otherwise SharedPreferences throws ClassCastException.
     */
    public int getIntPref(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "332384c7", new Class[]{String.class}, Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        return getConfigPrefs().getInt(key, 0);
    }

    /**
     * True only when has_room is exactly "1". A missing key compares "" and gives false.
     */
    public boolean hasRoom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "1ebd5db6", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return TextUtils.equals("1", getConfigPrefs().getString("has_room", ""));
    }

    /**
     * Returns 0L when the key is absent. Like the other typed reads, it requires the key to have
     * been stored as a long.
     */
    public long getLongPref(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "c5331752", new Class[]{String.class}, Long.TYPE);
        if (result.isSupport) {
            return (Long) result.result;
        }
        return getConfigPrefs().getLong(key, 0L);
    }

    /**
     * Applies the same has_room equals "1" test as hasRoom.
     */
    public boolean isRoomAvailable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c7c541cc", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return TextUtils.equals("1", getConfigPrefs().getString("has_room", ""));
    }

    /**
     * The core read for most accessors. Without a patch it returns "" for a missing key, so
     * callers test the result with TextUtils.isEmpty or equals rather than checking for null.
     */
    public String getStringPref(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "a31303b7", new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getConfigPrefs().getString(key, "");
    }

    /**
     * Only email_status "1" counts; a missing key gives false.
     */
    public boolean isEmailVerified() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c4ad43a1", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return TextUtils.equals("1", getStringPref("email_status"));
    }

    /**
     * The only reader of DY_user_info; absent keys yield "".
     */
    public String getUserInfoString(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "cd9b90ea", new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getUserInfoPrefs().getString(key, "");
    }

    /**
     * Only phone_status "1" counts. isAccountBound builds on this check.
     */
    public boolean isPhoneVerified() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a673a817", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return TextUtils.equals("1", getStringPref("phone_status"));
    }

    /**
     * A null or empty argument returns false even when no nickname is stored, so "" never matches
     * the "" default.
     */
    public boolean isNickname(String nickname) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{nickname}, this, patchRedirect, false, "28561d57", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return !TextUtils.isEmpty(nickname) && nickname.equals(getStringPref("nickname"));
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * A null or empty uid returns false before any comparison. Otherwise getUserId supplies "" for
     * a missing value, so equals is not called on null.
     */
    public boolean isCurrentUser(String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uid}, this, patchRedirect, false, "2d3abdc7", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return !TextUtils.isEmpty(uid) && getUserId().equals(uid);
    }

    /**
     * Parses noble_level as an int and compares it with 6, reading through getInstance.
     */
    public boolean isLevelSix() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "31bb3650", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return getInstance().getNobleLevel() == 6;
    }

    /**
     * Defaults to "0" when no card id is stored.
     */
    public String getDanmuCardId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "efd15778", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getConfigPrefs().getString("danmu_card_id", "0");
    }

    /**
     * Only "1" counts; the default "0" gives false.
     */
    public boolean isForeignTel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2ad47a15", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return TextUtils.equals(getConfigPrefs().getString("is_foreign_tel", "0"), "1");
    }

    /**
     * Stores the value under "lever" as an int parsed by DYNumberUtils.parseInt. getLever reads it
     * back with getIntPref and returns its decimal string, so "7" round-trips as "7".
     */
    public void setLever(String lever) {
        if (PatchProxy.proxy(new Object[]{lever}, this, patchRedirect, false, "3f272805", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        getConfigPrefs().edit().putInt("lever", DYNumberUtils.parseInt(lever)).apply();
    }

    /**
     * The default of -1 marks an absent key. Only a stored int of 1 counts, so 0 and a missing key
     * both give false.
     */
    public boolean isVerticalLive() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c91f8291", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return getConfigPrefs().getInt("uer_live_is_vertical", -1) == 1;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * hasNickname and getNickname see the new value immediately. hasNicknameAtStart is left
     * unchanged.
     */
    public void setNickname(String nickname) {
        if (PatchProxy.proxy(new Object[]{nickname}, this, patchRedirect, false, "4d083a85", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        getConfigPrefs().edit().putString("nickname", nickname).apply();
    }

    public boolean hasNickname() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "75838036", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return !TextUtils.isEmpty(getStringPref("nickname"));
    }

    /**
     * Returns the raw expire_in string, which isTokenExpired treats as seconds since the epoch.
     */
    public String getExpireIn() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6fdc076c", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("expire_in");
    }

    /**
     * Only "1" counts; a missing key defaults to "0" and gives false.
     */
    public boolean isNoble() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5a605c1a", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return TextUtils.equals(getConfigPrefs().getString("user_is_noble", "0"), "1");
    }

    public String getFansBadgeNum() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9ecc9aae", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("fans_badge_num");
    }

    /**
     * Same "1" test as isNoble, applied to a different key.
     */
    public boolean isNobleProp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e9f88661", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return TextUtils.equals(getConfigPrefs().getString("user_is_noble_prop", "0"), "1");
    }

    public String getFiltered() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fd393256", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("filtered");
    }

    /**
     * Any value other than "0" counts, including an empty string. A missing key defaults to "0"
     * and gives false.
     */
    public boolean hasNobleProtect() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2ce0937d", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return !"0".equals(getConfigPrefs().getString("noble_protect_level", "0"));
    }

    public boolean isVoiceAnchor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a1271da7", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return getBooleanPref("is_voice_anchor");
    }

    public String getFishFoods() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a6eb1060", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("fish_foods");
    }

    public String getLastLogin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "aa4e8369", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("lastlogin");
    }

    /**
     * Reports the hasBc flag from Config.
     */
    public boolean isBroadcasting() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6e6b1523", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return getBooleanPref("hasBc");
    }

    /**
     * Defaults to "0". setHornId ignores null, so the previous id stays in place.
     */
    public String getHornId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "34c9bcd1", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getConfigPrefs().getString("horn_id", "0");
    }

    public String getIdent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "96fc3354", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("ident");
    }

    public String getIdentCheckStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "afee2e78", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("identCheckStatus");
    }

    /**
     * Returns "0" when lever was never set, because getIntPref defaults to 0.
     */
    public String getLever() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "24cff1f4", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return String.valueOf(getIntPref("lever"));
    }

    /**
     * Defaults to null, not "", when no room id is stored.
     */
    public String getLiveRoomId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8d6af919", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getConfigPrefs().getString("user_live_room_id", null);
    }

    /**
     * Reads long_token from Config. getLongTokenFromPrefs reads the same key from DY_user_info.
     */
    public String getLongToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "eeec4c4f", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("long_token");
    }

    public String getLongTokenFromPrefs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "1d80d741", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getUserInfoString("long_token");
    }

    public String getNickname() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "26f61dae", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("nickname");
    }

    /**
     * noble_level is stored as a string and parsed on each read.
     */
    public int getNobleLevel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f97f2618", new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        return DYNumberUtils.parseInt(getStringPref("noble_level"));
    }

    /**
     * Same rule as hasNobleProtect: any value other than "0" counts, and a missing key gives
     * false.
     */
    public boolean canVirtualLive() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "08061477", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return !"0".equals(getConfigPrefs().getString("can_virtual_live", "0"));
    }

    /**
     * The shared write path for setUserLevel, setYuCi, setGold, saveLastUser and saveUserName. A
     * null value removes the key under SharedPreferences rules, after which getStringPref returns
     * "".
     */
    public void putStringPref(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, "83b62bc0", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        getConfigPrefs().edit().putString(key, value).apply();
    }

    public String getAvatar() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a45d685b", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("avatar");
    }

    /**
     * avatar_frame holds a JSON array of strings; for example, ["a","b"] gives a two-element list.
     * An empty value returns null. A value fastjson cannot parse also returns null, because the
     * exception is caught and only printed.
     */
    public List<String> getAvatarFrames() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d556c8c3", new Class[0], List.class);
        if (result.isSupport) {
            return (List) result.result;
        }
        String avatarFramesString = getStringPref("avatar_frame");
        if (TextUtils.isEmpty(avatarFramesString)) {
            return null;
        }
        List<String> avatarFrames = null;
        try {
            avatarFrames = JSON.parseArray(avatarFramesString, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return avatarFrames;
    }

    public String getAvatarMiddle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3e4ac7c9", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("avatar_middle");
    }

    public String getBirthday() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "67715e8d", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("birthday");
    }

    /**
     * Defaults to "0" when no card is stored.
     */
    public String getDanmuCard() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7e59bd5a", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getConfigPrefs().getString("danmu_card", "0");
    }

    /**
     * A null id leaves the stored horn_id untouched instead of clearing it.
     */
    public void setHornId(String hornId) {
        if (PatchProxy.proxy(new Object[]{hornId}, this, patchRedirect, false, "0d066f08", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (hornId != null) {
            getConfigPrefs().edit().putString("horn_id", hornId).apply();
        }
    }

    /**
     * Pairs the credit-score toggle with the score, giving (false, 0) when both keys are absent.
     * Both are typed reads, so the values have to be stored as a boolean and an int.
     */
    public Pair<Boolean, Integer> getCreditScorePair() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "458acb04", new Class[0], Pair.class);
        if (result.isSupport) {
            return (Pair) result.result;
        }
        boolean creditScoreToggle = getBooleanPref("key_user_credit_score_toggle");
        int creditScore = getIntPref("key_user_credit_score");
        return Pair.create(creditScoreToggle, creditScore);
    }

    public String getEncryptedUid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b4750874", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("encrypted_uid");
    }

    /**
     * Writes userlevel, which getUserLevel reads back.
     */
    public void setUserLevel(String level) {
        if (PatchProxy.proxy(new Object[]{level}, this, patchRedirect, false, "ea1e0d5f", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        putStringPref("userlevel", level);
    }

    public void setYuCi(String yuci) {
        if (PatchProxy.proxy(new Object[]{yuci}, this, patchRedirect, false, "649b3b21", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        putStringPref("yu_ci", yuci);
    }

    /**
     * Stores gold1 as a string. getGold returns it raw, and getGoldValue parses it for arithmetic
     * and formatting.
     */
    public void setGold(String gold) {
        if (PatchProxy.proxy(new Object[]{gold}, this, patchRedirect, false, "47977cc4", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        putStringPref("gold1", gold);
    }

    /**
     * Only firstChargeStatus "1" counts.
     */
    public boolean isFirstCharge() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6b711d84", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return TextUtils.equals(getStringPref("firstChargeStatus"), "1");
    }

    /**
     * Reads gold1 as a long, adds the amount and stores the sum back as a string. For example,
     * "100" plus 25 becomes "125", and a negative amount lowers the balance.
     */
    public void addGold(long amount) {
        if (PatchProxy.proxy(new Object[]{new Long(amount)}, this, patchRedirect, false, "bf4a0c36", new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        setGold(String.valueOf(getGoldValue() + amount));
    }

    public String getFollow() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "75da60af", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getStringPref("follow");
    }

    /**
     * Any non-empty value other than "0" counts, so "1" and "2" are both true and a missing key is
     * false.
     */
    public boolean isCaptor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "24b5887f", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        String isCaptorStr = getStringPref("key_user_is_captor");
        return !TextUtils.isEmpty(isCaptorStr) && !TextUtils.equals("0", isCaptorStr);
    }

    /**
     * "1" compares the price against gold; otherwise the price is compared against yu_ci in hundredths.
     */
    public boolean canAfford(String price, String isYuWan) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{price, isYuWan}, this, patchRedirect, false, "8c4af2ba", new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        boolean canAfford = false;
        float myYuCi = parseFloat(getStringPref("yu_ci"));
        float myGold = parseFloat(getStringPref("gold1"));
        float priceValue = parseFloat(price);
        // A null or other isYuWan falls to the yu_ci branch. There, a price of "500" needs yu_ci
        // of at least 5.0, so "4.5" fails and "5" passes.
        if ("1".equals(isYuWan)) {
            if (myGold >= priceValue) {
                canAfford = true;
            }
        } else if (myYuCi >= priceValue / 100) {
            canAfford = true;
        }
        return canAfford;
    }

    /**
     * Uses the same rule as canAfford's non-"1" branch: a price of 250 needs yu_ci of at least
     * 2.5.
     */
    public boolean canAffordYuCi(String price) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{price}, this, patchRedirect, false, "b2974b3c", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        boolean canAfford = false;
        float myYuCi = parseFloat(getStringPref("yu_ci"));
        float priceValue = parseFloat(price);
        if (myYuCi >= priceValue / 100) {
            canAfford = true;
        }
        return canAfford;
    }

    /**
     * Below 10000 it uses the pattern 0.##, which drops trailing zeros: 12.0 prints "12" and
     * 1234.567 prints "1234.57". From 10000 up it divides by 10000 and shows exactly two decimals,
     * so 15000 prints "1.50万". Negative numbers take the first branch.
     */
    public static String formatCount(double num) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(num)}, null, patchRedirect, true, "eb11a50a", new Class[]{Double.TYPE}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        DecimalFormat df = new DecimalFormat("0.##");
        if (num < 10000) {
            return df.format(num);
        } else {
            return String.format("%.2f", num / 10000) + "万";
        }
    }

    /*
     * The members below are the ones DYUserProvider and the account screens call by these names;
     * each reads or writes the Config preferences like the getters above.
     */

    public boolean isUserStateReady() {
        // True once any uid is stored; the negation of isGuest.
        return !TextUtils.isEmpty(getUid());
    }

    public boolean isTokenExpired() {
        // Compares expire_in, taken as epoch seconds, with the current time in seconds. A value
        // equal to now already counts as expired.
        return DYNumberUtils.parseLong(getExpireIn()) <= System.currentTimeMillis() / 1000;
    }

    /**
     * False when the device clock is more than five minutes away from the synced server time.
     */
    public boolean isLocalTimeValid() {
        // Uses a strict bound: a difference of 299 seconds passes and 300 fails, in either
        // direction.
        return Math.abs(System.currentTimeMillis() / 1000 - DYNetTime.getServerTimeSeconds()) < 300;
    }

    public boolean isVoiceCode() {
        // Reports the voice_code flag, false when absent.
        return getBooleanPref("voice_code");
    }

    public String getPhoneNumber() {
        // Delegates to getMobilePhone, so it also yields "0" when unset.
        return getMobilePhone();
    }

    public String getLevelScore() {
        // Returns the raw levelScore string, "" when absent.
        return getStringPref("levelScore");
    }

    public String getSessionId() {
        // Returns the raw session_id string, "" when absent.
        return getStringPref("session_id");
    }

    public String getSessionSecret() {
        // Returns the raw session_secret string, "" when absent.
        return getStringPref("session_secret");
    }

    public String getCookie() {
        // Returns the whole stored cookie string. Individual parts are read through
        // getCookieValue.
        return getStringPref("cookie");
    }

    public String getCookieValue(String key) {
        // Each cookie part lives under its own key prefixed with "cookie_"; for example, key "sid"
        // reads "cookie_sid".
        return getStringPref("cookie_" + key);
    }

    public String getDeviceToken() {
        // Returns the raw device_token string, "" when absent.
        return getStringPref("device_token");
    }

    public String getAlipayId() {
        return getStringPref("alipay_id");
    }

    public boolean isAccountBound() {
        // Requires both a non-empty is_reg_by_third value and phone_status "1"; either one missing
        // gives false.
        return !TextUtils.isEmpty(getStringPref("is_reg_by_third")) && isPhoneVerified();
    }

    public boolean isGuest() {
        // An empty uid means no signed-in user.
        return TextUtils.isEmpty(getUid());
    }

    public boolean isLoginVerified() {
        // Delegates to isIdentVerified, so it is true only for ident_status "2".
        return isIdentVerified();
    }

    public boolean isNewUser() {
        // Only is_auto_reg "1" counts.
        return TextUtils.equals("1", getStringPref("is_auto_reg"));
    }

    /** The login state the RN user module's isLogin reports: a session token is held. */
    public boolean isOldLogin() {
        // getTokenKey returns "" only when uid is empty, so without a patch this is true exactly
        // when a uid is stored, whatever the token fields hold.
        return !TextUtils.isEmpty(getTokenKey());
    }

    public boolean hasPermission(String permission) {
        // Flags are stored per permission as permission_<name>; for example, "camera" reads
        // permission_camera, false when absent.
        return getBooleanPref("permission_" + permission);
    }

    public boolean isFollowing(String rid) {
        // One boolean per room under follow_<rid>. String concatenation turns a null rid into
        // follow_null.
        return getBooleanPref("follow_" + rid);
    }

    public boolean isInBlackList(String cellNo) {
        // One boolean per number under black_<cellNo>, false when absent.
        return getBooleanPref("black_" + cellNo);
    }

    public void markVisited(String module) {
        // Stores true under the module name itself with no prefix, so getBooleanPref(module) later
        // reports it as visited.
        getConfigPrefs().edit().putBoolean(module, true).apply();
    }

    public void removeFlag(String name) {
        // Removes the key whatever type it holds, using apply like the other writes.
        getConfigPrefs().edit().remove(name).apply();
    }

    public void clearUserFlag(String flag) {
        // Performs the same removal as removeFlag.
        getConfigPrefs().edit().remove(flag).apply();
    }

    public void saveLastUser(String name) {
        // Writes last_user through putStringPref, so a null name removes the key.
        putStringPref("last_user", name);
    }

    public void saveUserName(String name) {
        // Writes username through putStringPref; readers get the value back with
        // getStringPref("username").
        putStringPref("username", name);
    }
}

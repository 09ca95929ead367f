/*
 * Launches the phone-binding screen for a result, and holds the request codes, result codes,
 * bundle keys, verification-code types and tracking codes that the screen and its callers share.
 * Each start method builds an Intent for PhoneBinderActivity. Its extras carry a unique key and a
 * login type, and the request code is tied to that type: LOGIN_TYPE_FIRST goes with
 * REQUEST_CODE_BIND, and LOGIN_TYPE_SECOND with REQUEST_CODE_BIND_TYPE2. The screen finishes with
 * RESULT_SUCCESS or RESULT_FAIL and writes its result extras under these same keys. Every method
 * first offers the call to PatchProxy, and when it reports support, the method returns early or
 * returns the redirect's result.
 */
package com.evmeto.module.user.p.login.binder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 手机号绑定工具。
 *
 */
public class PhoneBinder {

    //- Static Fields -------------------------------------------------------------------------------
    public static PatchRedirect patchRedirect;
    public static final String TAG = "phone_binder";

    /**
     * Request codes for startActivityForResult. In the start methods below, REQUEST_CODE_BIND is
     * always paired with LOGIN_TYPE_FIRST and REQUEST_CODE_BIND_TYPE2 with LOGIN_TYPE_SECOND.
     */
    public static final int REQUEST_CODE_BIND = 10088;
    public static final int REQUEST_CODE_BIND_TYPE2 = 10888;
    /**
     * Result codes set by PhoneBinderActivity in place of Activity.RESULT_OK: success from
     * onLoginSuccess and failure from onError.
     */
    public static final int RESULT_SUCCESS = 10099;
    public static final int RESULT_FAIL = 10100;

    /**
     * Code types passed to the presenter's submitVerifyCode. The activity sends TYPE_CODE_CAPTCHA
     * with the typed captcha and TYPE_CODE_VOICE with an empty code.
     */
    public static final String TYPE_CODE_SMS = "1";
    public static final String TYPE_CODE_CAPTCHA = "2";
    public static final String TYPE_CODE_VOICE = "3";

    public static final int LOGIN_TYPE_FIRST = 1;
    public static final int LOGIN_TYPE_SECOND = 2;

    /**
     * Bundle keys shared by the launch extras and the result extras. Changing a value breaks any
     * side that still uses the old one.
     */
    public static final String KEY_LOGIN_TYPE = "login_type";
    public static final String KEY_ONLY_CODE = "onley_code";
    public static final String KEY_LOGIN_TOKEN = "key_login_token";
    public static final String KEY_ERROR_CODE = "key_error_code";
    public static final String KEY_ERROR_MSG = "key_error_msg";

    public static final int ERROR_CODE_BIND_LIMIT = 130027;
    public static final int ERROR_CODE_SECOND = 20003;
    public static final int ERROR_CODE_THIRD = 180003;

    /**
     * Tracking codes sent to DYPointManager when the skip view is clicked and when the binding
     * page resumes.
     */
    public static final String POINT_CODE_SKIP_CLICK = "110202R08004.1.1";
    public static final String POINT_CODE_PAGE_RESUME = "110202R08004.2.1";

    /**
     * Boolean extra set only by startForcedPhoneBind. The activity hands the whole launch bundle
     * to its presenter.
     */
    public static final String KEY_INTENT_FORCE_BIND = "key_intent_force_bind";
    //- Static Methods ------------------------------------------------------------------------------
    public static void startPhoneBind(Activity activity, String onleyCode) {
        if (PatchProxy.proxy(new Object[]{activity, onleyCode}, null, patchRedirect, true, "b43f02bc", new Class[]{Activity.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(activity, PhoneBinderActivity.class);
        Bundle bundle = new Bundle();
        // The parsed unique key is stored, so callers pass the raw JSON text. Empty or unparsable
        // input is stored as null, which the screen treats like a missing key.
        bundle.putString(KEY_ONLY_CODE, parseUniqueKey(onleyCode));
        bundle.putInt(KEY_LOGIN_TYPE, LOGIN_TYPE_FIRST);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, REQUEST_CODE_BIND);
    }

    public static void startPhoneBindSecond(Activity activity, String onleyCode) {
        if (PatchProxy.proxy(new Object[]{activity, onleyCode}, null, patchRedirect, true, "b5ef366a", new Class[]{Activity.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(activity, PhoneBinderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ONLY_CODE, parseUniqueKey(onleyCode));
        bundle.putInt(KEY_LOGIN_TYPE, LOGIN_TYPE_SECOND);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, REQUEST_CODE_BIND_TYPE2);
    }

    public static void startForcedPhoneBind(Activity activity, String onleyCode) {
        if (PatchProxy.proxy(new Object[]{activity, onleyCode}, null, patchRedirect, true, "926dd07c", new Class[]{Activity.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(activity, PhoneBinderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ONLY_CODE, parseUniqueKey(onleyCode));
        bundle.putInt(KEY_LOGIN_TYPE, LOGIN_TYPE_FIRST);
        // Same launch as startPhoneBind, plus the force flag.
        bundle.putBoolean(KEY_INTENT_FORCE_BIND, true);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, REQUEST_CODE_BIND);
    }

    public static void startPhoneBindWithCode(Activity activity, String onleyCode) {
        if (PatchProxy.proxy(new Object[]{activity, onleyCode}, null, patchRedirect, true, "0ce643b4", new Class[]{Activity.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(activity, PhoneBinderActivity.class);
        Bundle bundle = new Bundle();
        // Unlike the other start methods, this one stores the key as given. The caller must
        // already hold the extracted unique key rather than JSON.
        bundle.putString(KEY_ONLY_CODE, onleyCode);
        bundle.putInt(KEY_LOGIN_TYPE, LOGIN_TYPE_SECOND);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, REQUEST_CODE_BIND_TYPE2);
    }

    /**
     * Reads the uniqueKey field from a JSON object string. Example: {"uniqueKey":"abc"} yields
     * abc, while valid JSON without that field yields null from getString.
     */
    public static String parseUniqueKey(String info) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{info}, null, patchRedirect, true, "18d31b2d", new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Null or empty input returns null before any parsing.
        if (TextUtils.isEmpty(info)) {
            return null;
        }

        JSONObject jsonObject = null;

        try {
            jsonObject = JSON.parseObject(info);
        } catch (Exception e) {
            // A parse failure is logged and returned as null instead of being thrown to the
            // launcher.
            DYLogSdk.error(TAG, "Json唯一key解析出错");
            return null;
        }

        return jsonObject.getString("uniqueKey");
    }

    /**
     * type 为 "4"、"5"、"6" 时返回 true
     */
    public static boolean isBindRequiredType(String type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type}, null, patchRedirect, true, "107c9eca", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return (boolean) proxy.result;
        }
        // TextUtils.equals treats null as unequal to each literal, so a null type returns false.
        return TextUtils.equals(type, "4") || TextUtils.equals(type, "6") || TextUtils.equals(type, "5");
    }
}

/*
 * Bridges a React Native screen to native app features. It covers sharing, opening web, room and
 * video pages, saving images after a permission request, clipboard copy, login, app, device and
 * server-time info, message forwarding, Geetest slider verification, and account pages. Calls that
 * take a Promise settle it from native callbacks, so JS awaits the native outcome. Calls that
 * launch account pages register an ActivityEventListener on the shared ReactApplicationContext.
 * Each listener removes itself when a result with its own request code arrives. PersonalConstants
 * holds the request codes and the map keys shared by the launchers, the listeners and the Geetest
 * result maps.
 */
package com.evmeto.module.rn.nativemodules;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.evmeto.api.user.callback.ModifyNickNameGeeTestSubscriber;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.secure.ClipboardUtil;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.rn.MRnProviderUtil;
import com.evmeto.module.rn.event.LoginPromiseWrapper;
import com.evmeto.module.rn.event.SaveImagePromiseWrapper;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.permission.DYPermissionSdk;
import com.evmeto.sdk.permission.callback.IDYPermissionCallback;
import com.evmeto.sdk.rn.helper.JsEventHelper;
import com.evmeto.sdk.rn.nativemodules.DYBaseJavaModule;
import com.evmeto.sdk.rn.utils.LogUtil;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;

/**
 * RN通用能力
 */
@ReactModule(name = DYRNCommonAPIModule.MODULE_NAME)
@Deprecated
public class DYRNCommonAPIModule extends DYBaseJavaModule {

    public static final String MODULE_NAME = "DYRNCommonAPI";

    /**
     * Log tag, reusing the bridge name so log lines match what JS calls.
     */
    public static final String TAG = MODULE_NAME;

    public DYRNCommonAPIModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @ReactMethod
    public void dyShareInfo(final ReadableMap map, final Promise promise) {
        MasterLog.debug(TAG, "dyShareInfo:" + map);
        // Sharing runs on the UI thread. Failures are logged under the "ReactNativeJS" tag,
        // and the promise is rejected.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The map is copied into a plain HashMap before crossing into native code. The
                    // promise resolves as soon as share returns without throwing, so JS learns
                    // only that the call was accepted.
                    MRnProviderUtil.share(getCurrentActivity(), map.toHashMap());
                    promise.resolve(null);
                } catch (Exception e) {
                    LogUtil.logThrowable(true, "ReactNativeJS", e.getMessage(), e);
                    promise.reject(e);
                }
            }
        });
    }

    @ReactMethod
    public void gotoWeb(ReadableMap map) {

        MasterLog.debug(TAG, "gotoWeb:" + map);
        try {
            // Errors are printed and swallowed; with no promise, JS gets no signal either way.
            MRnProviderUtil.openH5Activity(getCurrentActivity(), map.toHashMap());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @ReactMethod
    public void gotoRoom(ReadableMap map) {

        MasterLog.debug(TAG, "gotoRoom:" + map);
        try {

            // All four values are read as strings and passed through unchanged; any failure in
            // reading or opening is printed, not reported to JS.
            String isVertical = map.getString("isVertical");
            String rid = map.getString("roomId");
            String vertical_src = map.getString("vertical_src");
            String isAudioRoom = map.getString("isAudioRoom");

            MRnProviderUtil.openRoom(getCurrentActivity(), isVertical, rid, vertical_src, isAudioRoom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void gotoVideo(ReadableMap map) {

        MasterLog.debug(TAG, "gotoVideo:" + map);
        try {

            String vid = map.getString("vid");
            String coverSrc = map.getString("coverSrc");
            String isVertical = map.getString("isVertical");
            // sourcePage is optional and defaults to an empty string when the key is absent.
            String sourcePage = "";
            if (map.hasKey("sourcePage")) {
                sourcePage = map.getString("sourcePage");
            }
            // Only the exact string "1" means vertical, so "true", "0" or a null isVertical all
            // open the video as horizontal.
            MRnProviderUtil.openVideo(getCurrentActivity(), vid, coverSrc, "1".equals(isVertical), sourcePage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void setSaveImg(final ReadableMap map, final Promise promise) {
        LogUtil.logDebug(true, TAG, "setSaveImg:" + map);

        //创建权限集申请者
        new DYPermissionSdk.Builder(getCurrentActivity())
                .setConfigId(20)
                .setPermissionCallback(new IDYPermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        try {
                            String img = map.getString("img");
                            String type = map.getString("type");
                            // type arrives as a string and is parsed to an int, e.g. "2" becomes
                            // 2. A non-numeric value such as "png" throws NumberFormatException,
                            // which the catch turns into a rejection.
                            MRnProviderUtil.saveImage(getCurrentActivity(), img, Integer.parseInt(type));

                            if (promise != null) {
                                // The promise is passed to the wrapper together with the same
                                // image and parsed type that saveImage received.
                                SaveImagePromiseWrapper saveImagePromiseWrapper = new SaveImagePromiseWrapper(promise, img, Integer.parseInt(type));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            promise.reject(e);
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        LogUtil.logError(true, TAG, "没有读取系统文件权限");
                        // A denied permission rejects with code "error" and message "no
                        // permission".
                        promise.reject("error", "no permission");
                    }
                }).build().request();
    }

    @ReactMethod
    public void setCopyText(ReadableMap map) {
        MasterLog.debug(TAG, "setCopyText:" + map);
        try {
            Activity activity = getCurrentActivity();
            String copyText = map.getString("copyText");
            ClipboardUtil.copyText(activity, copyText);

            // The toast is posted through the activity so it runs on the UI thread. Any exception
            // here, including one from a missing current activity, is printed and swallowed.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast("复制成功");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void showLoginView(final Promise promise) {
        try {
            Activity activity = getCurrentActivity();
            // If showLogin throws, the catch only prints, and this method leaves the promise
            // unsettled.
            MRnProviderUtil.showLogin(activity);

            if (promise != null) {
                // On success, the promise is handed to a LoginPromiseWrapper rather than settled
                // here.
                LoginPromiseWrapper loginPromiseWrapper = new LoginPromiseWrapper(promise);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getAppInfo(Promise promise) {
        WritableMap map = Arguments.createMap();
        map.putString("appName", DYAppUtils.getAppName());
        map.putString("bundleID", DYAppUtils.getPackageName());
        // "did" and "base64Did" come from the same UUID call, so they always describe the same id.
        map.putString("did", DYUUIDUtils.getUUID());
        // The UUID's bytes are Base64-encoded with NO_WRAP so no line breaks appear in the value,
        // e.g. "abc" becomes "YWJj".
        String base64IdFa = new String(Base64.encode(DYUUIDUtils.getUUID().getBytes(), Base64.NO_WRAP));
        map.putString("base64Did", base64IdFa);
        map.putString("appVersion", DYAppUtils.getVersionName());
        // The numeric version code is sent as a string, like every other field in this map.
        map.putString("appVersionCode", String.valueOf(DYAppUtils.getVersionCode()));
        promise.resolve(map);
    }

    // 获取手机设备信息
    @ReactMethod
    public void getDeviceInfo(Promise promise) {
        WritableMap map = Arguments.createMap();
        // "idfa" carries the same UUID that getAppInfo sends as "did".
        map.putString("idfa", DYUUIDUtils.getUUID());
        map.putString("deviceType", DYDeviceUtils.getDeviceType());
        map.putString("deviceVersion", DYDeviceUtils.getDeviceVersion());
        map.putString("systemName", DYDeviceUtils.getSystemName());
        map.putString("systemVersion", DYDeviceUtils.getSystemVersion());
        promise.resolve(map);
    }

    @ReactMethod
    public void getNetworkTime(Promise promise) {
        // Server time in seconds is sent as a decimal string under "time", e.g. 1234 becomes
        // "1234".
        long netTime = DYNetTime.getServerTimeSeconds();
        String time = String.valueOf(netTime);
        WritableMap map = Arguments.createMap();
        map.putString("time", time);
        MasterLog.debug(TAG, "getNetworkTime " + time);
        promise.resolve(map);
    }

    @ReactMethod
    public void sendCppMsg(ReadableMap map) {
        MasterLog.debug(TAG, "sendCppMsg:" + map);
        try {
            // The whole JS map is forwarded as a HashMap; failures are printed only.
            MRnProviderUtil.sendCppMsg(getCurrentActivity(), map.toHashMap());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * RN 模拟 Cpp 消息
     */
    @ReactMethod
    public void mockCppMsg(ReadableMap map) {
        try {
            // The "message" value is cast to String. A non-string value throws ClassCastException,
            // which is caught and printed; a missing key passes null.
            MRnProviderUtil.mockCppMsg((String) map.toHashMap().get("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RN 打开充币页面
     */
    public void jumpChargePage(Promise promise) {
        // This overload lacks @ReactMethod, so the bridge does not export it; JS calls named
        // jumpChargePage reach the ReadableMap overload. It never settles its promise.
        try {
            Activity activity = getCurrentActivity();
            MRnProviderUtil.openChargePage(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * RN 滑动验证码
     */
    @ReactMethod
    public void showSlidingValidationView(final ReadableMap map, final Promise promise) {

        // The three Geetest inputs are read by their shared key names; the promise is settled
        // later by the subscriber built in startNickNameGeetest.
        String challenge = map.getString(PersonalConstants.CHALLENGE_KEY);
        String gt = map.getString(PersonalConstants.GEETEST_GT_KEY);
        String success = map.getString(PersonalConstants.GEETEST_SUCCESS_KEY);
        startNickNameGeetest(challenge, gt, success, promise);
    }

    /**
     * 打开充币页面
     */
    @ReactMethod
    public void jumpChargePage(ReadableMap map) {
        // 打开充币页面
        MRnProviderUtil.startChargePage(getCurrentActivity(), PersonalConstants.CHARGE_REQUEST_CODE);
    }

    /**
     * 打开更换手机页面
     */
    @ReactMethod
    public void jumpChangeMobilePage(ReadableMap map) {
        // 打开更换手机页面
        MRnProviderUtil.openUserModule(getCurrentActivity(), PersonalConstants.CHANGE_MOBILE_REQUEST_CODE);

        // Registered after the page is launched. It stays registered until a result with
        // CHANGE_MOBILE_REQUEST_CODE (2) arrives, and results for other codes pass through
        // untouched.
        ActivityEventListener activityEventListener = new ActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // The context delivers every activity result to every listener, so this code check
                // keeps the listener from reacting to unrelated pages.
                if (requestCode == PersonalConstants.CHANGE_MOBILE_REQUEST_CODE) {
                    // Removal happens for any result code, so a cancelled page also unregisters
                    // the listener; only RESULT_OK notifies JS.
                    getReactApplicationContext().removeActivityEventListener(this);
                    if (resultCode == Activity.RESULT_OK) {
                        JsEventHelper.sendPhoneChangedEvent();
                    }
                }
            }

            @Override
            public void onNewIntent(Intent intent) {
            }
        };

        // Each call adds a new listener, so two calls before a result would leave two listeners.
        // Both would handle the same request code.
        getReactApplicationContext().addActivityEventListener(activityEventListener);
    }

    /**
     * 打开修改密码页面
     */
    @ReactMethod
    public void jumpChangePasswordPage(ReadableMap map) {
        // 打开修改密码页面
        MRnProviderUtil.openUserAction(getCurrentActivity(), PersonalConstants.CHANGE_PASSWORD_REQUEST_CODE);

        ActivityEventListener activityEventListener = new ActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Matches only CHANGE_PASSWORD_REQUEST_CODE (4); other results leave the listener
                // registered.
                if (requestCode == PersonalConstants.CHANGE_PASSWORD_REQUEST_CODE) {
                    getReactApplicationContext().removeActivityEventListener(this);
                    if (resultCode == Activity.RESULT_OK) {
                        //修改密码成功退出当前上下文activity
                        MRnProviderUtil.refreshUser();
                        // The event name is passed exactly as written, trailing space included.
                        // The refresh and the report run before finish so they still see the
                        // activity that hosted the flow.
                        MRnProviderUtil.reportRnEvent(getCurrentActivity(), getCurrentActivity().getClass().getName(), "show_mem_modpass_succ ", null, null);
                        // A successful password change closes the current activity.
                        getCurrentActivity().finish();
                    }
                }
            }

            @Override
            public void onNewIntent(Intent intent) {
            }
        };

        getReactApplicationContext().addActivityEventListener(activityEventListener);
    }

    @ReactMethod
    public void jumpBindPhonePage(ReadableMap map) {

        // 打开绑定手机页面
        MRnProviderUtil.openUserModuleWithCode(getCurrentActivity(), PersonalConstants.BIND_PHONE_REQUEST_CODE);

        // Same one-shot pattern for BIND_PHONE_REQUEST_CODE (3), and it sends the same
        // phone-changed event as the change-mobile flow, so JS cannot tell which flow fired it.
        ActivityEventListener activityEventListener = new ActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (requestCode == PersonalConstants.BIND_PHONE_REQUEST_CODE) {
                    getReactApplicationContext().removeActivityEventListener(this);
                    if (resultCode == Activity.RESULT_OK) {
                        JsEventHelper.sendPhoneChangedEvent();
                    }
                }
            }

            @Override
            public void onNewIntent(Intent intent) {
            }
        };

        getReactApplicationContext().addActivityEventListener(activityEventListener);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void jumpToWXMiniApp(final ReadableMap params) {
        // Logging here happens only in debug builds, unlike the other methods, which always log.
        if (DYEnvConfig.debug) {
            MasterLog.debug(TAG, "jumpToWXMiniApp:" + params);
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Work runs on the UI thread, and any exception is logged under TAG rather
                    // than reported to JS.
                    HashMap<String, Object> map = params.toHashMap();
                    String path = (String) map.get("path");

                    String code = (String) map.get("code");
                    // The cast unboxes a Boolean, so a missing isSync key gives null and throws
                    // NullPointerException, which lands in the catch below.
                    boolean isSync = (boolean) map.get("isSync");
                    Activity currentActivity = getCurrentActivity();
                    // Falls back to the activity manager's top activity when the module has no
                    // current activity.
                    if (currentActivity == null) {
                        currentActivity = DYActivityManager.getInstance().getTopActivity();
                    }
                } catch (Exception e) {
                    LogUtil.logThrowable(true, TAG, e.getMessage(), e);
                }
            }
        });

    }

    /**
     * 存放与Native约定的常量
     */

    public interface PersonalConstants {
        /**
         * 充币请求码
         */
        int CHARGE_REQUEST_CODE = 1;
        /**
         * 更换手机请求码
         */
        int CHANGE_MOBILE_REQUEST_CODE = 2;


        /**
         * 绑定手机请求码
         */
        int BIND_PHONE_REQUEST_CODE = 3;

        /**
         * 修改密码请求码
         */
        int CHANGE_PASSWORD_REQUEST_CODE = 4;

        /**
         * Geetest参数中的gt
         */
        String GEETEST_GT_KEY = "gt";

        /**
         * Geetest参数中的success
         */
        String GEETEST_SUCCESS_KEY = "success";

        /**
         * 请求结果码Key
         */
        String RESULT_CODE_KEY = "code";
        /**
         * Geetest请求结果参数中的challenge
         */
        String CHALLENGE_KEY = "challenge";
        /**
         * Geetest请求结果参数中的validate
         */
        String VALIDATE_KEY = "validate";
        /**
         * Geetest请求结果参数中的secode
         */
        String SECODE_KEY = "secode";
        /**
         * 请求结果码：请求成功
         */
        int RESULT_SUCCESS = 0;

        /**
         * 请求结果码：请求失败
         */
        int RESULT_FAILED = -1;
        /**
         * 请求结果码：请求取消
         */
        int RESULT_CANCELLED = -2;
    }


    /**
     * The subscriber captures the promise, and each of its three callbacks resolves it with a map
     * whose "code" says the outcome. None of them rejects, so JS must inspect "code".
     */
    private void startNickNameGeetest(String challenge, String gt, String success, final Promise promise) {

        ModifyNickNameGeeTestSubscriber geeTestSubscriber = new ModifyNickNameGeeTestSubscriber() {
            @Override
            public void onGeeTestResult(String challenge, String validate, String secode) {
                WritableMap writableMap = Arguments.createMap();
                // Code 0 is the only outcome that carries challenge, validate and secode back to
                // JS.
                writableMap.putInt(PersonalConstants.RESULT_CODE_KEY, PersonalConstants.RESULT_SUCCESS);

                writableMap.putString(PersonalConstants.CHALLENGE_KEY, challenge);
                writableMap.putString(PersonalConstants.VALIDATE_KEY, validate);
                writableMap.putString(PersonalConstants.SECODE_KEY, secode);
                promise.resolve(writableMap);
            }

            @Override
            public void onCancel() {
                WritableMap writableMap = Arguments.createMap();
                // Code -2 marks a user cancel, with no other fields.
                writableMap.putInt(PersonalConstants.RESULT_CODE_KEY, PersonalConstants.RESULT_CANCELLED);
                promise.resolve(writableMap);
            }

            @Override
            public void onGeeTestPass() {
                WritableMap writableMap = Arguments.createMap();
                // onGeeTestPass resolves with code -1 (RESULT_FAILED) and no verification fields.
                writableMap.putInt(PersonalConstants.RESULT_CODE_KEY, PersonalConstants.RESULT_FAILED);
                promise.resolve(writableMap);
            }


        };
        // The verification flow is started with the current activity; results arrive only through
        // the subscriber above.
        MRnProviderUtil.modifyNickName(getCurrentActivity(), challenge, gt, success, geeTestSubscriber);

    }

}

/*
 * Runs a third-party login through the UMeng share SDK and then hands the result to a server-side
 * SSO login. startLogin checks that the platform's app is installed and that no attempt is
 * running, sets loginInProgress, and asks UMShareAPI for platform info. MyUMAuthListener receives
 * the SDK result, clears the flag, pulls the token and ids out of the returned map for the chosen
 * platform, and calls MUserAPIHelper.loginThirdParty with an SSOLoginSubscriber. The overridden
 * LoginProcessor callbacks pass their results on to the ThirdBaseLoginProgress listener.
 * onActivityResult feeds activity results back into the SDK and also resumes the SSO login after a
 * phone-binding screen returns.
 */
package com.evmeto.module.user.p.login.aboutlogin.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.sdkkey.XLogParams;
import com.evmeto.module.user.p.common.bean.UserBean;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.common.MUserAPIHelper;
import com.evmeto.module.user.p.login.common.RegTranBean;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.evmeto.sdk.user.UserInfoManger;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import tv.douyu.misc.helper.SpHelper;

/**
 * @description 第三方登录流程，例如qq、微信等
 */

public class ThirdLoginProcessor extends LoginProcessor {
    /**
     * Passed to PatchProxy.proxy at the start of each method; when the returned result has
     * isSupport true, the method returns at once, using proxy.result as its return value if it has
     * one.
     */
    public static PatchRedirect patchRedirect;
    /**
     * 调试用tag
     */
    public static final String TAG = "ThirdLoginProcessor";

    /**
     * Stays null until the first startLogin sets it; no later callback in this class clears it.
     */
    @Nullable
    public ThirdParty thirdParty;
    /**
     * 用于回调UI层流程方法
     */
    public final ThirdBaseLoginProgress progress;
    /**
     * 当前是否已经处于第三方登录流程中，防止重复调用第三方登录流程
     */
    public boolean loginInProgress;
    /**
     * 用于执行第三方流程的api
     */
    public UMShareAPI shareApi;

    /**
     * Never assigned in this class, so it reaches loginThirdParty as null unless a caller sets it.
     */
    public RegTranBean regTranBean;

    /**
     * Each code is passed to onThirdLoginFailed: CODE_NO_TOKEN when the SDK map lacks a token or
     * unionId, CODE_ERROR from onError, and CODE_CANCEL from onCancel.
     */
    public class LoginError {
        public static PatchRedirect patchRedirect;
        /**
         * 没有拿到token
         */
        public static final int CODE_NO_TOKEN = 1;
        /**
         * 登录异常
         */
        public static final int CODE_ERROR = 2;
        /**
         * 取消登录
         */
        public static final int CODE_CANCEL = 3;
    }

    /**
     * The two added callbacks report only the SDK stage; onThirdLoginSuccess fires once a token
     * and id are extracted, before the server login runs.
     */
    public interface ThirdBaseLoginProgress extends LoginProcessor.IBaseLoginProgress {
        PatchRedirect patchRedirect = null;

        void onThirdLoginSuccess(ThirdParty thirdParty);

        void onThirdLoginFailed(ThirdParty thirdParty, int errorCode);
    }

    /**
     * 获取第三方平台的平台标识、uiname、dotName
     */
    public enum ThirdParty {
        /**
         * mShareMedia picks the SDK platform and the install check, and mPhpCode is the platform
         * code sent to loginThirdParty and saved in SpHelper.
         */
        QQ("QQ", SHARE_MEDIA.QQ, "qq", "1"),
        WEIXIN("微信", SHARE_MEDIA.WEIXIN, "weixin", "3"),
        /**
         * WEIBO maps to SHARE_MEDIA.SINA, which is why isAppInstalled checks it through the SINA
         * case.
         */
        WEIBO("微博", SHARE_MEDIA.SINA, "sinawb", "4");

        public static PatchRedirect patch$Redirect;
        public final SHARE_MEDIA mShareMedia;
        public final String mDotName;
        public final String mPhpCode;
        public final String mUIName;

        ThirdParty(String uiName, SHARE_MEDIA shareMedia, String dotName, String phpCode) {
            this.mShareMedia = shareMedia;
            this.mDotName = dotName;
            this.mPhpCode = phpCode;
            this.mUIName = uiName;
        }

        public String getDotName() {
            return mDotName;
        }

        public String getPhpCode() {
            return mPhpCode;
        }

        public String getUIName() {
            return mUIName;
        }
    }

    /**
     * Gets the UMShareAPI for the activity and sets isNeedAuthOnGetUserInfo(true) on its config
     * before any login can start.
     */
    public ThirdLoginProcessor(Activity activity, Bundle bundle, ThirdBaseLoginProgress progressListener) {
        super(activity, bundle);
        shareApi = UMShareAPI.get(this.activity);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        shareApi.setShareConfig(config);
        this.progress = progressListener;
    }

    public boolean isLoginInProgress() {
        return loginInProgress;
    }

    @Nullable
    public ThirdParty getThirdParty() {
        return thirdParty;
    }

    /**
     * Does nothing unless both shareApi and activity are non-null; after it runs, shareApi is
     * null, so onActivityResult stops forwarding to the SDK.
     */
    public void releaseShareApi() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3f419efe", new Class[0], Void.TYPE).isSupport) {
            if (shareApi != null && activity != null) {
                /*从activity当中清除shareApi*/
                UMShareAPI.get(activity).release();
                shareApi = null;
                activity = null;
            }
        }
    }

    /**
     * Returns without any callback when the app is missing or an attempt is already running, so
     * the listener hears nothing in those cases.
     */
    public void startLogin(ThirdParty medium) {
        if (!PatchProxy.proxy(new Object[]{medium}, this, patchRedirect, false, "3a95c404", new Class[]{ThirdParty.class}, Void.TYPE).isSupport) {
            //当前设备没有安装对应app，例如，没有安装微信或qq的app
            if (!isAppInstalled(medium)) {
                MasterLog.info("xiaoming-", "[登录]没有安装对应的app");
                return;
            }
            if (loginInProgress) {
                MasterLog.info("xiaoming-", "[登录]已经在进行第三方登录");
                return;
            }
            if (progress != null) {
                // The listener gets onLoginCancelled before each new attempt starts.
                progress.onLoginCancelled();
            }

            // Set before the SDK call, so a second startLogin is ignored until onComplete, onError
            // or onCancel clears the flag.
            loginInProgress = true;
            // The listener keeps its own copy of the platform, so its callbacks report the
            // platform this attempt began with even if the field later changes.
            this.thirdParty = medium;

            /*调用umeng的sdk第三方登录*/
            shareApi.getPlatformInfo(activity, medium.mShareMedia, new MyUMAuthListener(medium));
        }
    }

    /**
     * Returns false for any SHARE_MEDIA other than the three handled, which makes startLogin stop
     * early.
     */
    private boolean isAppInstalled(ThirdParty platform) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{platform}, this, patchRedirect, false, "c32eb029", new Class[]{ThirdParty.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        switch (platform.mShareMedia) {
            case QQ:
                return DYShareUtils.isQQInstalled(activity);
            case WEIXIN:
                return DYShareUtils.isWeixinInstalled(activity);
            case SINA:
                return DYShareUtils.isWeiboInstalled(activity);
            default:
                return false;
        }
    }

    /**
     * Joins each entry as "key - value, " in key-set order and keeps the trailing separator, for
     * example {openid=a} gives "openid - a, "; an empty map gives "" and null gives "null".
     */
    public static String mapToString(Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map}, null, patchRedirect, true, "c0b23b93", new Class[]{Map.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (map == null) {
            return "null";
        }
        Set<String> keySet = map.keySet();
        StringBuffer stringBuffer = new StringBuffer();
        Iterator<String> it = keySet.iterator();
        while (true) {
            String next;
            if (!it.hasNext()) {
                return stringBuffer.toString();
            }
            next = it.next();
            stringBuffer.append(next + " - " + map.get(next) + ", ");
        }
    }

    /**
     * Used only for the log line in onComplete.
     */
    public static String describeMap(Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map}, null, patchRedirect, true, "bf130066", new Class[]{Map.class}, String.class);
        return proxy.isSupport ? (String) proxy.result : mapToString(map);
    }

    /**
     * onComplete, onError and onCancel each clear loginInProgress, which lets a new attempt start;
     * onStart only logs.
     */
    public class MyUMAuthListener implements UMAuthListener {
        public static PatchRedirect patchRedirect;
        public final ThirdParty thirdParty;

        public MyUMAuthListener(ThirdParty thirdParty) {
            this.thirdParty = thirdParty;
        }

        @Override
        public void onStart(SHARE_MEDIA media) {
            if (PatchProxy.proxy(new Object[]{media}, this, patchRedirect, false, "4defcdcc", new Class[]{SHARE_MEDIA.class}, Void.TYPE).isSupport) {
                return;
            }
            StepLog.log("3rdLogin", TAG + "-MyUMAuthListener.onStart, share_media: " + media.toString());
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int i, Map<String, String> map) {
            if (PatchProxy.proxy(new Object[]{media, new Integer(i), map}, this, patchRedirect, false, "558e4fc8", new Class[]{SHARE_MEDIA.class, Integer.TYPE, Map.class}, Void.TYPE)
                    .isSupport) {
                return;
            }
            // Cleared before the activity check, so a retry is possible even when the rest of the
            // method is skipped.
            ThirdLoginProcessor.this.loginInProgress = false;
            StepLog.log("3rdLogin", TAG + "-MyUMAuthListener.onComplete, share_media: " + media.toString() + ", i: " + i + ", map: " + ThirdLoginProcessor.describeMap(map));

            String openId = "";
            String token = "";
            String unionId = "";
            String refreshToken = "";
            String expiresIn = "";
            // If the activity is gone or finishing, there is no callback and no server login, and
            // the attempt ends silently.
            if (ThirdLoginProcessor.this.activity != null && !ThirdLoginProcessor.this.activity.isFinishing()) {
                switch (thirdParty) {
                    case QQ:
                        token = map.get("access_token");
                        // For QQ, unionId takes the app id from XLogParams instead of a map value,
                        // and openId and refreshToken stay "".
                        unionId = XLogParams.getQqAppId();
                        expiresIn = map.get("expires_in");
                        break;
                    case WEIXIN:
                        token = map.get("access_token");
                        // For WEIXIN, all five values come from the map, so any missing key leaves
                        // that value null rather than "" when it reaches loginThirdParty.
                        openId = map.get("openid");
                        unionId = map.get("unionid");
                        refreshToken = map.get("refreshToken");
                        expiresIn = map.get("expires_in");
                        break;
                    case WEIBO:
                        // Prefers access_key and falls back to access_token when access_key is
                        // null or empty; uid serves as unionId.
                        token = map.get("access_key");
                        if (TextUtils.isEmpty(token)) {
                            token = map.get("access_token");
                        }
                        unionId = map.get("uid");
                        refreshToken = map.get("refreshToken");
                        expiresIn = map.get("expires_in");
                        break;
                    default:
                        expiresIn = "";
                        unionId = "";
                        token = "";
                        break;
                }
                //微博不用openId
                if (TextUtils.isEmpty(unionId) || TextUtils.isEmpty(token)) {
                    // Stops before the server login. For example, a WeChat map with no "unionid"
                    // ends here with code CODE_NO_TOKEN (1).
                    if (ThirdLoginProcessor.this.progress != null) {
                        ThirdLoginProcessor.this.progress.onThirdLoginFailed(thirdParty, LoginError.CODE_NO_TOKEN);
                        return;
                    }
                    return;
                }
                if (ThirdLoginProcessor.this.progress != null) {
                    // The listener hears of success here, before the server login has a result.
                    ThirdLoginProcessor.this.progress.onThirdLoginSuccess(thirdParty);
                }
                // 本地保存分享sdk返回的类型
                SpHelper spHelper = new SpHelper();
                // Saves the platform code, for example "3" after a WeChat login.
                spHelper.putString("key_login_share_media", thirdParty.getPhpCode());

                if (DYEnvConfig.debug) {
                    MasterLog.debug("ssoThirdLogin", "登陆:: ssoThirdLogin");
                }
                // Server results go to a new SSOLoginSubscriber, not back through this listener.
                MUserAPIHelper.loginThirdParty(thirdParty.mPhpCode,
                        token, unionId, openId, refreshToken,
                        expiresIn, regTranBean, new SSOLoginSubscriber());
            }
        }

        @Override
        public void onError(SHARE_MEDIA media, int i, Throwable t) {
            if (PatchProxy.proxy(new Object[]{media, new Integer(i), t}, this, patchRedirect, false, "630a1a79", new Class[]{SHARE_MEDIA.class, Integer.TYPE, Throwable.class}, Void.TYPE)
                    .isSupport) {
                return;
            }
            StepLog.log("3rdLogin", TAG + "-MyUMAuthListener.onError, share_media: " + media.toString() + ", i: " + i + ", throwable: " + t.getMessage());
            ThirdLoginProcessor.this.loginInProgress = false;
            if (ThirdLoginProcessor.this.progress != null) {
                ThirdLoginProcessor.this.progress.onThirdLoginFailed(thirdParty, LoginError.CODE_ERROR);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA media, int i) {
            if (PatchProxy.proxy(new Object[]{media, new Integer(i)}, this, patchRedirect, false, "4c624037", new Class[]{SHARE_MEDIA.class, Integer.TYPE}, Void.TYPE)
                    .isSupport) {
                return;
            }
            StepLog.log("3rdLogin", TAG + "-MyUMAuthListener.onCancel, share_media: " + media.toString() + ", i: " + i);
            ThirdLoginProcessor.this.loginInProgress = false;
            if (ThirdLoginProcessor.this.progress != null) {
                ThirdLoginProcessor.this.progress.onThirdLoginFailed(thirdParty, LoginError.CODE_CANCEL);
            }
        }
    }

    /**
     * A result with request code 10088 is handled first, then every result, 10088 included, goes
     * to the SDK while shareApi is set.
     */
    public void onActivityResult(int i, int i2, Intent intent) {
        PatchRedirect patchRedirect4 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2), intent}, this, patchRedirect4, false, "17593088", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)
                .isSupport) {
            return;
        }
        StepLog.log("3rdLogin", TAG + ".onActivityResult, requestCode: " + i + ", resultCode: " + i2 + ", data: " + (intent == null ? "null" : intent.toString()));

        if (i == 10088) {
            // Result code 10099 logs a successful bind login and resumes the SSO flow with the
            // token passed back in the intent.
            if (i2 == 10099) {
                DYLogSdk.log("phone_binder", "绑定登录成功了");
                if (intent != null) {
                    SsoTokenBeans loginToken = null;
                    try {
                        // If the extra has an unexpected type, the exception is logged and
                        // loginToken stays null, so nothing more happens.
                        loginToken = (SsoTokenBeans) intent.getSerializableExtra("key_login_token");
                    } catch (ClassCastException e) {
                        DYLogSdk.log("3rdLogin", "token传递时转型失败了？");
                    }
                    if (loginToken != null) {
                        SSOLoginSubscriber subscriber = new SSOLoginSubscriber();
                        subscriber.handleSsoToken(loginToken);
                    }
                }
            } else if (i2 == 10100) {
                DYLogSdk.log("phone_binder", "绑定登录失败了");
                // A missing key_error_code extra reads as 0, and 0 causes no failure report.
                int errorCodeInt = intent.getIntExtra("key_error_code", 0);
                String errorCode = intent.getStringExtra("key_error_msg");
                if (errorCodeInt != 0) {
                    SSOLoginSubscriber subscriber2 = new SSOLoginSubscriber();
                    // The integer code is sent as a string, together with key_error_msg, to a new
                    // subscriber's onFailure2.
                    subscriber2.onFailure2(String.valueOf(errorCodeInt), errorCode);
                }
            }

        }

        if (shareApi != null) {
            shareApi.onActivityResult(i, i2, intent);
        }
    }

    @Override
    public void onLoginMessage(String msg) {
        // Passes the message to the listener as onLoginProgress.
        if (!PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, "45c04c22", new Class[]{String.class}, Void.TYPE).isSupport) {
            if (progress != null) {
                progress.onLoginProgress(msg);
            }
        }
    }

    @Override
    public boolean handleLoginError(int errorCode, String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(errorCode), message}, this, patchRedirect, false, "7f95f9d5", new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }

        // When the base class handles the error, the listener gets onLoginStart and true is
        // returned; otherwise the listener handles the error and false is returned.
        if (super.handleLoginError(errorCode, message)) {
            if (progress != null) {
                progress.onLoginStart();
            }
            return true;
        } else {
            if (progress != null) {
                progress.handleLoginError(errorCode, message);
            }
            return false;
        }
    }

    @Override
    public void onLoginFailed(int errorCode, String message, String contentInfo) {
        // Passes the failure on to the listener unchanged.
        if (!PatchProxy.proxy(new Object[]{new Integer(errorCode), message, contentInfo}, this, patchRedirect, false, "a3e0e875", new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            if (progress != null) {
                progress.onLoginFailed(errorCode, message, contentInfo);
            }
        }
    }

    @Override
    public void onLoginSucceeded(UserBean userBean, String userLoginJson) {
        if (!PatchProxy.proxy(new Object[]{userBean, userLoginJson}, this, patchRedirect, false, "890efdeb", new Class[]{UserBean.class, String.class
            }, Void.TYPE).isSupport) {
            // When the local time is not valid, only a toast is shown and the listener never
            // receives the success.
            if (!UserInfoManger.getInstance().isLocalTimeValid()) {
                ToastUtils.show("本地时间与服务器时间不匹配");
            } else if (progress != null) {
                progress.onLoginSucceeded(userBean, userLoginJson);
            }
        }
    }
}

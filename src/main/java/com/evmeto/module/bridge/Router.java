/*
 * Static bridge actions, each taking the caller's Context, a parameter map and a DYBridgeCallback,
 * read their inputs from the map and then open a page, app store, payment flow, media picker or
 * external link, reporting the outcome through the callback. Other modules are reached through
 * DYRouter provider lookups or MBridgeProviderUtils. Several actions post their work to the UI
 * thread or a main-thread Observable, so their callback fires after the method has returned.
 * Non-empty static methods and their anonymous callbacks start with a PatchProxy.proxy guard. The
 * request codes declared below tag activity-for-result launches, and changePassword's React
 * listener filters on its own code.
 */
package com.evmeto.module.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.payment.IModulePaymentProvider;
import com.evmeto.api.payment.interfaces.IThirdPayResultCallback;
import com.evmeto.api.rn.IModuleRnProvider;
import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.lib.bridge.BridgeHandler;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYActivityUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.bridge.customer.MediaHelpFragment;
import com.evmeto.module.bridge.upload.UploadFragment;
import com.evmeto.sdk.permission.DYPermissionSdk;
import com.evmeto.sdk.permission.callback.IDYPermissionCallback;
import com.evmeto.sdk.pageschema.PageSchemaJumper;
import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.common.DYRnViewType;
import com.evmeto.sdk.rn.helper.DYRnActivityHelper;
import com.evmeto.sdk.rn.utils.TransUtil;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;

import java.util.Map;
import java.util.Objects;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class Router extends BridgeHandler {
    /**
     * Handle passed to the PatchProxy.proxy guard at the top of each static method below.
     */
    public static PatchRedirect patch$Redirect;
    /**
     * Request codes for activity-for-result launches: recharge in sharkCharge, mobile change in
     * changePhone, binding in bindPhone, and password change in changePassword, whose listener
     * matches on that value.
     */
    public static final int REQUEST_CODE_RECHARGE = 1;
    public static final int REQUEST_CODE_MODIFY_MOBILE = 2;
    public static final int REQUEST_CODE_BIND_MOBULE = 3;
    public static final int REQUEST_CODE_CHANGE_PASSWORD = 4;
    /**
     * schema open
     *
     * @param context  context
     * @param params   schema / 指定跳转的schema
     * @param callback 协议返回
     */
    public static void schema(final Context context, final Map params, final DYBridgeCallback callback) {
        // When the PatchProxy.proxy result reports isSupport, the method returns before doing
        // anything, including calling back; the same guard, with its own key string and argument
        // types, opens the other methods and anonymous callbacks.
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "e8ced39f", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;
        // The jump is posted to the UI thread, so schema returns at once and the callback fires
        // later from that thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "462ee8b1", new Class[0], Void.TYPE).isSupport)
                    return;
                String schema = (String) params.get("url");
                // backUrl stays null unless the key is present; both strings go straight into the
                // PageSchemaJumper builder.
                String backUrl = null;
                if (params.containsKey("backUrl")) {
                    backUrl = (String) params.get("backUrl");
                }
                PageSchemaJumper pageSchemaJumper = PageSchemaJumper.Builder.create(schema, backUrl).build();
                // jump returns an int, and only 1 counts as success; any other value is passed
                // back as the error code, so a result of 0 reaches callback.onError(0, ...).
                int result = pageSchemaJumper.jump(context);
                if (result == 1) {
                    callback.onSuccess(null);
                } else {
                    callback.onError(result, "schema跳转失败");
                }
            }
        });
    }

    /**
     * APP市场评论
     */
    public static void appStoreComment(Context context, Map params, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "b6527666", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;
        try {
            String appId = (String) params.get("appId");
            Uri uri;
            if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                uri = Uri.parse("appmarket://details?id=" + appId);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                uri = Uri.parse("mimarket://details?id=" + appId);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
                uri = Uri.parse("oppomarket://details?packagename=" + appId);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                uri = Uri.parse("vivomarket://details?id=" + appId);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                uri = Uri.parse("samsungapps://ProductDetail/" + appId);
            } else {
                uri = Uri.parse("market://details?id=" + appId);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // startActivity throws when no app handles the uri; the catch then shows a toast and
            // reports ERROR_UNKNOWN with the exception message.
            context.startActivity(intent);
            callback.onSuccess(null);
        } catch (Exception e) {
            ToastUtils.show("无法唤起应用商店，无法跳转。");
            callback.onError(DYBridgeCallback.ERROR_UNKNOWN, e.getMessage());
        }
    }

    /**
     * app 应用商店评分
     */
    public static void appStore(Context context, Map params, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "af4a4746", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;
        try {
            String appId = (String) params.get("appId");
            // Always uses the generic market scheme, whatever the manufacturer, and shows no toast
            // on failure.
            Uri uri = Uri.parse("market://details?id=" + appId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(DYBridgeCallback.ERROR_UNKNOWN, e.getMessage());
        }
    }

    public static void showLogin(final Context context, Map params, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "35b97020", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;
        // Non-Activity contexts are rejected with ERROR_UNKNOWN before any provider lookup.
        if (!(context instanceof Activity)) {
            callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "context error");
            return;
        }
        Bundle bundle = new Bundle();
        // backUrl is required only when the activity's lowercased simple class name does not
        // contain "rn"; a class named XRnActivity skips the check and passes an empty bundle,
        // while any other activity must supply backUrl, stored under jump_url.
        if (!((Activity) context).getClass().getSimpleName().toLowerCase().contains("rn")) {
            String jumpUrl = (String) params.get("backUrl");
            if (TextUtils.isEmpty(jumpUrl)) {
                callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "backUrl");
                return;
            }
            bundle.putString("jump_url", jumpUrl);
        }
        IModuleUserProvider userProvider = (IModuleUserProvider) DYRouter.getInstance().navigation(IModuleUserProvider.class);
        // No callback is sent once the checks pass, and a null provider means nothing is launched.
        if (null != userProvider) {
            userProvider.launchAccountCenter(context, bundle);
        }
    }

    /**
     * H5页面
     */
    public static void h5(Context context, Map params, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "98bd4153", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;
        // Only url is checked; the whole params map goes to startH5WebActivity, and success is
        // reported as soon as that call returns.
        if (params.get("url") == null) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "url");
            return;
        }
        MBridgeProviderUtils.startH5WebActivity(context, params);
        callback.onSuccess(null);
    }

    public static void welcomeTo(Context context, Map params, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "fd4bdfb4", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;
        String welcomeId = (String) params.get("welcomeId");
        // needSocialToken is fixed to true for every welcome URL built here.
        boolean needSocialToken = true;
        if (TextUtils.isEmpty(welcomeId)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "welcomeId");
            return;
        }
        // extra is optional and feeds the URL builder. The caller's params map is then changed in
        // place: it gains url and loses extra before it reaches the H5 launcher.
        Map extra = (Map) params.get("extra");
        String welcomeUrl = MBridgeProviderUtils.getWelcomeToUrl(welcomeId, needSocialToken, extra);
        params.put("url", welcomeUrl);
        params.remove("extra");
        // Automatic titles are on only when autoTitle equals the String "1"; an Integer 1 is
        // unequal under Objects.equals and gives false.
        if (extra != null && extra.containsKey("autoTitle")) { //控制页面标题是否自动
            MBridgeProviderUtils.startH5WebActivityAutoTitle(context, params, Objects.equals(extra.get("autoTitle"), "1"));
        } else {
            MBridgeProviderUtils.startH5WebActivity(context, params);
        }
        callback.onSuccess(null);
    }

    /**
     * 修改手机
     */
    public static void changePhone(Context context, Map params, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "ac860b0a", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;
        UiThreadUtil.runOnUiThread(new Runnable() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "e4e0d4e2", new Class[0], Void.TYPE).isSupport)
                    return;
                try {
                    // The cast to Activity runs inside the Runnable, so a non-Activity context
                    // throws there and is reported as ERROR_UNKNOWN; success means the screen was
                    // started, not that the number changed.
                    MBridgeProviderUtils.startChangeMobileActivityForResult((Activity) context, REQUEST_CODE_MODIFY_MOBILE);
                    callback.onSuccess(null);
                } catch (Exception e) {
                    callback.onError(DYBridgeCallback.ERROR_UNKNOWN, e.getMessage());
                }
            }
        });
    }

    /**
     * 找回密码
     */
    public static void findPassword(Context context, Map params, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "c7221398", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;
        // findPWD receives the callback and answers it; this method reports nothing itself.
        MBridgeProviderUtils.findPWD(context, callback);
    }

    /**
     * 绑定手机
     */
    public static void bindPhone(Context context, Map params, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "efd48779", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;
        UiThreadUtil.runOnUiThread(new Runnable() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "4dbe156a", new Class[0], Void.TYPE).isSupport)
                    return;
                try {
                    // Same pattern as changePhone, using REQUEST_CODE_BIND_MOBULE; success is
                    // reported as soon as the launch call returns.
                    MBridgeProviderUtils.startBindMobileActivityForResult((Activity) context, REQUEST_CODE_BIND_MOBULE);
                    callback.onSuccess(null);
                } catch (Exception e) {
                    callback.onError(DYBridgeCallback.ERROR_UNKNOWN, e.getMessage());
                }
            }
        });
    }

    public static void realNameVerifyH5(Context context, Map params, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "5bec9dd8", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;
        try {
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(DYBridgeCallback.ERROR_UNKNOWN, e.getMessage());
        }
    }

    public static void pickImages(Context context, Map params, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "2628e779", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;
        UiThreadUtil.runOnUiThread(new Runnable() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "da39ea0e", new Class[0], Void.TYPE).isSupport)
                    return;
                try {
                    // The RN provider receives the callback and answers the caller. A null
                    // provider makes the call throw, and the catch reports that as ERROR_UNKNOWN.
                    IModuleRnProvider rnProvider = (IModuleRnProvider) DYRouter.getInstance().navigation(IModuleRnProvider.class);
                    rnProvider.openRnPage(context, params, callback);
                } catch (Exception e) {
                    callback.onError(DYBridgeCallback.ERROR_UNKNOWN, e.getMessage());
                }
            }
        });
    }

    //rn页面跳转
    public static void rn(Context context, Map params, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "3a6e17df", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;
        // screen has the form Module.Screen; a null or empty value is rejected before anything
        // opens.
        String screen = (String) params.get("screen");
        if (TextUtils.isEmpty(screen)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "screen");
            return;
        }
        // This one screen is answered with success and never opened.
        if (TextUtils.equals(screen, "DYRNPersonalCenter.RealNameVerify")) {
            callback.onSuccess(null);
            return;
        }
        Map extra = (Map) params.get("extra");
        Bundle bundle = new Bundle();
        if (extra != null) {
            // Each extra entry is stringified into the bundle with String.valueOf, so a number 3
            // arrives as "3" and a null value as "null".
            for (Object key : extra.keySet()) {
                bundle.putString(String.valueOf(key), String.valueOf(extra.get(key)));
            }
        }
        // Splits on a literal dot: "A.B" gives module A and screen B, "A" alone gives screen "",
        // and "A.B.C" keeps only A and B.
        String[] screenParams = screen.split("\\.");
        String module = screenParams[0];
        String rnScreen = screenParams.length > 1 ? screenParams[1] : "";
        // bridgeType defaults to 0 for a same-module jump; any positive value goes through
        // openScreenForApp with three integer flags, where any non-zero value counts as true and
        // openAnim defaults to on.
        Integer bridgeType = TransUtil.getInteger(params, "bridgeType", 0);//默认为本module跳转
        if (bridgeType > 0) {//跨Module
            boolean enablePresent = TransUtil.getInteger(params, "enablePresent", 0) != 0;
            boolean singlePage = TransUtil.getInteger(params, "singlePage", 0) != 0;
            boolean openAnim = TransUtil.getInteger(params, "openAnim", 1) != 0;
            DYRnActivityHelper.openScreenForApp(context, bridgeType, module, rnScreen, bundle, enablePresent, singlePage, openAnim);
        } else {
            DYRnActivityHelper.openScreenWithBundle(context, module, rnScreen, bundle);
        }
        callback.onSuccess(null);
    }

    /**
     * RN页面新版人脸识别
     */
    public static void rnFaceAuth(final Context context, Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "f318c266", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;
        // With a provider, the fixed FaceAuth screen opens as a REACT_ROOT view carrying code and
        // bizLabel, and the provider is given the callback to answer later; without one, success
        // is reported at once and nothing opens.
        IModuleUserProvider userProvider = (IModuleUserProvider) DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (null != userProvider) {
            String code = (String) params.get("code");
            String bizLabel = (String) params.get("bizLabel");
            StepLog.log("rnFaceAuth", "startRnActivity params:" + code + ":" + bizLabel);
            Bundle bundle = new Bundle();
            bundle.putString("screen", "DYRNPersonalCenter.FaceAuth");
            bundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
            bundle.putString("code", code);
            bundle.putString("bizLabel", bizLabel);
            userProvider.launchAuthPage(context, bundle);
            userProvider.setBridgeCallback(callback);
        } else {
            StepLog.log("rnFaceAuth", "provider is null");
            callback.onSuccess(null);
        }
    }

    /**
     * 跳转设置页面
     */
    public static void settings(final Context context, Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "4fb621a3", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;

        UiThreadUtil.runOnUiThread(new Runnable() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "7146cc28", new Class[0], Void.TYPE).isSupport)
                    return;
                try {
                    // Runs on the UI thread; any exception from startSettings comes back as
                    // ERROR_UNKNOWN with its message.
                    MBridgeProviderUtils.startSettings(context);
                    callback.onSuccess(null);
                } catch (Exception e) {
                    callback.onError(DYBridgeCallback.ERROR_UNKNOWN, e.getMessage());
                }
            }
        });
    }

    //TODO 阿里云人脸识别结束
    public static void aliCloudIdentFinish(Context context, Map params, DYBridgeCallback callback) {
    }

    /**
     * 跳转首页
     *
     * @param context  当前Activity
     */
    public static void jumpToHomePage(final Context context, Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "d3632fde", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;

        try {
            MBridgeProviderUtils.startMainActivity(context);
            callback.onSuccess(null);
        } catch (Exception e) {
            // A launch failure is reported as ERROR_PARAMS_NOT_FOUND rather than ERROR_UNKNOWN.
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, e.getMessage());
        }
    }

    /**
     * 充值SDK
     */
    public static void sharkCharge(final Context context, final Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "d22b9295", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;

        UiThreadUtil.runOnUiThread(new Runnable() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "db818eb2", new Class[0], Void.TYPE).isSupport)
                    return;
                // moduleName defaults to "" and is read from the source field of extraParams,
                // which is parsed as JSON from its toString(); a parse failure is only logged, and
                // the recharge still starts. For extraParams {"source":"live"} the name is "live",
                // and a missing source key gives null.
                String moduleName = "";
                try {
                    if (params != null && params.get("extraParams") != null) {
                        JSONObject jsonObject = JSON.parseObject(params.get("extraParams").toString());
                        if (jsonObject != null) {
                            moduleName = jsonObject.getString("source");
                        }
                    }
                } catch (Exception e) {
                    DYLogSdk.error("Router", "sharkCharge parseJson Exception");
                }
                try {
                    // The Activity cast happens here, so a non-Activity context ends in the catch
                    // as ERROR_UNKNOWN.
                    MBridgeProviderUtils.startRmbRechargeActivityForResult((Activity) context, REQUEST_CODE_RECHARGE, moduleName);
                    callback.onSuccess(null);
                } catch (Exception e) {
                    callback.onError(DYBridgeCallback.ERROR_UNKNOWN, e.getMessage());
                }
            }
        });
    }

    /**
     * 跳转第三方支付
     */
    public static void thirdpay(final Context context, final Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "6b5eb17e", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;

        if (params == null) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "params is null");
            return;
        }

        // method is unboxed straight to int and data must be a fastjson JSONObject; a missing data
        // entry is reported as ERROR_PARAMS_NOT_FOUND.
        int method = (int) params.get("method");
        JSONObject data = (JSONObject) params.get("data");
        if (data == null) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "data is null");
            return;
        }
        // With no payment provider found, nothing starts and no callback is made.
        IModulePaymentProvider paymentProvider = (IModulePaymentProvider) DYRouter.getInstance().navigation(IModulePaymentProvider.class);
        if (paymentProvider != null) {
            // method travels as its decimal string, so 2 becomes "2".
            paymentProvider.startPayment(context, String.valueOf(method), data, new IThirdPayResultCallback() {
                public static PatchRedirect patch$Redirect;

                @Override
                public void onPayResult(boolean isSuccess, String json) {
                    if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), json}, this, patch$Redirect, false, "0620d1d4", new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupport)
                        return;
                    // The parsed result JSON is overlaid with every original param, so a param key
                    // replaces a result key of the same name; a parse exception leaves the empty
                    // object in place.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject = JSON.parseObject(json);
                        if (jsonObject != null) {
                            jsonObject.putAll(params);
                        }
                    } catch (Exception e) {
                        //不处理
                    }
                    // The context entry is dropped before the object goes back to the caller.
                    jsonObject.remove("context");
                    // Failure returns the same merged object through onErrorWithResult with an
                    // empty message.
                    if (isSuccess) {
                        callback.onSuccess(jsonObject);
                    } else {
                        callback.onErrorWithResult(DYBridgeCallback.ERROR_UNKNOWN, "", jsonObject);
                    }
                }
            });
        }
    }

    public static void joinQQGroup(Context context, Map params, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "44eaec8b", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;
        // key is appended as the last value of the already percent-encoded inner URL without
        // further encoding; a missing key becomes the text "null".
        final String key = (String) params.get("key");
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        // When no app handles the link a toast is shown, yet success is still reported after the
        // try in both cases.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("未安装QQ或版本不支持");
            //未安装手Q或安装的版本不支持
        }
        callback.onSuccess(null);
    }

    /**
     * 修改密码
     */
    public static void changePassword(Context context, Map params, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "e1c03f7e", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;
        try {
            // The launch comes first, then a listener is attached to the current React context to
            // see the result. With no React context, the screen still opens but no listener
            // handles its result.
            MBridgeProviderUtils.startChangePasswordActivityForResult((Activity) context, REQUEST_CODE_CHANGE_PASSWORD);

            //activity 返回
            ActivityEventListener activityEventListener = new ActivityEventListener() {
                public static PatchRedirect patch$Redirect;

                @Override
                public void onActivityResult(Activity activity, final int requestCode, final int resultCode, Intent data) {
                    if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), data}, this, patch$Redirect, false, "c98c2ae2", new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport)
                        return;
                    // Other request codes pass through untouched; on a match the listener removes
                    // itself before anything else, so it handles one result only.
                    if (requestCode == REQUEST_CODE_CHANGE_PASSWORD) {
                        try {
                            ReactContext mReactContext = DYReactApplication.getInstance().getReactNativeHost().getCurrentReactContext();
                            if (mReactContext != null) {
                                mReactContext.removeActivityEventListener(this);
                            }
                            // Only RESULT_OK continues: mark the change, open the login screen
                            // naming the calling activity's class, then finish that activity. Any
                            // other result just leaves the listener removed.
                            if (resultCode == Activity.RESULT_OK) {
                                MBridgeProviderUtils.setChangePasswordSuccess();
                                MBridgeProviderUtils.startDYLoginActivity(activity, activity.getClass().getName(), "show_mem_modpass_succ ");
                                activity.finish();
                            }
                        } catch (Exception e) {
                            DYLog.error("BridgeLog", e.getMessage(), e);
                        }
                    }
                }

                @Override
                public void onNewIntent(Intent intent) {

                }
            };

            ReactContext mReactContext = DYReactApplication.getInstance().getReactNativeHost().getCurrentReactContext();
            if (mReactContext != null) {
                mReactContext.addActivityEventListener(activityEventListener);
            }
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError(DYBridgeCallback.ERROR_UNKNOWN, e.getMessage());
        }
    }

    /**
     * 人脸识别H5回调
     */
    public static void onFaceAuthResult(Context context, Map params, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "23a860ef", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;
        DYLogSdk.info("ChangeMobile", "人脸认证结果回调了：" + (params == null ? "null" : params));
        // params are only logged. With a user provider, privacy mode is turned on and an Activity
        // context is finished; success is reported either way.
        IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (null != userProvider) {
            userProvider.setPrivacyMode(true);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
        callback.onSuccess(null);
    }

    public static void openCameraTakeOrPictures(Context context, final Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "854641ea", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;
        // The activity is resolved through DYActivityUtils and cast to FragmentActivity; a null
        // activity, or a null or empty params map, ends with ERROR_UNKNOWN.
        final FragmentActivity activity = (FragmentActivity) DYActivityUtils.getActivity(context);

        if (activity == null || params == null || params.isEmpty()) {
            DYLog.info("openPictureSelector", "h5Activity is not FragmentActivity");
            callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "context error or params error");
            return;
        }

        // subscribeOn the main thread makes the emission, and with it the permission request, run
        // on the main looper.
        Observable.just(true).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void call(Boolean aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, this, patch$Redirect, false, "89ff8238", new Class[]{Boolean.class}, Void.TYPE).isSupport)
                    return;

                Object islight = params.get("isOpenCamera"); //true 先打开摄像头
                int configId;
                // Only the String "1" selects config id 7; any other value, including Boolean true
                // or Integer 1, selects 33.
                if (islight instanceof String && "1".equals(islight)) {
                    configId = 7;
                } else {
                    configId = 33;
                }
                new DYPermissionSdk.Builder(context).setConfigId(configId).setPermissionCallback(new IDYPermissionCallback() {
                    public static PatchRedirect patch$Redirect;

                    @Override
                    public void onPermissionDenied() {
                        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "e7482bb2", new Class[0], Void.TYPE).isSupport)
                            return;
                        // Denial only shows a toast; the callback is not answered on this path.
                        ToastUtils.show("请授予相关权限~");
                    }

                    @Override
                    public void onPermissionGranted() {
                        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "7cdd23e8", new Class[0], Void.TYPE).isSupport)
                            return;
                        open();
                    }
                }).build().request();

            }

            private void open() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "201249ef", new Class[0], Void.TYPE).isSupport)
                    return;
                // The helper fragment is reused under the tag photoAndGallery.
                // commitNowAllowingStateLoss adds it synchronously, so it is attached before open
                // runs, and a repeat call finds the same instance.
                MediaHelpFragment mediaFragment = (MediaHelpFragment) activity.getSupportFragmentManager().findFragmentByTag("photoAndGallery");
                if (mediaFragment == null) {
                    mediaFragment = new MediaHelpFragment();
                }

                if (!mediaFragment.isAdded()) {
                    activity.getSupportFragmentManager().beginTransaction().add(mediaFragment, "photoAndGallery").commitNowAllowingStateLoss();
                }
                // The fragment receives params and the callback and answers the caller itself.
                mediaFragment.open(params, callback, MediaHelpFragment.MediaType.PHOTO);
            }
        });
    }

    /**
     * 开启相机录像和选择视频
     *
     * @param context  当前上下文
     * @param params   传递的参数
     * @param callback 回调
     */
    public static void openCameraToRecordVideoOrSelectVideo(final Context context, final Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "4c474fbb", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;
        final FragmentActivity activity = (FragmentActivity) DYActivityUtils.getActivity(context);

        if (activity == null || params == null || params.isEmpty()) {
            DYLog.info("openPictureSelector", "h5Activity is not FragmentActivity");
            callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "context error or params error");
            return;
        }

        Observable.just(true).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void call(Boolean aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, this, patch$Redirect, false, "538445b5", new Class[]{Boolean.class}, Void.TYPE).isSupport)
                    return;
                Object isCamera = params.get("isOpenCamera"); //true 先打开摄像头
                int configId;
                // Only the String "1" selects config id 46; any other value selects 47.
                if (isCamera instanceof String && "1".equals(isCamera)) {
                    configId = 46;
                } else {
                    configId = 47;
                }
                new DYPermissionSdk.Builder(context).setConfigId(configId).setPermissionCallback(new IDYPermissionCallback() {
                    public static PatchRedirect patch$Redirect;

                    @Override
                    public void onPermissionDenied() {
                        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "c855db85", new Class[0], Void.TYPE).isSupport)
                            return;
                        ToastUtils.show("请授予相关权限~");
                    }

                    @Override
                    public void onPermissionGranted() {
                        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "30cf7ffe", new Class[0], Void.TYPE).isSupport)
                            return;
                        open();
                    }
                }).build().request();
            }

            private void open() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "7873492a", new Class[0], Void.TYPE).isSupport)
                    return;
                // Shares the photoAndGallery tag with the photo flow, so both reuse one
                // MediaHelpFragment, opened here with the VIDEO type.
                MediaHelpFragment mediaFragment = (MediaHelpFragment) activity.getSupportFragmentManager().findFragmentByTag("photoAndGallery");
                if (mediaFragment == null) {
                    mediaFragment = new MediaHelpFragment();
                }

                if (!mediaFragment.isAdded()) {
                    activity.getSupportFragmentManager().beginTransaction().add(mediaFragment, "photoAndGallery").commitNowAllowingStateLoss();
                }
                mediaFragment.open(params, callback, MediaHelpFragment.MediaType.VIDEO);
            }
        });
    }

    /**
     * 人脸识别
     */
    public static void openFaceVerify(Context context, Map params, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "5519b35a", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;
        // url is passed on as read, even when null, and this method never calls the callback.
        String url = (String) params.get("url");
        IModuleH5Provider h5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (h5Provider != null) {
            h5Provider.loadH5Page(context, url);
        }
    }

    /**
     * 滑动验证
     */
    public static void requestSlidingValidation(Context context, Map params, DYBridgeCallback callback) {
    }

    /**
     * 图片选择
     *
     * @param context  必须是 FragmentActivity
     */
    public static void openPictureSelector(Context context, Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, "8345fb22", new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport)
            return;
        // Unlike the camera methods, the context itself must be a FragmentActivity; it is not
        // unwrapped through DYActivityUtils.
        final FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
        if (activity == null) {
            DYLog.info("openPictureSelector", "h5Activity is not FragmentActivity");
            callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "context error");
            return;
        }
        DYLog.info("openPictureSelector", "dang  dang dang");
        // observeOn moves delivery to the main thread, and errors go to the empty handler below,
        // so they are not reported to the callback.
        Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void call(Boolean aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, this, patch$Redirect, false, "7124e9e9", new Class[]{Boolean.class}, Void.TYPE).isSupport)
                    return;
                // A new UploadFragment is added on every call under the tag uploadFragment and
                // committed synchronously, so it is attached before the picker window opens with
                // the callback.
                UploadFragment uploadFragment = new UploadFragment();
                activity.getSupportFragmentManager().beginTransaction().add(uploadFragment, "uploadFragment").commitNowAllowingStateLoss();
                uploadFragment.showImagePickerWindow(uploadFragment, callback);
            }
        }, new Action1<Throwable>() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * 图片浏览
     */
    public static void imageBrowser(Context context, Map params, DYBridgeCallback callback) {
    }
}

/*
 * Exposes a bridge of methods that H5 pages in a ProgressWebView call from JavaScript. The methods
 * hand back device, app and user values, and they turn page requests into native actions: opening
 * pages and other apps, toasts, clipboard copies, preference reads and writes, and saving images
 * to the album. Nearly every method first asks PatchProxy.proxy, using the shared static
 * patchRedirect, and returns that result whenever isSupport is set, so the body below runs only
 * otherwise. Generic calls flow from jsCallAndroidNative to JavaScriptCommonFuncManager, then to
 * jsCallClient and the registered jsHandler. Page lifecycle signals and save results go out as
 * EventBus events tagged with webHash and webTag. Token, user and download requests are gated on
 * WebUtils.isDomainInWhiteList for the current page URL.
 */
package com.evmeto.module.base.js;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.evmeto.R;
import com.evmeto.api.h5.event.CloseHalfWebViewEvent;
import com.evmeto.api.h5.event.NeedRefreshEvent;
import com.evmeto.api.h5.event.SaveImageEvent;
import com.evmeto.api.h5.event.WebJsReadyEvent;
import com.evmeto.api.h5.event.WebLoadFinishedEvent;
import com.evmeto.api.h5.face.IDYJavaScriptInterface;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.album.DYAblumUtils;
import com.evmeto.lib.utils.secure.ClipboardUtil;
import com.evmeto.lib.webview.ProgressWebView;
import com.evmeto.lib.webview.WebUtils;
import com.evmeto.module.base.bean.DownloadBean;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.h5.MH5APIHelper;
import com.evmeto.module.h5.basic.WebViewActivity;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.bean.SdkNetParameterBean;
import com.evmeto.sdk.net.utils.DYEncryptionUtil;
import com.evmeto.sdk.permission.DYPermissionSdk;
import com.evmeto.sdk.permission.callback.IDYPermissionCallback;
import com.evmeto.sdk.rn.helper.DYRnActivityHelper;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.misc.helper.SpHelper;

/**
 * @desc 所有H5页面的JS注入
 */
public class DYJavaScriptInterface implements IDYJavaScriptInterface {

    /**
     * Shared by every PatchProxy.proxy guard in the outer class and its static helpers; each
     * anonymous class below declares its own field of the same name for its own guards.
     */
    public static PatchRedirect patchRedirect;
    public static final String TAG = "DYJavaScriptInterface";

    public static final String SP_FILE_NAME = "webview_sp_file";//sp文件名

    public static final String SET_SHARE_SUCCESS = "setShareSuccess";

    public static final String WEIXIN_PLATFORM = "weixin";
    public static final String QQ_PLATFORM = "qq";

    /**
     * Host activity used to start intents, post work to the UI thread, finish, and set results;
     * most methods dereference it without a null check, so it must be set for them to do anything.
     */
    public Activity activity;
    public final ProgressWebView webView;
    /**
     * Identifies the page in posted events; while it stays 0, jsCallClient, onWebJavaScriptReady
     * and onWebLoadFinish return without dispatching anything.
     */
    public int webHash = 0;
    /**
     * Sent alongside webHash in WebJsReadyEvent and WebLoadFinishedEvent; the two-argument
     * constructor sets it to null rather than keeping the empty default.
     */
    public String webTag = "";
    //监听h5 js call
    public ProgressWebView.IjsHandler jsHandler = null;
    /**
     * Fallback for getCurrentPageUrl when webView is null; set through evaluateJs, which maps null
     * to "".
     */
    public String defaultUrl = "";

    /**
     * Created lazily by getCommonFuncManager with the activity; read it through that getter,
     * because the field stays null until the first call.
     */
    public JavaScriptCommonFuncManager commonFuncManager;
    /**
     * Created on the first fetchData call and then reused for the life of this object.
     */
    public JsFetchDataManager fetchDataManager;
    public WeakReference<ProgressWebView> weakWebView;


    /**
     * Leaves webHash at 0 and webTag null, so an instance built this way never posts lifecycle
     * events or forwards jsCallClient messages to a handler.
     */
    public DYJavaScriptInterface(Activity activity, @NonNull ProgressWebView webView) {
        this(activity, webView, 0, null);
    }

    /**
     * Stores the page identity before checkJavascriptInterfaces runs; that check does work only in
     * debug builds.
     */
    public DYJavaScriptInterface(Activity activity, @NonNull ProgressWebView webView, int webHash, String webTag) {
        this.webHash = webHash;
        this.activity = activity;
        this.webView = webView;
        this.webTag = webTag;
        if (DYEnvConfig.debug) {
            MasterLog.debug("DYWebView", "webHash: " + webHash);
        }

        checkJavascriptInterfaces();
    }

    private void oauthLogin(String bindId) {
    }


    @Override
    @JavascriptInterface
    public void expandOrCollapseContentView(boolean needCollapse) {
        //该方法不做实现
    }

    @Override
    @JavascriptInterface
    public void gotoWeb(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, "5bff41b8", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Opens the URL exactly as the page passed it in a new WebViewActivity with auto title
        // enabled.
        WebViewActivity.start(activity, new H5ActParamsBuilder().setUrl(url).setAutoTitle(true));
    }

    @JavascriptInterface
    public boolean isInstallTxGame(String apkPackage) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{apkPackage}, this, patchRedirect, false, "ba16bad5", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Returns true for any version code other than -999 from DYAppUtils.getVersionCode; no
        // launch intent is looked up here, so true does not promise that openTxGameApp can start
        // the package.
        return DYAppUtils.getVersionCode(apkPackage) != -999;
    }

    @JavascriptInterface
    public void openTxGameApp(String apkPackage) {
        if (PatchProxy.proxy(new Object[]{apkPackage}, this, patchRedirect, false, "5f2eb363", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // When the version code is -999 nothing happens and no toast is shown; the "not found"
        // toast covers only an installed package whose launch intent is null.
        if (DYAppUtils.getVersionCode(apkPackage) != -999) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(apkPackage);
            if (intent != null) {
                activity.startActivity(intent);
            } else {
                ToastUtils.show("未找到应用");
            }
        }
    }

    @JavascriptInterface
    public void downLoadApk(String jsonData) {
        if (PatchProxy.proxy(new Object[]{jsonData}, this, patchRedirect, false, "01581542", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // A page whose URL fails the domain whitelist gets a no-permission toast and nothing else.
        // The toast is posted to the UI thread because JavaScript bridge calls arrive on a
        // background thread.
        if (!WebUtils.isDomainInWhiteList(getCurrentPageUrl())) {
            activity.runOnUiThread(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7e440a65", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    ToastUtils.show(activity.getString(R.string.no_permission));
                }
            });
            return;
        }
        String id = null;
        DownloadBean downloadBean = null;
        // Malformed JSON only prints a stack trace; downloadBean then stays null, id becomes null,
        // and the method carries on.
        try {
            downloadBean = JSON.parseObject(jsonData, DownloadBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        id = downloadBean != null ? downloadBean.id : null;
        String gameName = activity.getIntent().getStringExtra("title");

        // The package name comes from the host activity's "apkPackage" intent extra, not from
        // jsonData. If that package is present its launch intent is started; otherwise only a
        // debug build shows a toast.
        String apkPackage = activity.getIntent().getStringExtra("apkPackage");
        if (DYAppUtils.getVersionCode(apkPackage) != -999) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(apkPackage);
            if (intent != null) {
                activity.startActivity(intent);
            }
        } else {
            Map<String, String> cusPairs = new HashMap<>();
            cusPairs.put("_appli_id", id);
            cusPairs.put("_channel_type", "1");
            if (DYEnvConfig.debug)
                ToastUtils.show("暂不支持下载apk");
        }
    }


    /**
     * 保存图片到相册
     */
    @Override
    @JavascriptInterface
    public void setSaveImg(String jsonStr) {
        if (PatchProxy.proxy(new Object[]{jsonStr}, this, patchRedirect, false, "d6b2441b", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // Prefers the top activity as the context for the permission request and falls back to
            // the application; if both are null, the request is dropped without any message.
            ContextWrapper contextWrapper = DYActivityManager.getInstance().getTopActivity();
            if (contextWrapper == null) {
                contextWrapper = DYEnvConfig.application;
            }
            if (contextWrapper == null) {
                return;
            }
            // The denied callback shows a toast. The granted callback parses and saves the image,
            // turning any parse or save failure into a toast.
            new DYPermissionSdk.Builder(contextWrapper).setConfigId(20).setPermissionCallback(new IDYPermissionCallback() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onPermissionDenied() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a38595af", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    ToastUtils.show("无法保存, 没有图库写入权限");
                }

                @Override
                public void onPermissionGranted() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "cb4a4935", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    try {
                        // Runs only after the permission is granted, so the JSON is not parsed
                        // before then; an invalid payload surfaces as an exception caught just
                        // below.
                        saveImageFromJson(jsonStr);
                    } catch (Exception e) {
                        if (DYEnvConfig.debug)
                            MasterLog.debug("error", Log.getStackTraceString(e));
                        ToastUtils.show("无法保存, 写入图库失败");
                    }
                }
            }).build().request();
        } catch (Exception e) {
            if (DYEnvConfig.debug)
                e.printStackTrace();
        }
    }

    private void saveImageFromJson(String jsonStr) {
        if (PatchProxy.proxy(new Object[]{jsonStr}, this, patchRedirect, false, "b66291d4", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Copies type, img and needCallBack into a JsSaveImgBean and saves with needCallback
        // false. The outcome is therefore shown by toast rather than SaveImageEvent, except that
        // needCallBack "1" suppresses the toast (see saveBitmapToAlbum).
        JsSaveImgBeanNew js = JSON.parseObject(jsonStr, JsSaveImgBeanNew.class);
        JsSaveImgBean jsSaveImgBean = new JsSaveImgBean(js.type, js.img, js.needCallBack);
        saveImageByType(activity, jsSaveImgBean, false);
    }


    @Override
    @JavascriptInterface
    public void goToWelcomeToPage(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, "cc5efd6a", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The argument must be a JSON object holding "welcomeToId" and an "ext" object, and every
        // ext entry becomes a SdkNetParameterBean. For example,
        // {"welcomeToId":"a","ext":{"k":"v"}} passes one parameter k=v to MH5APIHelper.buildH5Url.
        // Without ext, parmJson is null and keySet throws.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(title);
        String welcomeToId = jsonObject.getString("welcomeToId");
        List<SdkNetParameterBean> params = new ArrayList<>();
        com.alibaba.fastjson.JSONObject parmJson = jsonObject.getJSONObject("ext");
        Set<String> parKeys = parmJson.keySet();
        for (String key : parKeys) {
            String value = parmJson.getString(key);
            SdkNetParameterBean parameterBean = new SdkNetParameterBean(key, value);
            params.add(parameterBean);
        }
        SdkNetParameterBean[] sdkNetParameterBeans = params.toArray(new SdkNetParameterBean[params.size()]);
        String url = MH5APIHelper.buildH5Url(welcomeToId, true, sdkNetParameterBeans);
        WebViewActivity.start(activity, new H5ActParamsBuilder().setUrl(url).setAutoTitle(true));
    }

    @JavascriptInterface
    public long getCurrentServerTimestamp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "062bf87c", new Class[0], Long.TYPE);
        if (result.isSupport) {
            return (Long) result.result;
        }

        // Seconds value from DYNetTime, returned to the page unchanged.
        long DYServerTime = DYNetTime.getServerTimeSeconds();
        MasterLog.debug("--du--", "CurrentServerTimestamp:" + DYServerTime);
        return DYServerTime;
    }

    @Override
    @JavascriptInterface
    public void dismissHalfWebView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8bb9afb3", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        EventBus.getDefault().post(new CloseHalfWebViewEvent());
    }

    @JavascriptInterface
    public long getUserEnterRoomTimestamp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f5f5b900", new Class[0], Long.TYPE);
        if (result.isSupport) {
            return (Long) result.result;
        }
        // Reads "UserEnterRoomTimestamp" from the default SpHelper store and returns 0 when
        // nothing has been stored.
        long userEnterRoomTimestamp = new SpHelper().getLong("UserEnterRoomTimestamp", 0L);
        MasterLog.debug("--du--", "UserEnterRoomTimestamp:" + userEnterRoomTimestamp);
        return userEnterRoomTimestamp;
    }

    /**
     * 获取渠道id
     */
    @Override
    @JavascriptInterface
    public String getChannelId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "adaf733d", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return DYManifestUtil.getChannelId();
    }

    /**
     * 是否已经登录用户
     */
    @JavascriptInterface
    public boolean isapplogin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5fc029e5", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return UserBox.getUserInfoApi().isLogin();
    }

    @JavascriptInterface
    public void setWebViewOpaque(final String opaque) {
        if (PatchProxy.proxy(new Object[]{opaque}, this, patchRedirect, false, "b8f61c16", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Skips the request once the activity is finishing or destroyed; the background change
        // itself must happen on the UI thread, hence runOnUiThread.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            MasterLog.debug("tag", "opaque:" + opaque);
            activity.runOnUiThread(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a3c15577", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    try {
                        // Only the exact string {"opaque":true} makes the view white; any other
                        // text, such as {"opaque": true} with a space or {"opaque":false}, makes
                        // it transparent. A null opaque throws here, and the catch logs it.
                        if (opaque.equals("{\"opaque\":true}"))
                            webView.setBackgroundColor(Color.WHITE);
                        else webView.setBackgroundColor(Color.TRANSPARENT);
                    } catch (Exception e) {
                        DYLogSdk.error(TAG, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 复制玩法文字
     */
    @Override
    @JavascriptInterface
    public void getCopyGiftText(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, patchRedirect, false, "df85e0bd", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The copy runs on the calling bridge thread; only the success toast is posted to the UI
        // thread.
        ClipboardUtil.copyText(activity, content);
        activity.runOnUiThread(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "48115aad", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                ToastUtils.show("复制成功");
            }
        });
    }

    @Override
    @JavascriptInterface
    public String getAppInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0e7d5110", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Builds a flat JSON object with the keys did, imei, systemVersion and version; key order
        // follows the HashMap, not the order of the put calls.
        Map<String, String> map = new HashMap<>();
        map.put("did", DYUUIDUtils.getUuid());
        map.put("imei", DYDeviceUtils.getImei());
        map.put("systemVersion", Build.VERSION.RELEASE);
        map.put("version", DYAppUtils.getVersionName());
        return JSON.toJSONString(map);
    }

    /**
     * 请求登录进行OAUTH2验证
     */
    @JavascriptInterface
    public void requestOauthLogin(String bindId) {
        if (PatchProxy.proxy(new Object[]{bindId}, this, patchRedirect, false, "2e0258d5", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Posts to the UI thread only while the activity is neither destroyed nor finishing;
        // otherwise the request is dropped.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ed5a7b42", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    oauthLogin(bindId);
                }
            });
        }
    }

    /**
     * 重新扫码授权登录
     */
    @Override
    @JavascriptInterface
    public void tvLoginReScanning() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5dc9bdc6", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        finish();
    }

    /**
     * 注册成功
     *
     * @param userName 用户名
     * @param password 密码
     */
    @Override
    @JavascriptInterface
    public void registerSuccess(String userName, String password) {
        if (PatchProxy.proxy(new Object[]{userName, password}, this, patchRedirect, false, "cd3c970f", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.verbose("WebActivity", "registerSuccess userName: " + userName);
        // Hands userName and password back to the caller as result extras with RESULT_OK before
        // finishing; the log records only the user name.
        Intent intent = new Intent();
        intent.putExtra("userName", userName);
        intent.putExtra("password", password);
        activity.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    @JavascriptInterface
    public String gotoWXmini(String value) {
        return "";
    }

    @Override
    @JavascriptInterface
    public void relogin() {
    }

    @Override
    @JavascriptInterface
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b4112478", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Ends the host activity; registerSuccess and tvLoginReScanning both end through this
        // method.
        activity.finish();
    }

    /**
     * H5嵌入fetchData方法
     */
    @Override
    @JavascriptInterface
    public void fetchData(String json) {
        if (PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, "e43c8feb", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (fetchDataManager == null) {
            fetchDataManager = new JsFetchDataManager();
        }
        // Passes the activity, the raw JSON and webHash to the shared manager.
        fetchDataManager.fetchData(activity, json, webHash);
    }

    @Override
    @JavascriptInterface
    public void share(String values) {
        //该方法不做实现
    }

    @Override
    @JavascriptInterface
    public void setShareChannel(String value) {
        //该方法不做实现
    }

    @Override
    @JavascriptInterface
    public void goBack() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fe5ae851", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        MasterLog.verbose(TAG, "goBack");
    }

    @Override
    @JavascriptInterface
    public void joinQQGroup(String params) {
        if (PatchProxy.proxy(new Object[]{params}, this, patchRedirect, false, "3ea3d552", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.info("tag", "qq_group_url:" + params);
        // Hands the string to startQqGroupChat, which parses it as a URI for an ACTION_VIEW
        // intent.
        startQqGroupChat(activity, params);

    }

    @Override
    @JavascriptInterface
    public int getScreenWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c475232d", new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        return DYWindowUtils.getScreenWidth();
    }

    @Override
    @JavascriptInterface
    public int getVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0dc6de0f", new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        return DYAppUtils.getVersionCode();
    }

    @Override
    @JavascriptInterface
    public String getDeviceId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9c81c117", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return DYEncryptionUtil.getDeviceId();
    }

    @JavascriptInterface
    public String getUserInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "290bba7d", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        JSONObject json = new JSONObject();
        try {
            // A page off the whitelist gets "{}" rather than an error. A failure while filling the
            // object is logged, and whatever keys were already put are returned.
            if (!WebUtils.isDomainInWhiteList(getCurrentPageUrl())) {
                MasterLog.info("DYJavaScriptInterface", "js geToken failed no permission");
                return json.toString();
            }
            json.put("userName", UserBox.getUserInfoApi().getNickName());
            json.put("uid", UserBox.getUserInfoApi().getUid());
        } catch (Exception e) {
            MasterLog.debug("DYJavaScriptInterface", e);
        }
        return json.toString();
    }

    @Override
    @JavascriptInterface
    public String getToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a9a3e8db", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Returns "-1" both when no user is logged in and when the page is off the whitelist, so
        // the page cannot tell these cases apart.
        if (UserBox.getUserInfoApi().isLogin()) {
            if (!WebUtils.isDomainInWhiteList(getCurrentPageUrl())) {
                MasterLog.info("DYJavaScriptInterface", "js geToken failed no permission");
                return "-1";
            }
            MasterLog.info("DYJavaScriptInterface", "js geToken success");
            return UserBox.getUserInfoApi().getToken();
        }

        return "-1";
    }

    @Override
    @JavascriptInterface
    public String getLongToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "32bce2aa", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Uses the same gating and the same UserBox token source as getToken, but failures return
        // an empty string instead of "-1".
        if (UserBox.getUserInfoApi().isLogin()) {
            if (!WebUtils.isDomainInWhiteList(getCurrentPageUrl())) {
                MasterLog.info("DYJavaScriptInterface", "js getLongToken failed no permission");
                return "";
            }
            MasterLog.info("DYJavaScriptInterface", "js getLongToken success");
            return UserBox.getUserInfoApi().getToken();
        }
        return "";
    }


    @Override
    @JavascriptInterface
    public void jsCallAndroidNative(String openData, String functag, String func) {
        if (PatchProxy.proxy(new Object[]{openData, functag, func}, this, patchRedirect, false, "8358b8e4", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (DYEnvConfig.debug)
            MasterLog.debug("ProgressWebView", "jsCallAndroidNative: webhash " + webHash);

        //先分发处理一些通用方法
        if (getCommonFuncManager().handleJsCall(webView, openData, functag, func)) {
            return;
        }

        // When the common manager does not claim the call, "onWebJavaScriptReady" goes to the
        // ready event. Anything else is repacked as {"functag","func","param"} and fed to
        // jsCallClient, which parses it back. For example, functag "t", func "close" and openData
        // "x" reach the handler as H5FuncMsgEvent("t","close") with param "x".
        if ("onWebJavaScriptReady".equals(func)) {
            onWebJavaScriptReady(openData);
        } else {
            com.alibaba.fastjson.JSONObject jo = new com.alibaba.fastjson.JSONObject();
            jo.put("functag", functag);
            jo.put("func", func);
            jo.put("param", openData);
            jsCallClient(jo.toJSONString());
        }

    }

    /**
     * 客户端接收h5的api方式调用
     */
    @Override
    @JavascriptInterface
    public void jsCallClient(String jsonStr) {
        if (PatchProxy.proxy(new Object[]{jsonStr}, this, patchRedirect, false, "3d18db24", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (DYEnvConfig.debug) MasterLog.debug("ProgressWebView", "jsCallClient: webhash " + webHash);
        // With webHash 0 the message is dropped before parsing, so the handler never sees calls
        // from an instance built with the short constructor.
        if (webHash == 0) {
            if (DYEnvConfig.debug)
                MasterLog.debug("ProgressWebView", "webhash==0, jsCallClient doesn't send!!");
            return;
        }

        if (jsHandler != null) {
            // The same event object reaches the handler twice, first through onJsMessage and then
            // through onJsMessageWithActivity.
            com.alibaba.fastjson.JSONObject jo = JSON.parseObject(jsonStr);
            String functagStr = jo.getString("functag");
            String open = jo.getString("func");
            ProgressWebView.H5FuncMsgEvent h5FuncMsgEvent = new ProgressWebView.H5FuncMsgEvent(functagStr, open);
            h5FuncMsgEvent.setFuncParam(jo.getString("param"));

            h5FuncMsgEvent.setActivity(activity);
            jsHandler.onJsMessage(h5FuncMsgEvent);

            jsHandler.onJsMessageWithActivity(activity, h5FuncMsgEvent);
        } else {
            if (DYEnvConfig.debug) MasterLog.error("ProgressWebView", "mJsHandler == null, no web handle it");
        }
    }

    @Override
    @JavascriptInterface
    public void needRefreshClientData(String json) {
        if (PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, "819e73f6", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.error("H5通知客户端刷新解析：" + json);
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);
            // Expects {"systemId":...,"isDelay":...}, and isDelay defaults to false when absent.
            // Input that is not JSON is only logged.
            evaluateJsWithFlag(jsonObject.getString("systemId"), jsonObject.getBooleanValue("isDelay"));
        } catch (Exception e) {
            MasterLog.error("不是json @王小明");
        }
    }

    @Override
    @JavascriptInterface
    public void onWebJavaScriptReady(String param) {
        if (PatchProxy.proxy(new Object[]{param}, this, patchRedirect, false, "3fd07531", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (DYEnvConfig.debug) MasterLog.debug("DYWebView", "onWebJavaScriptReady");
        // As with the other lifecycle signals, no event is posted without a nonzero webHash.
        if (webHash == 0) {
            if (DYEnvConfig.debug)
                MasterLog.debug("DYWebView", "webhash==0, WebJsReadyEvent doesn't send!!");
            return;
        }
        EventBus.getDefault().post(new WebJsReadyEvent(webHash, webTag, param));
    }

    @Override
    @JavascriptInterface
    public void openThirdApp(final String deepUrl, String webUrl) {
        if (PatchProxy.proxy(new Object[]{deepUrl, webUrl}, this, patchRedirect, false, "caa4091f", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // Tries deepUrl first. If starting it throws, for example with
            // ActivityNotFoundException when no app handles the scheme, it opens webUrl instead; a
            // second failure shows a toast.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            MasterLog.verbose(e.getMessage());
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception ee) {
                ToastUtils.show("跳转错误：请检查地址是否正确");
                MasterLog.verbose(ee.getMessage());
            }
        }

    }

    @Override
    @JavascriptInterface
    public void onWebLoadFinish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "befe3fe3", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (DYEnvConfig.debug) MasterLog.debug("DYWebView", "onWebLoadFinish: webhash " + webHash);
        if (webHash == 0) {
            if (DYEnvConfig.debug)
                MasterLog.debug("DYWebView", "webhash==0, WebLoadFinshedEvent doesn't send!!");
            return;
        }
        // Always posts true as the finished flag, tagged with this page's webHash and webTag.
        EventBus.getDefault().post(new WebLoadFinishedEvent(webHash, webTag, true));
    }

    public JavaScriptCommonFuncManager getCommonFuncManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3532de7d", new Class[0], JavaScriptCommonFuncManager.class);
        if (result.isSupport) {
            return (JavaScriptCommonFuncManager) result.result;
        }
        if (commonFuncManager == null) {
            commonFuncManager = new JavaScriptCommonFuncManager(activity);
        }
        return commonFuncManager;
    }

    /**
     * Wraps the call under the fixed functag "DYJSCALLER" and sends it only through onJsMessage,
     * whereas jsCallClient also calls onJsMessageWithActivity.
     */
    private void dispatchJsCall(String func, String param) {
        if (PatchProxy.proxy(new Object[]{func, param}, this, patchRedirect, false, "7ae9ddb8", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (jsHandler != null) {
            ProgressWebView.H5FuncMsgEvent h5FuncMsgEvent = new ProgressWebView.H5FuncMsgEvent("DYJSCALLER", func);
            h5FuncMsgEvent.setFuncParam(param);
            h5FuncMsgEvent.setActivity(activity);
            jsHandler.onJsMessage(h5FuncMsgEvent);
        } else {
            if (DYEnvConfig.debug) MasterLog.error("ProgressWebView", "mJsHandler == null, no web handle it");
        }
    }

    /**
     * 获取当前网页地址
     */
    public String getCurrentPageUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a084425a", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Every whitelist check tests the URL returned here; defaultUrl is used only when webView
        // is null.
        return webView == null ? defaultUrl : webView.getCurrentUrl();
    }

    /**
     * 设置默认网页地址
     */
    @Override
    public void evaluateJs(String url) {
        // Nothing is evaluated here; the method only records the fallback URL for
        // getCurrentPageUrl.
        this.defaultUrl = url == null ? "" : url;
    }



    public void handleStringArrayIn(String[] arrayStr) {
    }

    public void handleStringArrayOut(String[] arrayStr) {
    }

    /**
     * 显示toast
     */
    @Override
    @JavascriptInterface
    public void showToast(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, "4a443128", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // Any exception thrown while showing the toast is swallowed.
            ToastUtils.show(msg);
        } catch (Exception e) {

        }

    }

    /**
     * 返回是否首次调用
     */
    @Override
    @JavascriptInterface
    public boolean showAutoReplayTip() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4faaeee2", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        SpHelper spHelper = new SpHelper();
        // Reads the flag with a default of true and immediately writes false. The first call
        // therefore returns true and every later call returns false.
        boolean isFirstTime = spHelper.getBoolean("first_showAutoReplayTip", true);
        spHelper.putBoolean("first_showAutoReplayTip", false);

        MasterLog.info("DYJavaScriptInterface", "JS called showAutoReplayTip ： isFirstTime = " + isFirstTime);
        return isFirstTime;
    }

    /**
     * 获取相应的sp文件值
     */
    @Override
    @JavascriptInterface
    public String getLocalItem(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "e219f9f5", new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Reads from the named store SP_FILE_NAME rather than the default store used by the
        // no-argument SpHelper; a missing key yields whatever SpHelper.getString returns for it.
        SpHelper spHelper = new SpHelper(SP_FILE_NAME);
        String value = spHelper.getString(key);
        return value;
    }

    /**
     * 设置相应的sp文件值
     */
    @Override
    @JavascriptInterface
    public void setLocalItem(String json) {
        if (PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, "8c614fcf", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Expects {"key":...,"value":...}; a missing value reaches putString as null.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);
        String key = jsonObject.getString("key");
        String value = jsonObject.getString("value");
        SpHelper spHelper = new SpHelper(SP_FILE_NAME);
        spHelper.putString(key, value);
    }

    /**
     * 检测了所有被@JavascriptInterface修饰的方法
     */
    private void checkJavascriptInterfaces() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9fd8dbd7", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // In debug builds, logs the name of every method carrying @JavascriptInterface and shows a
        // toast for any that is not public. It also turns off WebView contents debugging.
        if (DYEnvConfig.debug) {
            WebView.setWebContentsDebuggingEnabled(false);
            StringBuilder logs = new StringBuilder(getClass().getName() + ": ");
            for (Method method : getClass().getMethods()) {
                if (method.getAnnotation(JavascriptInterface.class) != null) {
                    logs.append(method.getName());
                    logs.append(" ");
                    if (!Modifier.isPublic(method.getModifiers())) {
                        MasterLog.verbose(method.getName() + ": " + getClass().getName() + " must be 'public' !!");
                        ToastUtils.show(method.getName() + " must be 'public' !!", 1);
                    }
                }
            }
            MasterLog.info(logs.toString());
        }
    }

    /**
     * Relays to postSaveImageEvent; the guard passes the boolean as a Byte.
     */
    public static void notifySaveResult(boolean succeed, JsSaveImgBean bean) {
        if (PatchProxy.proxy(new Object[]{
                Byte.valueOf(succeed ? (byte) 1 : (byte) 0), bean
        }, null, patchRedirect, true, "ca069828", new Class[]{boolean.class, JsSaveImgBean.class}, Void.TYPE).isSupport) {
            return;
        }
        postSaveImageEvent(succeed, bean);
    }

    public static void postSaveImageEvent(boolean succeed, JsSaveImgBean bean) {
        if (PatchProxy.proxy(new Object[]{
                Byte.valueOf(succeed ? (byte) 1 : (byte) 0), bean
        }, null, patchRedirect, true, "d099085e", new Class[]{boolean.class, JsSaveImgBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // Reports img and type together with the outcome, so a listener can match it to its
        // request; bean must be non-null here.
        EventBus.getDefault().post(new SaveImageEvent(bean.img, bean.type, succeed));
    }

    private void openRnActivity(Context context, String data, Bundle mIntentParams) {
        if (PatchProxy.proxy(new Object[]{context, data, mIntentParams}, this, patchRedirect, false, "7d30cf40", new Class[]{Context.class, String.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // Splits data on dots: "Home.Detail" opens screen "Home" with "Detail" as the second
        // argument. "Home" alone passes "", and anything after a second dot is dropped.
        String[] tmp = data.split("\\.");
        DYRnActivityHelper.openScreenWithBundle(context, tmp[0], tmp.length > 1 ? tmp[1] : "", mIntentParams);
    }

    /**
     * 在UI线程中loadUrl
     */
    private void loadUrlOnUiThread(final String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, "b0d03d7d", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Does nothing for a null or empty URL or a missing activity; loadUrl must run on the UI
        // thread, so it is posted there.
        if (activity != null && webView != null && !TextUtils.isEmpty(url)) {
            activity.runOnUiThread(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "1f1ac54b", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    webView.loadUrl(url);
                }
            });
        }
    }

    /**
     * 加载bitmap
     */
    private Bitmap loadLauncherBitmap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "74cfb7e3", new Class[0], Bitmap.class);
        if (result.isSupport) {
            return (Bitmap) result.result;
        }
        // Decodes the cmm_launcher drawable from the activity's resources.
        return BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.cmm_launcher);
    }

    /**
     * 通过effectValue值跳转到对应的qq群聊
     */
    public static void startQqGroupChat(Context context, String effectValue) {
        if (PatchProxy.proxy(new Object[]{context, effectValue}, null, patchRedirect, true, "9fa214b8", new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        // A URI that fails to parse or has no handler shows a failure toast instead of letting the
        // exception propagate.
        try {
            MasterLog.info("hua", "startJoinQQGroup uri = " + effectValue);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(effectValue));
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("操作失败");
        }
    }

    public static void saveImageByType(Context context, JsSaveImgBean bean, boolean needCallback) {
        if (PatchProxy.proxy(new Object[]{context, bean, needCallback ? (byte) 1 : (byte) 0}, null, patchRedirect, true, "89c0db5a", new Class[]{Context.class, JsSaveImgBean.class, boolean.class}, Void.TYPE).isSupport) {
            return;
        }
        // Type 0 treats img as an address loaded through DYImageLoader, and type 1 treats it as
        // Base64 image bytes decoded on an io thread. Any other type does nothing and reports
        // nothing.
        if (bean.type == 0) {
            //保存图片地址
            DYImageLoader.getInstance().loadBitmap(context, bean.img, new DYImageLoader.OnBitmapListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onBitmap(Bitmap bitmap) {
                    if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, "a536a16e", new Class[]{Bitmap.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Saves with the application context, not the context passed in.
                    saveBitmapToAlbum(DYEnvConfig.application, bitmap, bean, needCallback);
                }

                @Override
                public void error() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "05e2fae8", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // needCallback chooses how a load failure is reported: a SaveImageEvent
                    // through notifySaveResult, or a save_failed toast.
                    if (needCallback) {
                        notifySaveResult(false, bean);
                    } else {
                        ToastUtils.show(context.getString(R.string.save_failed));
                    }
                }

                @Override
                public void complete() {
                }
            });
        } else if (bean.type == 1) {
            // Two aliases of context, captured by the success and error actions below.
            Context context1 = context;
            Context context2 = context;
            // There is no observeOn here, so decoding and the call into saveBitmapToAlbum run on
            // the io scheduler; saveBitmapToAlbum switches to the main thread for its own result.
            Observable.just(true).subscribeOn(Schedulers.io()).subscribe(new Action1() {
                public static PatchRedirect patchRedirect;

                public void handleResult(Boolean name) {
                    if (PatchProxy.proxy(new Object[]{name}, this, patchRedirect, false, "86c53eff", new Class[]{Boolean.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Decodes with Base64.DEFAULT; if the bytes are not a decodable image,
                    // decodeByteArray returns null and the failure branch runs.
                    byte[] bytes = Base64.decode(bean.img, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        saveBitmapToAlbum(DYEnvConfig.application, bitmap, bean, needCallback);
                    } else if (needCallback) {
                        notifySaveResult(false, bean);
                    } else {
                        ToastUtils.show(context1.getString(R.string.save_failed));
                    }
                }

                @Override
                public void call(Object o) {
                    if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "2e7cd6f8", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Action1 is used raw, so call casts the emitted value and handleResult does
                    // the work.
                    handleResult((Boolean) o);
                }
            }, new Action1() {
                public static PatchRedirect patchRedirect;

                public void handleError(Throwable throwable) {
                    if (PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, "d119a68b", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (needCallback) {
                        notifySaveResult(false, bean);
                    } else {
                        ToastUtils.show(context2.getString(R.string.save_failed));
                    }
                }

                @Override
                public void call(Object o) {
                    if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "81b6468f", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    handleError((Throwable) o);
                }
            });
        }
    }

    public static void saveBitmapToAlbum(Context context, final Bitmap bitmap, final JsSaveImgBean bean, final boolean needCallback) {
        if (PatchProxy.proxy(new Object[]{context, bitmap, bean, needCallback ? (byte) 1 : (byte) 0}, null, patchRedirect, true, "50b10aa1", new Class[]{Context.class, Bitmap.class, JsSaveImgBean.class, boolean.class}, Void.TYPE).isSupport) {
            return;
        }

        Observable
                .just(true)
                .map(new Func1<Boolean, Boolean>() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public Boolean call(Boolean aBoolean) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{aBoolean}, this, patchRedirect, false, "4251b059", new Class[]{Boolean.class}, Boolean.class);
                        if (result.isSupport) {
                            return (Boolean) result.result;
                        }
                        // Runs on an io thread and names the file after the current time in
                        // milliseconds with a .png suffix, so two saves in the same millisecond
                        // get the same name.
                        String fileName = System.currentTimeMillis() + ".png";
                        Uri uri = DYAblumUtils.saveBitmapToDcim(bitmap, context, fileName, "douyu", 100);
                        // Posts SaveImgResult with the file path only when the album write
                        // returned a Uri and the bean set needCallBack to "1".
                        if (null != uri && null != bean && "1".equals(bean.needCallBack)) {
                            EventBus.getDefault().post(new SaveImgResult(DYAblumUtils.getFilePathFromUri(uri, context)));

                        }
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    public static PatchRedirect patchRedirect;

                    public void handleResult(Boolean aBoolean) {
                        if (PatchProxy.proxy(new Object[]{aBoolean}, this, patchRedirect, false, "f5418b54", new Class[]{Boolean.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // With needCallback true, a SaveImageEvent(true) is posted. With
                        // needCallback false and needCallBack "1", nothing is shown here, and the
                        // SaveImgResult above is the only signal. Otherwise a save_success toast
                        // appears.
                        if (aBoolean) {
                            if (needCallback) {
                                notifySaveResult(true, bean);
                            } else {
                                if (bean == null || !TextUtils.equals("1", bean.needCallBack))
                                    ToastUtils.show(context.getString(R.string.save_success));
                            }
                        }
                    }

                    @Override
                    public void call(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "f7d340b7", new Class[]{Object.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        handleResult((Boolean) o);
                    }
                }, new Action1() {
                    public static PatchRedirect patchRedirect;

                    public void handleError(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, "9e542cf6", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Failures follow the same rules as success: SaveImageEvent(false) when
                        // needCallback is set, else a save_failed toast unless needCallBack is
                        // "1".
                        if (DYEnvConfig.debug) throwable.printStackTrace();
                        if (needCallback) notifySaveResult(false, bean);
                        else {
                            if (bean == null || !TextUtils.equals("1", bean.needCallBack))
                                ToastUtils.show(context.getString(R.string.save_failed));
                        }
                    }

                    @Override
                    public void call(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "933df567", new Class[]{Object.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        handleError((Throwable) o);
                    }
                });
    }

    @Override
    public void evaluateJsWithFlag(String openStatus, boolean isShowWelcome) {
        if (PatchProxy.proxy(new Object[]{openStatus, isShowWelcome ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "aa027aec", new Class[]{String.class, boolean.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.error("H5通知客户端刷新：" + openStatus + "__" + isShowWelcome);
        // Builds NeedRefreshEvent from openStatus alone; isShowWelcome appears only in the log
        // line.
        NeedRefreshEvent event = new NeedRefreshEvent(openStatus);
        EventBus.getDefault().post(event);
    }

    @Override
    public void registerJsHandler(ProgressWebView.IjsHandler handler) {
        // Replaces any earlier handler; until this is called, jsCallClient and dispatchJsCall only
        // log that no handler exists.
        jsHandler = handler;
    }
}

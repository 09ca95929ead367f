/*
 * Collects options for opening an H5 page in an Activity through chained setters that each return
 * this; build then turns the collected state into a Bundle keyed by BundleKeys. Most setters only
 * store a field, but setDefaultTitle, setPageType and setJsHandler derive a value, and setPageType
 * reads the current title, so the order of these calls decides which title wins. build writes
 * nullable fields and the -1 colour fields only when they are set, and always writes the flags and
 * handler ints. It then copies the ext map entries, so ext map keys override earlier entries of
 * the same name but not the share info, JS handler key or software flag written after them.
 * Methods that open with the PatchProxy call return the proxy result instead of running their body
 * when it reports isSupport.
 */
package com.evmeto.api.h5.launcher;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.R;
import com.evmeto.api.h5.launcher.utils.JsHandlerPool;
import com.evmeto.api.h5.model.H5ShareInfo;
import com.evmeto.api.h5.model.WelcomePageInfo;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.webview.ProgressWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @Desc 通过Activity打开H5页面构造者，详细参数请看BundleKeys
 *
 */
public class H5ActParamsBuilder {
    public static PatchRedirect patchRedirect;
    public WelcomePageInfo welcomeInfo;
    public WebPageType pageType;
    public HashMap<String, String> webPageParams;
    public String url;
    public boolean userSoftware;
    public boolean pageAnaEnabled = true;
    public int urlIntercepterType;
    public int downloadIntercepterType;
    public String apkPackage;
    public String appName;
    public Map extMap;
    public boolean uplodClickDownload;
    /**
     * -1 means unset and keeps KEY_RIGHT_BTN_COLOR out of the Bundle. As an ARGB int, -1 equals
     * opaque white, so passing opaque white has the same effect as not setting the colour.
     */
    public int rightBtnColor = -1;
    public H5ShareInfo shareInfo;

    /**
     * The handler fields below are plain ints that build always writes, so an unset one arrives as
     * 0.
     */
    public int backHandlerType = 0;
    public int resumeHandler; // 回跳
    public int refreshHandler; // 刷新
    public int loginSuccessHandler;
    public int rightBtnHandler; // title 上额外的Btn
    public String dotPageCode;
    public boolean containsInput; //是否包含输入框

    //一些常规参数
    public String title = "";
    /**
     * Uses the same -1 sentinel as rightBtnColor: build omits KEY_TITLE_COLOR and
     * KEY_TITLEBAR_COLOR while these stay at -1.
     */
    public int titleColor = -1;
    public int titlebarColor = -1;
    //是否自动获取title
    public boolean autoTitle = false;
    public boolean toolBarWhite = true;
    //是否支持RightBtn
    public boolean supportRightBtn = false;
    //是否支持Refresh
    public boolean supportRefresh = true;
    //注册到JsHandlerPool的JsHandler的key
    public String jsHandlerKey;
    //是否全屏显示
    public boolean fullscreen = false;
    //是否深色模式
    public boolean darkMode = false;
    //页面跳转是否跳转Activity
    public boolean jumpActivity = true;
    //true 标题加粗显示，不设置默认正常显示
    public boolean titleBold;
    //是否展示分享按钮
    public boolean supportShare = false;
    public String rightBtnTitle;
    public boolean landscape = false; //是否横屏
    public boolean transparent; //是否透明
    public boolean supportProgressBar = true; //是否显示loading 加载进度
    public String dyAdInfo; //广告业务有关的数据
    public boolean showPageFinishedClose = true;

    public H5ActParamsBuilder setDefaultTitle() {
        // When the proxy result reports isSupport, its result is returned and the body below is
        // skipped. The same pattern opens every proxied method in these builders.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "e65b67ee", new Class[]{}, H5ActParamsBuilder.class);
        if (proxyResult.isSupport) {
            return (H5ActParamsBuilder) proxyResult.result;
        }
        // With no Application available the title becomes empty, which still lets a later
        // setPageType supply the page type's own title.
        Application application = DYEnvConfig.application;
        this.title = application == null ? "" : application.getString(R.string.m_h5_api_default_page_title);
        return this;
    };

    public H5ActParamsBuilder setUserSoftware(boolean userSoftware) {
        this.userSoftware = userSoftware;
        return this;
    }

    public H5ActParamsBuilder setPageAnaEnabled(boolean pageAnaEnabled) {
        this.pageAnaEnabled = pageAnaEnabled;
        return this;
    }

    public H5ActParamsBuilder setUrlIntercepterType(int urlIntercepterType) {
        this.urlIntercepterType = urlIntercepterType;
        return this;
    }

    public H5ActParamsBuilder setDownloadIntercepterType(int downloadIntercepterType) {
        this.downloadIntercepterType = downloadIntercepterType;
        return this;
    }

    public H5ActParamsBuilder setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public H5ActParamsBuilder setExtMap(Map extMap) {
        this.extMap = extMap;
        return this;
    }

    public H5ActParamsBuilder setRightBtnColor(int rightBtnColor) {
        this.rightBtnColor = rightBtnColor;
        return this;
    }

    public H5ActParamsBuilder setShareInfo(H5ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        return this;
    }

    public H5ActParamsBuilder setResumeHandler(int resumeHandler) {
        this.resumeHandler = resumeHandler;
        return this;
    }

    public H5ActParamsBuilder setLoginSuccessHandler(int loginSuccessHandler) {
        this.loginSuccessHandler = loginSuccessHandler;
        return this;
    }

    public H5ActParamsBuilder setRefreshHandler(int refreshHandler) {
        this.refreshHandler = refreshHandler;
        return this;
    }

    public H5ActParamsBuilder setRightBtnHandler(int rightBtnHandler) {
        this.rightBtnHandler = rightBtnHandler;
        return this;
    }

    public H5ActParamsBuilder setWelcomeInfo(WelcomePageInfo welcomeInfo) {
        this.welcomeInfo = welcomeInfo;
        return this;
    }

    /**
     * Order matters here. A title set by setTitle or setDefaultTitle before this call is kept,
     * while setTitle called afterwards replaces the page type's title. While the title is still
     * empty, pageType must be non-null, because getTitle is called on it.
     */
    public H5ActParamsBuilder setPageType(WebPageType pageType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pageType}, this, patchRedirect, false, "bc970aa4", new Class[]{WebPageType.class}, H5ActParamsBuilder.class);
        if (proxyResult.isSupport) {
            return (H5ActParamsBuilder) proxyResult.result;
        }
        this.pageType = pageType;
        // 未设置标题时使用页面类型自带的标题
        if (TextUtils.isEmpty(title)) {
            title = pageType.getTitle();
        }
        return this;
    }

    public H5ActParamsBuilder setWebPageParams(HashMap<String, String> webPageParams) {
        this.webPageParams = webPageParams;
        return this;
    }

    public H5ActParamsBuilder setDyAdInfo(String dyAdInfo) {
        this.dyAdInfo = dyAdInfo;
        return this;
    }

    public H5ActParamsBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public H5ActParamsBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public H5ActParamsBuilder setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public H5ActParamsBuilder setTitlebarColor(int titlebarColor) {
        this.titlebarColor = titlebarColor;
        return this;
    }

    public H5ActParamsBuilder setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        return this;
    }

    public H5ActParamsBuilder setToolBarWhite(boolean toolBarWhite) {
        this.toolBarWhite = toolBarWhite;
        return this;
    }

    public H5ActParamsBuilder setAutoTitle(boolean autoTitle) {
        this.autoTitle = autoTitle;
        return this;
    }

    public H5ActParamsBuilder setJsHandler(ProgressWebView.IjsHandler jsHandler) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsHandler}, this, patchRedirect, false, "9cbaf9f9", new Class[]{ProgressWebView.IjsHandler.class}, H5ActParamsBuilder.class);
        if (proxyResult.isSupport) {
            return (H5ActParamsBuilder) proxyResult.result;
        }
        // Each call registers the handler in JsHandlerPool and keeps only the returned key.
        // Calling it twice registers two handlers, and the Bundle carries the last key.
        this.jsHandlerKey = JsHandlerPool.registerHandler(jsHandler);
        return this;
    }

    public H5ActParamsBuilder setTitleBold(boolean titleBold) {
        this.titleBold = titleBold;
        return this;
    }

    public H5ActParamsBuilder setLandscape(boolean landscape) {
        this.landscape = landscape;
        return this;
    }

    public H5ActParamsBuilder setJumpActivity(boolean jumpActivity) {
        this.jumpActivity = jumpActivity;
        return this;
    }

    public H5ActParamsBuilder setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        return this;
    };

    public H5ActParamsBuilder setTransparent(boolean transparent) {
        this.transparent = transparent;
        return this;
    }

    public H5ActParamsBuilder setSupportProgressBar(boolean supportProgressBar) {
        this.supportProgressBar = supportProgressBar;
        return this;
    }

    public H5ActParamsBuilder setSupportRefresh(boolean supportRefresh) {
        this.supportRefresh = supportRefresh;
        return this;
    }

    public H5ActParamsBuilder setSupportShare(boolean supportShare) {
        this.supportShare = supportShare;
        return this;
    }

    public H5ActParamsBuilder setApkPackage(String apkPackage) {
        this.apkPackage = apkPackage;
        return this;
    }

    public H5ActParamsBuilder setShowPageFinishedClose(boolean showPageFinishedClose) {
        this.showPageFinishedClose = showPageFinishedClose;
        return this;
    }

    public H5ActParamsBuilder setUplodClickDownload(boolean uplodClickDownload) {
        this.uplodClickDownload = uplodClickDownload;
        return this;
    }

    public H5ActParamsBuilder setDotPageCode(String dotPageCode) {
        this.dotPageCode = dotPageCode;
        return this;
    }

    /**
     * Stores the flag and the title together. build always writes the flag but writes the title
     * only when it is non-empty.
     */
    public H5ActParamsBuilder setRightBtn(boolean supportRightBtn, String rightBtnTitle) {
        this.supportRightBtn = supportRightBtn;
        this.rightBtnTitle = rightBtnTitle;
        return this;
    }

    public H5ActParamsBuilder setBackHandlerType(int type) {
        this.backHandlerType = type;
        return this;
    }

    public H5ActParamsBuilder setContainsInput(boolean containsInput) {
        this.containsInput = containsInput;
        return this;
    }

    /**
     * Copies each ext map entry into the Bundle under its own key, choosing the put method by the
     * value's runtime type. Integer, Boolean, Double, Float and String values are written; null
     * values and any other type, for example Long or a nested Map, are skipped.
     */
    private void putExtMap(Bundle bundle, Map extMap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle,extMap}, this, patchRedirect, false, "907f80bd", new Class[]{Bundle.class,Map.class}, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        try {
            Iterator iterator = extMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Object k = entry.getKey();
                Object v = entry.getValue();
                // A non-String key throws ClassCastException here. The catch below then ends the
                // whole loop, so entries already copied stay and the rest are dropped.
                String key = (String) k;
                if (v instanceof Integer) {
                    bundle.putInt(key, (int) v);
                } else if (v instanceof Boolean) {
                    boolean valueOf = (boolean) v;
                    bundle.putBoolean(key, valueOf);
                } else if (v instanceof Double) {
                    bundle.putDouble(key, (double) v);
                } else if (v instanceof Float) {
                    bundle.putFloat(key, (float) v);
                } else if (v instanceof String) {
                    bundle.putString(key, (String) v);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public Bundle build() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "e5e344f5", new Class[]{}, Bundle.class);
        if (proxyResult.isSupport) {
            return (Bundle) proxyResult.result;
        }
        Bundle bundle = new Bundle();
        // Before anything is written, an ext map title that is an empty String, combined with an
        // empty builder title, forces autoTitle on. For example, extMap {"title": ""} with title
        // "" sets autoTitle to true. extMap {"title": "Help"} leaves autoTitle alone, and
        // putExtMap later overwrites KEY_TITLE with Help.
        if (extMap != null) {
            Object value = extMap.get(BundleKeys.KEY_TITLE);
            if (value instanceof String && TextUtils.isEmpty((String) value) && TextUtils.isEmpty(title)) {
                // This assigns the field, so the builder keeps autoTitle true for any later build
                // call as well.
                autoTitle = true;
            }
        }
        // An empty or null url leaves KEY_URL absent rather than storing an empty string.
        if (!TextUtils.isEmpty(url)) {
            bundle.putString(BundleKeys.KEY_URL, url);
        }
        // Serializable objects and maps are added only when they are non-null.
        if (pageType != null) {
            bundle.putSerializable(BundleKeys.KEY_TYPE, pageType);
        }
        if (welcomeInfo != null) {
            bundle.putSerializable(BundleKeys.KEY_WELCOME_INFO, welcomeInfo);
        }
        if (webPageParams != null) {
            bundle.putSerializable(BundleKeys.KEY_WEB_PAGE_PARAMS, webPageParams);
        }
        // Colour ints are skipped while they hold -1, the unset value from the field initialisers.
        if (titlebarColor != -1) {
            bundle.putInt(BundleKeys.KEY_TITLEBAR_COLOR, titlebarColor);
        }
        if (titleColor != -1) {
            bundle.putInt(BundleKeys.KEY_TITLE_COLOR, titleColor);
        }
        if (rightBtnColor != -1) {
            bundle.putInt(BundleKeys.KEY_RIGHT_BTN_COLOR, rightBtnColor);
        }
        bundle.putString(BundleKeys.KEY_TITLE, title);
        if (!TextUtils.isEmpty(apkPackage)) {
            bundle.putString(BundleKeys.KEY_APK_PACKAGE, apkPackage);
        }
        if (!TextUtils.isEmpty(dotPageCode)) {
            bundle.putString(BundleKeys.KEY_DOT_PAGE_CODE, dotPageCode);
        }
        if (!TextUtils.isEmpty(rightBtnTitle)) {
            bundle.putString(BundleKeys.KEY_RIGHT_BTN_TITLE, rightBtnTitle);
        }
        // From here on, every flag and handler int is written regardless of its value, so readers
        // always find these keys. Unset ints arrive as 0 and flags as their field defaults.
        bundle.putBoolean(BundleKeys.KEY_TITLE_BOLD, titleBold);
        bundle.putBoolean(BundleKeys.KEY_UPLOAD_CLICK_DOWNLOAD, uplodClickDownload);
        bundle.putBoolean(BundleKeys.KEY_AUTO_TITLE, autoTitle);
        bundle.putBoolean(BundleKeys.KEY_JUMP_ACTIVITY, jumpActivity);
        bundle.putBoolean(BundleKeys.KEY_IS_SUPPORT_SHARE, supportShare);
        bundle.putBoolean(BundleKeys.KEY_SUPPORT_REFRESH, supportRefresh);
        bundle.putBoolean(BundleKeys.KEY_FULLSCREEN, fullscreen);
        bundle.putBoolean(BundleKeys.KEY_DARK_MODE, darkMode);
        bundle.putBoolean(BundleKeys.KEY_IS_LANDSCAPE, landscape);
        bundle.putBoolean(BundleKeys.KEY_SUPPORT_PROGRESS_BAR, supportProgressBar);
        bundle.putBoolean(BundleKeys.KEY_IS_TOOLBAR_WHITE, toolBarWhite);
        bundle.putBoolean(BundleKeys.KEY_SUPPORT_RIGHT_BTN, supportRightBtn);
        bundle.putBoolean(BundleKeys.KEY_TRANSPARENT, transparent);
        bundle.putBoolean(BundleKeys.KEY_CONTAINS_INPUT, containsInput);
        bundle.putBoolean(BundleKeys.KEY_PAGE_ANA, pageAnaEnabled);
        bundle.putBoolean(BundleKeys.KEY_SHOW_PAGE_FINISHED_CLOSE, showPageFinishedClose);
        bundle.putInt(BundleKeys.KEY_BACK_HANDLER_TYPE, backHandlerType);
        bundle.putInt(BundleKeys.KEY_URL_INTERCEPTER_TYPE, urlIntercepterType);
        bundle.putInt(BundleKeys.KEY_DOWNLOAD_INTERCEPTER_TYPE, downloadIntercepterType);
        bundle.putInt(BundleKeys.KEY_RESUME_HANDLER, resumeHandler);
        bundle.putInt(BundleKeys.KEY_LOGIN_SUCCESS_HANDLER, loginSuccessHandler);
        bundle.putInt(BundleKeys.KEY_REFRESH_HANDLER, refreshHandler);
        bundle.putInt(BundleKeys.KEY_RIGHT_BTN_HANDLER, rightBtnHandler);
        if (!TextUtils.isEmpty(appName)) {
            bundle.putString(BundleKeys.KEY_APP_NAME, appName);
        }
        if (!TextUtils.isEmpty(dyAdInfo)) {
            bundle.putString(BundleKeys.KEY_AD_INFO, dyAdInfo);
        }
        // Runs after the fixed keys, so an ext map entry whose key matches one of them replaces
        // the earlier value. For example, an ext map Boolean under "fullscreen" replaces the
        // fullscreen field's value.
        if (extMap != null) {
            putExtMap(bundle, extMap);
        }
        if (shareInfo != null) {
            bundle.putSerializable(BundleKeys.KEY_SHARE_INFO, shareInfo);
        }
        // Written after the ext map copy, so these two entries, and the share info above, cannot
        // be replaced by ext map values under the same key.
        bundle.putString(BundleKeys.KEY_JS_HANDLER, jsHandlerKey);
        bundle.putBoolean(BundleKeys.KEY_USER_SOFTWARE, userSoftware);
        return bundle;
    }
}

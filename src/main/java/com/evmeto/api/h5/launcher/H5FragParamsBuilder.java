/*
 * Collects options for hosting an H5 page in a Fragment through chained setters; build copies
 * every field into a Bundle keyed by BundleKeys. It shares the common keys with the dialog builder
 * and adds fragment layout options such as lazy loading, top padding, background colours, the
 * loading view, the progress drawable and the WebView type. Every key is written unconditionally,
 * so unset objects arrive as null and unset ints as their field defaults. setJsHandler alone
 * registers something outside the builder, through JsHandlerPool.
 */
package com.evmeto.api.h5.launcher;

import android.os.Bundle;

import com.evmeto.api.h5.launcher.utils.JsHandlerPool;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.webview.ProgressWebView;

import java.util.HashMap;

/**
 * @Desc 通过Fragment打开H5页面构造者，详细参数请看BundleKeys
 *
 */
public class H5FragParamsBuilder {
    public static PatchRedirect patchRedirect;

    //url
    public String url;

    //title
    public String title;

    //设置是否自动获取title
    public boolean autoTitle = false;

    //页面跳转是否跳转Activity
    public boolean jumpActivity = true;

    //是否显示loading 加载进度
    public boolean supportProgressBar = true;

    /**
     * True by default, matching the dialog builder and unlike the Activity builder.
     */
    public boolean userSoftware = true;

    //设置是否有点击快速开播功能 默认false
    public boolean fastStartLive;

    //弹窗模式展示是否只显示标题，默认false
    public boolean showTitleOnly = false;

    //设置是否显示加载框
    public boolean showLoading;

    //ProgressBar 样式的drawable id
    public int progressDrawableId = -1;

    //设置是否显示标题
    public boolean showHeader;

    //是否透明
    public boolean transparent;

    //页面刷新时是否延迟加载
    public boolean refreshDataDelay;

    /**
     * 1 unless setDownloaderType is called, the same default as the dialog builder.
     */
    public int downloaderType = 1;

    //额外的扩展字段
    public HashMap<String, Object> extMap;
    //是否懒加载
    public boolean lazyLoad;
    //webview 顶部的padding 值
    public int topPadding;
    //fragment的根布局背景色
    public int bgColor;
    //webview的页面背景色
    public int webBgColor;

    /**
     * Null until setJsHandler registers a handler; build writes it either way.
     */
    public String jsHandlerKey;

    //选用的webview类型，默认0
    public int webviewType = 0;

    public H5FragParamsBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public H5FragParamsBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public H5FragParamsBuilder setFastStartLive(boolean fastStartLive) {
        this.fastStartLive = fastStartLive;
        return this;
    }

    public H5FragParamsBuilder setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
        return this;
    }

    public H5FragParamsBuilder setRefreshDataDelay(boolean refreshDataDelay) {
        this.refreshDataDelay = refreshDataDelay;
        return this;
    }

    public H5FragParamsBuilder setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        return this;
    }

    public H5FragParamsBuilder setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public H5FragParamsBuilder setSupportProgressBar(boolean supportProgressBar) {
        this.supportProgressBar = supportProgressBar;
        return this;
    }

    public H5FragParamsBuilder setShowTitleOnly(boolean showTitleOnly) {
        this.showTitleOnly = showTitleOnly;
        return this;
    }

    public H5FragParamsBuilder setTransparent(boolean transparent) {
        this.transparent = transparent;
        return this;
    }

    public H5FragParamsBuilder setUserSoftware(boolean userSoftware) {
        this.userSoftware = userSoftware;
        return this;
    }

    public H5FragParamsBuilder setAutoTitle(boolean autoTitle) {
        this.autoTitle = autoTitle;
        return this;
    }

    public H5FragParamsBuilder setJumpActivity(boolean jumpActivity) {
        this.jumpActivity = jumpActivity;
        return this;
    }

    public H5FragParamsBuilder setTopPadding(int topPadding) {
        this.topPadding = topPadding;
        return this;
    }

    public H5FragParamsBuilder setWebBgColor(int webBgColor) {
        this.webBgColor = webBgColor;
        return this;
    }

    public H5FragParamsBuilder setProgressDrawableId(int progressDrawableId) {
        this.progressDrawableId = progressDrawableId;
        return this;
    }

    public H5FragParamsBuilder setWebviewType(int webviewType) {
        this.webviewType = webviewType;
        return this;
    }

    public H5FragParamsBuilder setJsHandler(ProgressWebView.IjsHandler jsHandler) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsHandler}, this, patchRedirect, false, "963602df", new Class[]{ProgressWebView.IjsHandler.class}, H5FragParamsBuilder.class);
        if (proxyResult.isSupport) {
            return (H5FragParamsBuilder) proxyResult.result;
        }
        // Each call adds a registration to JsHandlerPool and replaces this key, so only the last
        // handler's key reaches the Bundle.
        jsHandlerKey = JsHandlerPool.registerHandler(jsHandler);
        return this;
    }

    public H5FragParamsBuilder setDownloaderType(int downloaderType) {
        this.downloaderType = downloaderType;
        return this;
    }

    public H5FragParamsBuilder setExtMap(HashMap<String, Object> extMap) {
        this.extMap = extMap;
        return this;
    }

    /**
     * When unset, bgColor and webBgColor stay 0, and build still writes them; as an ARGB int, 0 is
     * fully transparent black.
     */
    public H5FragParamsBuilder setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public Bundle build() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "323b7539", new Class[]{}, Bundle.class);
        if (proxyResult.isSupport) {
            return (Bundle) proxyResult.result;
        }
        // Nothing is skipped: a null url, title or ext map is written as a null entry.
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.KEY_URL, url);
        bundle.putString(BundleKeys.KEY_TITLE, title);
        bundle.putBoolean(BundleKeys.KEY_AUTO_TITLE, autoTitle);
        bundle.putBoolean(BundleKeys.KEY_JUMP_ACTIVITY, jumpActivity);
        bundle.putBoolean(BundleKeys.KEY_SUPPORT_PROGRESS_BAR, supportProgressBar);
        bundle.putBoolean(BundleKeys.KEY_USER_SOFTWARE, userSoftware);
        bundle.putString(BundleKeys.KEY_JS_HANDLER, jsHandlerKey);
        bundle.putBoolean(BundleKeys.KEY_FAST_START_LIVE, fastStartLive);
        bundle.putBoolean(BundleKeys.KEY_SHOW_TITLE_ONLY, showTitleOnly);
        // progressDrawableId is written even at its -1 default, so when no drawable was chosen a
        // reader sees -1 rather than a missing key.
        bundle.putInt(BundleKeys.KEY_WEB_PROGRESS_DRAWABLE_ID, progressDrawableId);
        bundle.putInt(BundleKeys.KEY_WEBVIEW_TYPE, webviewType);
        bundle.putBoolean(BundleKeys.KEY_F_LAZY_LOAD, lazyLoad);
        bundle.putBoolean(BundleKeys.KEY_F_SHOW_HEADER, showHeader);
        bundle.putBoolean(BundleKeys.KEY_TRANSPARENT, transparent);
        bundle.putInt(BundleKeys.KEY_DOWNLOADER_TYPE, downloaderType);
        // refreshDataDelay defaults to false here, while the dialog builder defaults the same key
        // to true. The same unset builder state therefore yields different Bundle values in the
        // two launch modes.
        bundle.putBoolean(BundleKeys.KEY_REFRESH_DATA_DELAY, refreshDataDelay);
        // The ext map is stored whole as a Serializable under KEY_F_EXT_MAP. Its values need to be
        // Serializable if the Bundle is parceled.
        bundle.putSerializable(BundleKeys.KEY_F_EXT_MAP, extMap);
        bundle.putInt(BundleKeys.KEY_F_TOP_PADDING, topPadding);
        bundle.putInt(BundleKeys.KEY_F_BG_COLOR, bgColor);
        bundle.putInt(BundleKeys.KEY_F_WEB_BG_COLOR, webBgColor);
        // KEY_F_SHOW_LOADING is written last and, like the other flags, is false unless
        // setShowLoading(true) was called.
        bundle.putBoolean(BundleKeys.KEY_F_SHOW_LOADING, showLoading);
        return bundle;
    }
}

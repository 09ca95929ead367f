/*
 * Collects options for showing an H5 page in a dialog through setters that return this; build
 * copies every field into a Bundle under BundleKeys names. Unlike the Activity builder, build
 * writes each key unconditionally, so unset strings, the ext map and the JS handler key go in as
 * null, and unset sizes go in as 0. Only setJsHandler does more than store a value: it registers
 * the handler with JsHandlerPool and keeps the returned key.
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
 * @Desc 通过dialog打开H5页面构造者，详细参数请看BundleKeys
 *
 */

public class H5DialogParmasBuilder {
    public static PatchRedirect patchRedirect;
    //url
    public String url;

    //title
    public String title;

    //设置是否自动获取title
    public boolean autoTitle;

    //页面跳转是否跳转Activity
    public boolean jumpActivity = true;

    //是否显示loading 加载进度
    public boolean supportProgressBar = true;

    /**
     * Defaults to true here, whereas H5ActParamsBuilder leaves its userSoftware false until it is
     * set.
     */
    public boolean userSoftware = true;

    //设置是否有点击快速开播功能 默认false
    public boolean fastStartLive;

    //弹窗模式展示是否只显示标题，默认false
    public boolean showTitleOnly;

    //设置是否显示标题
    public boolean showHeader;

    //是否透明
    public boolean transparent;

    //页面刷新时是否延迟加载，默认true
    public boolean refreshDataDelay = true;

    /**
     * Written as-is under KEY_DOWNLOADER_TYPE; it is 1 unless setDownloaderType is called.
     */
    public int downloaderType = 1;

    //额外的扩展字段
    public HashMap<String, Object> extMap;

    /**
     * Null until setJsHandler runs. build still writes it, so a reader gets null when no handler
     * was registered.
     */
    public String jsHandlerKey;

    //弹窗模式换房 是否dismiss 默认true
    public boolean changeRoomDismiss = true;

    //弹窗模式 弹窗背景透明度 默认0
    public float dimAmount = 0;

    //弹窗模式 竖屏时弹出窗的Height
    public int portraitHeight;

    //弹窗模式 横屏时弹出窗的Width
    public int landscapeWidth;

    //弹窗模式 弹出窗的宽高比
    public double aspectRatio;

    //弹窗模式 是否监听换房消息，默认true
    public boolean listenRoomEvent = true;

    public H5DialogParmasBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public H5DialogParmasBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public H5DialogParmasBuilder setJumpActivity(boolean jumpActivity) {
        this.jumpActivity = jumpActivity;
        return this;
    }

    public H5DialogParmasBuilder setFastStartLive(boolean fastStartLive) {
        this.fastStartLive = fastStartLive;
        return this;
    }

    public H5DialogParmasBuilder setListenRoomEvent(boolean listenRoomEvent) {
        this.listenRoomEvent = listenRoomEvent;
        return this;
    }

    public H5DialogParmasBuilder setRefreshDataDelay(boolean refreshDataDelay) {
        this.refreshDataDelay = refreshDataDelay;
        return this;
    }

    public H5DialogParmasBuilder setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        return this;
    }

    public H5DialogParmasBuilder setSupportProgressBar(boolean supportProgressBar) {
        this.supportProgressBar = supportProgressBar;
        return this;
    }

    public H5DialogParmasBuilder setShowTitleOnly(boolean showTitleOnly) {
        this.showTitleOnly = showTitleOnly;
        return this;
    }

    public H5DialogParmasBuilder setTransparent(boolean transparent) {
        this.transparent = transparent;
        return this;
    }

    public H5DialogParmasBuilder setUserSoftware(boolean userSoftware) {
        this.userSoftware = userSoftware;
        return this;
    }

    public H5DialogParmasBuilder setAutoTitle(boolean autoTitle) {
        this.autoTitle = autoTitle;
        return this;
    }

    public H5DialogParmasBuilder setLandscapeWidth(int landscapeWidth) {
        this.landscapeWidth = landscapeWidth;
        return this;
    }

    public H5DialogParmasBuilder setDownloaderType(int downloaderType) {
        this.downloaderType = downloaderType;
        return this;
    }

    public H5DialogParmasBuilder setJsHandler(ProgressWebView.IjsHandler jsHandler) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsHandler}, this, patchRedirect, false, "759286e7", new Class[]{ProgressWebView.IjsHandler.class}, H5DialogParmasBuilder.class);
        if (proxyResult.isSupport) {
            return (H5DialogParmasBuilder) proxyResult.result;
        }
        // Every call registers a new handler entry and overwrites this key, so only the last key
        // reaches the Bundle.
        jsHandlerKey = JsHandlerPool.registerHandler(jsHandler);
        return this;
    }

    public H5DialogParmasBuilder setChangeRoomDismiss(boolean changeRoomDismiss) {
        this.changeRoomDismiss = changeRoomDismiss;
        return this;
    }

    public H5DialogParmasBuilder setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public H5DialogParmasBuilder setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public H5DialogParmasBuilder setPortraitHeight(int portraitHeight) {
        this.portraitHeight = portraitHeight;
        return this;
    }

    /**
     * The map is kept by reference and placed whole into the Bundle, so changes made to it before
     * build are carried along. Its values need to be Serializable if the Bundle is later parceled.
     */
    public H5DialogParmasBuilder setExtMap(HashMap<String, Object> extMap) {
        this.extMap = extMap;
        return this;
    }

    public Bundle build() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "d10174d1", new Class[]{}, Bundle.class);
        if (proxyResult.isSupport) {
            return (Bundle) proxyResult.result;
        }
        // No key is conditional. A null url or title is written as a null entry rather than left
        // out, and portraitHeight, landscapeWidth and aspectRatio go in as 0 when they were never
        // set.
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
        bundle.putBoolean(BundleKeys.KEY_F_SHOW_HEADER, showHeader);
        bundle.putBoolean(BundleKeys.KEY_TRANSPARENT, transparent);
        bundle.putInt(BundleKeys.KEY_DOWNLOADER_TYPE, downloaderType);
        bundle.putBoolean(BundleKeys.KEY_REFRESH_DATA_DELAY, refreshDataDelay);
        // The whole map goes under KEY_F_EXT_MAP as one Serializable, null included, instead of
        // being split into separate keys as the Activity builder does.
        bundle.putSerializable(BundleKeys.KEY_F_EXT_MAP, extMap);
        // Each size value keeps its own numeric type: dimAmount is a float, the two dimensions are
        // ints and aspectRatio is a double. Bundle getters only return an entry that was stored
        // with the matching type.
        bundle.putFloat(BundleKeys.KEY_D_DIM_AMOUNT, dimAmount);
        bundle.putInt(BundleKeys.KEY_D_PORTRAIT_HEIGHT, portraitHeight);
        bundle.putInt(BundleKeys.KEY_D_LANDSCAPE_WIDTH, landscapeWidth);
        bundle.putDouble(BundleKeys.KEY_D_ASPECT_RATIO, aspectRatio);
        bundle.putBoolean(BundleKeys.KEY_D_LISTEN_ROOM_EVENT, listenRoomEvent);
        bundle.putBoolean(BundleKeys.KEY_D_CHANGEROOM_DISMISS, changeRoomDismiss);
        return bundle;
    }
}

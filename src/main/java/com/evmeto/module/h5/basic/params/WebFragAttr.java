/*
 * Adds WebViewFragment's header, loading, padding and colour options to the common settings,
 * reading the same bundle once in the constructor.
 */
package com.evmeto.module.h5.basic.params;

import android.os.Bundle;

import com.evmeto.api.h5.launcher.BundleKeys;

import java.io.Serializable;
import java.util.HashMap;

/**
 * WebViewFragment's launch parameters, from H5FragParamsBuilder.build().
 */
public class WebFragAttr extends WebCommonAttr {
    public boolean lazyInit;
    public boolean showHeader;
    public boolean hideHeaderButtons;
    public boolean titleVisible;
    public boolean transparentBackground;
    public boolean customStatusStyle;
    public boolean showLoading;
    public int webViewType;
    public int paddingTop;
    public int backgroundColor;
    public int webViewBackgroundColor;
    public int downloadInterceptType;
    public HashMap<String, Object> extMap;

    public WebFragAttr(Bundle bundle) {
        super(bundle);
        // Repeated because the parent's replacement of a null bundle does not reach this
        // parameter.
        if (bundle == null) {
            bundle = new Bundle();
        }
        lazyInit = bundle.getBoolean(BundleKeys.KEY_F_LAZY_LOAD, false);
        showHeader = bundle.getBoolean(BundleKeys.KEY_F_SHOW_HEADER, false);
        // Some fields are filled from keys or fields with other names: hideHeaderButtons from
        // KEY_SHOW_TITLE_ONLY, titleVisible from showHeader, customStatusStyle from showLoading
        // and downloadInterceptType from KEY_DOWNLOADER_TYPE.
        hideHeaderButtons = bundle.getBoolean(BundleKeys.KEY_SHOW_TITLE_ONLY, false);
        titleVisible = showHeader;
        transparentBackground = bundle.getBoolean(BundleKeys.KEY_TRANSPARENT, false);
        showLoading = bundle.getBoolean(BundleKeys.KEY_F_SHOW_LOADING, false);
        customStatusStyle = showLoading;
        webViewType = bundle.getInt(BundleKeys.KEY_WEBVIEW_TYPE, 0);
        paddingTop = bundle.getInt(BundleKeys.KEY_F_TOP_PADDING, 0);
        // Absent colours differ: the background defaults to -1 and the web view background to 0.
        backgroundColor = bundle.getInt(BundleKeys.KEY_F_BG_COLOR, -1);
        webViewBackgroundColor = bundle.getInt(BundleKeys.KEY_F_WEB_BG_COLOR, 0);
        downloadInterceptType = bundle.getInt(BundleKeys.KEY_DOWNLOADER_TYPE, 0);
        Serializable ext = bundle.getSerializable(BundleKeys.KEY_F_EXT_MAP);
        // Non-HashMap values are dropped, leaving extMap null.
        if (ext instanceof HashMap) {
            extMap = (HashMap<String, Object>) ext;
        }
    }
}

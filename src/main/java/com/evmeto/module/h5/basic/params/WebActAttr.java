/*
 * Extends the common launch settings with WebViewActivity's toolbar, title, right-button and
 * handler options. The constructor reads everything once: the common keys through WebCommonAttr,
 * then the page type, which fills url only when none was given. Last come the activity's own keys,
 * each with its default.
 */
package com.evmeto.module.h5.basic.params;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.api.h5.launcher.BundleKeys;
import com.evmeto.api.h5.launcher.WebPageType;
import com.evmeto.module.h5.base.misc.WebPageTypeHelper;

import java.io.Serializable;
import java.util.HashMap;

/**
 * WebViewActivity's launch parameters, from the extras H5ActParamsBuilder.build() put in the
 * intent. With no url, a page type gives the url.
 */
public class WebActAttr extends WebCommonAttr {
    public Bundle extras;
    public WebPageType pageKey;
    public String pageCode;
    public String rightText;
    public int rightTextColor;
    public int titleColor;
    public int titleBgColor;
    public boolean titleBold;
    public boolean hideToolbar;
    public boolean titleVisible;
    public boolean navigationEnabled;
    public boolean themeBackground;
    public boolean showRightButton;
    public boolean showRightIcon;
    public boolean showMore;
    public boolean showClose;
    public boolean traceEnabled;
    public int backParams;
    public int overrideParams;
    public int downloadInterceptType;
    public int resumeParams;
    public int refreshParams;
    public int rightBtnParams;

    public WebActAttr(Intent intent) {
        // A null intent, or one without extras, gives a null bundle, which both constructors
        // replace with an empty Bundle, so every field takes its default.
        this(intent == null ? null : intent.getExtras());
    }

    private WebActAttr(Bundle bundle) {
        super(bundle);
        extras = bundle == null ? new Bundle() : bundle;
        Serializable type = extras.getSerializable(BundleKeys.KEY_TYPE);
        // The type is kept whenever present, even when an explicit url means it does not supply
        // the url. The page params are used only if stored as a HashMap; otherwise null is passed.
        if (type instanceof WebPageType) {
            pageKey = (WebPageType) type;
            if (TextUtils.isEmpty(url)) {
                Serializable params = extras.getSerializable(BundleKeys.KEY_WEB_PAGE_PARAMS);
                // Only url is written, not alternateUrl, but getAlternateUrl falls back to url
                // while alternateUrl is empty, so both report this url.
                url = WebPageTypeHelper.getUrlWithParams(pageKey, params instanceof HashMap ? (HashMap<String, String>) params : null);
            }
        }
        pageCode = extras.getString(BundleKeys.KEY_DOT_PAGE_CODE);
        rightText = extras.getString(BundleKeys.KEY_RIGHT_BTN_TITLE);
        // These colours hold -1 when their keys are absent.
        rightTextColor = extras.getInt(BundleKeys.KEY_RIGHT_BTN_COLOR, -1);
        titleColor = extras.getInt(BundleKeys.KEY_TITLE_COLOR, -1);
        titleBgColor = extras.getInt(BundleKeys.KEY_TITLEBAR_COLOR, -1);
        titleBold = extras.getBoolean(BundleKeys.KEY_TITLE_BOLD, false);
        hideToolbar = extras.getBoolean(BundleKeys.KEY_FULLSCREEN, false);
        // titleVisible is always the inverse of the full-screen flag, and navigationEnabled is
        // always true; neither has its own key.
        titleVisible = !hideToolbar;
        navigationEnabled = true;
        themeBackground = extras.getBoolean(BundleKeys.KEY_DARK_MODE, false);
        showRightButton = extras.getBoolean(BundleKeys.KEY_SUPPORT_RIGHT_BTN, false);
        // Unlike the other flags, the right icon, the close button and page tracing default to on.
        showRightIcon = extras.getBoolean(BundleKeys.KEY_SUPPORT_REFRESH, true);
        showMore = extras.getBoolean(BundleKeys.KEY_IS_SUPPORT_SHARE, false);
        showClose = extras.getBoolean(BundleKeys.KEY_SHOW_PAGE_FINISHED_CLOSE, true);
        traceEnabled = extras.getBoolean(BundleKeys.KEY_PAGE_ANA, true);
        backParams = extras.getInt(BundleKeys.KEY_BACK_HANDLER_TYPE, 0);
        overrideParams = extras.getInt(BundleKeys.KEY_URL_INTERCEPTER_TYPE, 0);
        downloadInterceptType = extras.getInt(BundleKeys.KEY_DOWNLOAD_INTERCEPTER_TYPE, 0);
        resumeParams = extras.getInt(BundleKeys.KEY_RESUME_HANDLER, 0);
        refreshParams = extras.getInt(BundleKeys.KEY_REFRESH_HANDLER, 0);
        rightBtnParams = extras.getInt(BundleKeys.KEY_RIGHT_BTN_HANDLER, 0);
    }
}

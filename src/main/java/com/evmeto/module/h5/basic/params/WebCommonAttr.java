/*
 * Reads the common keys from the launch bundle once, in the constructor, and serves them through
 * IWebViewAttr. Its own field names map onto the interface's, e.g. userSoftware to isKeepLayerType
 * and refreshDataDelay to isDeferRefresh.
 */
package com.evmeto.module.h5.basic.params;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.api.h5.launcher.BundleKeys;

/**
 * The launch parameters every H5 container shares, read from the builder's bundle.
 */
public class WebCommonAttr implements IWebViewAttr {
    public String url;
    /**
     * Never read from the bundle; only setUrl sets it.
     */
    public String alternateUrl;
    public String title;
    public String jsHandlerKey;
    public boolean useWebTitle;
    public boolean supportProgressBar;
    public boolean userSoftware;
    public boolean refreshDataDelay;
    public int progressDrawableId;

    public WebCommonAttr(Bundle bundle) {
        // A null bundle becomes empty, so every field takes its default: progress bar on, other
        // flags off, strings null and drawable 0.
        if (bundle == null) {
            bundle = new Bundle();
        }
        url = bundle.getString(BundleKeys.KEY_URL);
        title = bundle.getString(BundleKeys.KEY_TITLE);
        jsHandlerKey = bundle.getString(BundleKeys.KEY_JS_HANDLER);
        useWebTitle = bundle.getBoolean(BundleKeys.KEY_AUTO_TITLE, false);
        supportProgressBar = bundle.getBoolean(BundleKeys.KEY_SUPPORT_PROGRESS_BAR, true);
        userSoftware = bundle.getBoolean(BundleKeys.KEY_USER_SOFTWARE, false);
        refreshDataDelay = bundle.getBoolean(BundleKeys.KEY_REFRESH_DATA_DELAY, false);
        progressDrawableId = bundle.getInt(BundleKeys.KEY_WEB_PROGRESS_DRAWABLE_ID, 0);
    }

    public void setUrl(String url) {
        this.url = url;
        // Keeps both urls equal, so a rebuilt web view loads the page set here.
        this.alternateUrl = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getAlternateUrl() {
        // Falls back to url while alternateUrl is null or empty.
        return TextUtils.isEmpty(alternateUrl) ? url : alternateUrl;
    }

    @Override
    public String getHandlerKey() {
        return jsHandlerKey;
    }

    @Override
    public int getProgressDrawableRes() {
        return progressDrawableId;
    }

    @Override
    public boolean isDeferRefresh() {
        return refreshDataDelay;
    }

    @Override
    public boolean isKeepLayerType() {
        return userSoftware;
    }

    @Override
    public boolean isProgressEnabled() {
        return supportProgressBar;
    }

    @Override
    public boolean isReady() {
        // False for a null or empty url, e.g. a launch with neither a url nor a page type.
        return !TextUtils.isEmpty(url);
    }

    @Override
    public boolean isUseWebTitle() {
        return useWebTitle;
    }
}

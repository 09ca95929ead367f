/*
 * Adds WebViewDialog's sizing, transparency and handler options to the common settings; some
 * fields are copies of common ones under the names the dialog uses.
 */
package com.evmeto.module.h5.basic.params;

import android.os.Bundle;

import com.evmeto.api.h5.launcher.BundleKeys;

import java.io.Serializable;
import java.util.HashMap;

/**
 * WebViewDialog's launch parameters, from H5DialogParmasBuilder.build().
 */
public class WebDialogAttr extends WebCommonAttr {
    public boolean autoTitle;
    public boolean showTitleOnly;
    public boolean jumpActivity;
    public boolean transparent;
    public boolean transparentDecor;
    public boolean closeOnRoomRefresh;
    public int topPadding;
    public int webviewType;
    public int downloaderType;
    public int width;
    public int height;
    public float dimAmount;
    public float sizeRatio;
    public String jsHandlerId;
    public HashMap<String, Object> extMap;

    public WebDialogAttr(Bundle bundle) {
        super(bundle);
        // Needed again: the parent replaced only its own copy of a null parameter, so this one is
        // still null here.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // autoTitle, transparentDecor and jsHandlerId are copied once, here; changing their source
        // field later does not update them.
        autoTitle = useWebTitle;
        showTitleOnly = bundle.getBoolean(BundleKeys.KEY_SHOW_TITLE_ONLY, false);
        jumpActivity = bundle.getBoolean(BundleKeys.KEY_JUMP_ACTIVITY, true);
        transparent = bundle.getBoolean(BundleKeys.KEY_TRANSPARENT, false);
        transparentDecor = transparent;
        closeOnRoomRefresh = bundle.getBoolean(BundleKeys.KEY_D_CHANGEROOM_DISMISS, false);
        topPadding = bundle.getInt(BundleKeys.KEY_F_TOP_PADDING, 0);
        webviewType = bundle.getInt(BundleKeys.KEY_WEBVIEW_TYPE, 0);
        downloaderType = bundle.getInt(BundleKeys.KEY_DOWNLOADER_TYPE, 0);
        width = bundle.getInt(BundleKeys.KEY_D_LANDSCAPE_WIDTH, 0);
        height = bundle.getInt(BundleKeys.KEY_D_PORTRAIT_HEIGHT, 0);
        dimAmount = bundle.getFloat(BundleKeys.KEY_D_DIM_AMOUNT, 0f);
        // The ratio is stored as a double in the bundle and narrowed to float.
        sizeRatio = (float) bundle.getDouble(BundleKeys.KEY_D_ASPECT_RATIO, 0d);
        jsHandlerId = jsHandlerKey;
        Serializable ext = bundle.getSerializable(BundleKeys.KEY_F_EXT_MAP);
        // Only a HashMap is kept; any other value, or none, leaves extMap null.
        if (ext instanceof HashMap) {
            extMap = (HashMap<String, Object>) ext;
        }
    }
}

/*
 * Builds dot events for the share panel and passes them to the DYShareUtils listener; params
 * travel as a JSON object string with page and action keys, and share types are reported by their
 * DYShareType code.
 */
package com.evmeto.sdk.share.util;

import com.alibaba.fastjson.JSON;
import com.evmeto.sdk.share.listener.DYShareDotListener;
import com.evmeto.sdk.share.model.DYShareType;

import java.util.HashMap;
import java.util.Map;

/**
 * The share panel's dots, handed to the dot listener set at app start.
 */
public class ShareDotUtil {
    public static final String DOT_SHOW = "share_panel_show";
    public static final String DOT_CLICK = "share_panel_click";

    /** The code a share type is reported and answered to H5 under. */
    public static int getShareTypeCode(DYShareType type) {
        // Null gives 0, a code no DYShareType uses.
        return type == null ? 0 : type.shareMedia;
    }

    /**
     * Same value as getShareTypeCode.
     */
    public static int getDotType(DYShareType type) {
        return getShareTypeCode(type);
    }

    public static void reportShow(String page, String action) {
        DYShareDotListener listener = DYShareUtils.getDotListener();
        // With no listener set, the event is dropped.
        if (listener != null) {
            listener.onShareDot(DOT_SHOW, params(page, action));
        }
    }

    public static void dotShareClick(String type, String page, String action) {
        DYShareDotListener listener = DYShareUtils.getDotListener();
        if (listener != null) {
            // The type string goes to onShareDotWithExtra as its own argument, ahead of the event
            // code.
            listener.onShareDotWithExtra(type, DOT_CLICK, params(page, action));
        }
    }

    private static String params(String page, String action) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("action", action);
        // For example, page "live" and action "open" give a JSON object with those two entries;
        // HashMap leaves their order unspecified.
        return JSON.toJSONString(params);
    }
}

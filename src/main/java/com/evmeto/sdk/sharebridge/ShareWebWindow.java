/*
 * Turns an H5 share request into DYShareApi calls. showPlatforms parses the page's platform codes
 * and opens the panel; the panel's click comes back through onShareClick, which shares the page
 * content to the chosen type. shareTo can also be called directly, and then builds an API for just
 * that type. Each setter's value must be in place before the call that reads it: customTitle and
 * shareTool before showPlatforms, the bean and bitmap before shareTo.
 */
package com.evmeto.sdk.sharebridge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;

import java.util.ArrayList;
import java.util.List;

/**
 * The share an H5 page asked for: shows the platforms it offers in the share panel, or shares to
 * one directly, with the page's title, text, link and image.
 */
public class ShareWebWindow implements DYShareClickListener {
    private final Activity activity;
    private final DYShareStatusCallback statusCallback;
    private ShareActivityBean shareBean;
    private Bitmap shareBitmap;
    private String customTitle;
    private String actExtParam;
    private String shareTool;
    private boolean commonStyle;
    private DYShareType selectedType;
    /**
     * Built by the first showPlatforms or shareTo and reused by later shareTo calls; each
     * showPlatforms call replaces it.
     */
    private DYShareApi shareApi;

    public ShareWebWindow(Activity activity, DYShareStatusCallback statusCallback) {
        this.activity = activity;
        this.statusCallback = statusCallback;
    }

    /** The share type of a platform code ("1" WeChat, "2" Moments, ...); null for others. */
    public static DYShareType toShareType(String platform) {
        // Catching RuntimeException covers both a null platform and a non-numeric one; " 2 " trims
        // to 2 and gives DY_WEIXIN_CIRCLE, while "0" has no constant and gives null.
        try {
            return DYShareType.fromShareMedia(Integer.parseInt(platform.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static DYShareType parseShareType(String platform) {
        return toShareType(platform);
    }

    public void setShareBean(ShareActivityBean shareBean) {
        this.shareBean = shareBean;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public void setActExtParam(String actExtParam) {
        this.actExtParam = actExtParam;
    }

    public void setShareTool(String shareTool) {
        this.shareTool = shareTool;
    }

    public void setCommonStyle(boolean commonStyle) {
        this.commonStyle = commonStyle;
    }

    public DYShareType getSelectedType() {
        return selectedType;
    }

    /** An image share is fetched before WeChat opens, so it shows progress meanwhile. */
    public boolean needsShareProgress() {
        // True only when the page gave an image URL and no bitmap has been set yet.
        return shareBean != null && !TextUtils.isEmpty(shareBean.getImg_url()) && shareBitmap == null;
    }

    /** Opens the share panel with the platforms the page offers. */
    public void showPlatforms(String[] platforms, boolean commonStyle) {
        List<DYShareType> types = new ArrayList<>();
        for (String platform : platforms) {
            DYShareType type = toShareType(platform);
            // Unknown or malformed codes are skipped, so the parts "1", "x" and "99" yield only
            // DY_WEIXIN.
            if (type != null) {
                types.add(type);
            }
        }
        shareApi = buildApi(types.toArray(new DYShareType[0]), commonStyle);
        // Applied only when non-empty.
        if (!TextUtils.isEmpty(customTitle)) {
            shareApi.setShareText(customTitle);
        }
        shareApi.showWithStyle();
    }

    public void selectShareType(DYShareType type) {
        selectedType = type;
    }

    /** Shares the page's content to one platform. */
    public void shareTo(DYShareType type) {
        if (shareApi == null) {
            // With no earlier panel, the API offers only this type and is built with the
            // commonStyle field.
            shareApi = buildApi(new DYShareType[]{type}, commonStyle);
        }
        // With no bean set, an empty bean is used, so every text field is sent as null.
        ShareActivityBean bean = shareBean != null ? shareBean : new ShareActivityBean();
        shareApi.share(new DYShareBean.Builder()
                .setShareType(type)
                .setTitle(bean.getTitle())
                .setContent(bean.getContent())
                .setThumbUrl(bean.getImg_url())
                .setTargetUrl(bean.getLink_url())
                .setBitmap(shareBitmap)
                .build());
    }

    @Override
    public void onShareClick(DYShareType type) {
        // The type is recorded first, so getSelectedType already returns it while the share runs.
        selectShareType(type);
        shareTo(type);
    }

    private DYShareApi buildApi(DYShareType[] types, boolean directShare) {
        // This window is the click listener, so panel choices come back to onShareClick.
        DYShareApi.Builder builder = new DYShareApi.Builder(activity)
                .setShareTypes(types)
                .setClickListener(this)
                .setStatusCallback(statusCallback);
        // An empty shareTool, or the literal text "null", is not passed to the builder.
        if (!TextUtils.isEmpty(shareTool) && !"null".equals(shareTool)) {
            builder.setToolJson(shareTool);
        }
        DYShareApi api = builder.build();
        // the panel's own flag: the page's commonStyle picks the new panel
        api.setDirectShare(directShare);
        return api;
    }
}

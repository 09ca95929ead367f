/*
 * Shares a screenshot bitmap through a DYShareApi panel built in the constructor. A tap on a
 * platform goes from the click listener to the static handleShareClick and then to dispatchShare.
 * dispatchShare drops fast repeated taps and lets only five platform types through to shareImage,
 * which packs the bitmap and a text into a DYShareBean and hands it to the share API. On success
 * the status callback calls onShareDone, which has an empty body here; start and failure are
 * ignored.
 */
package com.evmeto.sdk.sharebridge.screenshare;

import android.app.Activity;
import android.graphics.Bitmap;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;

public class ScreenShotShareDialog {

    public static PatchRedirect patchRedirect;
    public Activity activity; // 上下文
    public Bitmap bitmap;
    /**
     * Read only by getShareContent, and only for DY_SINA.
     */
    public ScreenShareInfo shareInfo;
    public DYShareApi shareApi;

    // DYShareStatusCallBack 分享状态回调  包含分享流程的回调，即分享开始， 分享成功， 分享失败
    public DYShareStatusCallback statusCallback = new DYShareStatusCallback() {
        public static PatchRedirect patchRedirect;

        @Override
        public void onShareStart(DYShareType dyShareType) {
        }

        @Override
        public void onShareSucceed(DYShareType dyShareType) {
            boolean proxy = PatchProxy.proxy(new Object[]{dyShareType}, this, patchRedirect, false, "b6fbc618", new Class[]{DYShareType.class}, Void.TYPE).isSupport;
            if (proxy) {
                return;
            }
            onShareDone(dyShareType);
        }

        @Override
        public void onShareFailed(DYShareType dyShareType, String s) {

        }
    };

    public ScreenShotShareDialog(Activity activity, Bitmap bitmap, ScreenShareInfo info) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.shareInfo = info;

        // Must follow the assignment of activity, since the builder is created from it.
        setupShareApi();
        checkShareInfo();
    }

    private void checkShareInfo() {
        if (shareInfo == null) {
            return;
        }
    }

    private void setupShareApi() {
        boolean proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "44c8505e", new Class[0], Void.TYPE).isSupport;
        if (proxy) {
            return;
        }
        shareApi = new DYShareApi.Builder(activity).setMode(0).setClickListener(new DYShareClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(DYShareType dyShareType) {
                boolean proxy = PatchProxy.proxy(new Object[]{dyShareType}, this, patchRedirect, false, "4dba5520", new Class[]{DYShareType.class}, Void.TYPE).isSupport;
                if (proxy) {
                    return;
                }
                handleShareClick(ScreenShotShareDialog.this, dyShareType);
            }
        }).setStatusCallback(statusCallback).build();
        shareApi.setDisplayMode(1);
    }

    public void onShareDone(DYShareType dyShareType) {
    }

    /**
     * Static entry that takes the dialog explicitly and forwards the click to its private
     * dispatchShare.
     */
    public static void handleShareClick(ScreenShotShareDialog shareDialog, DYShareType dyShareType) {
        boolean proxy = PatchProxy.proxy(new Object[]{shareDialog, dyShareType}, null, patchRedirect, true, "31312ba8", new Class[]{ScreenShotShareDialog.class, DYShareType.class}, Void.TYPE).isSupport;
        if (proxy) {
            return;
        }
        shareDialog.dispatchShare(dyShareType);
    }

    public void dismiss() {
        boolean proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "31436f3c", new Class[0], Void.TYPE).isSupport;
        if (proxy) {
            return;
        }
        if (shareApi != null) {
            shareApi.dismiss();
        }
    }

    private void dispatchShare(DYShareType dyShareType) {
        boolean proxy = PatchProxy.proxy(new Object[]{dyShareType}, this, patchRedirect, false, "37d36263", new Class[]{DYShareType.class}, Void.TYPE).isSupport;
        if (proxy) {
            return;
        }
        // Rapid repeated taps are ignored, as decided by DYViewUtils.isFastClick.
        if (DYViewUtils.isFastClick()) {
            return;
        }
        switch (dyShareType) {
            case DY_WECHAT_FRIEND: // 分享到微信好友
            case DY_WECHAT_MOMENT: // 分享到朋友圈
            case DY_QQZONE: // 分享到QQ空间
            case DY_QQFRIEND: // 分享给QQ好友
            case DY_FACEBOOK:  // 分享到脸书
                shareImage(dyShareType);
                break;
            // Any other type, DY_SINA included, is ignored, so nothing is shared for it.
            default:
                break;
        }
    }

    private void shareImage(DYShareType shareType) {
        boolean proxy = PatchProxy.proxy(new Object[]{shareType}, this, patchRedirect, false, "4ea0ec4a", new Class[]{DYShareType.class}, Void.TYPE).isSupport;
        if (proxy) {
            return;
        }

        // Title, URL and image URL are left null; the content comes from getShareContent and the
        // image is the bitmap passed to the constructor.
        DYShareBean shareBean = new DYShareBean.Builder()
                .setType(shareType) // 分享类型
                .setTitle(null)
                .setUrl(null)
                .setContent(getShareContent(shareType)) //分享文字
                .setBitmap(bitmap) // 分享图片
                .setImageUrl(null)
                .build();
        shareApi.share(shareBean);
    }

    public String getShareContent(DYShareType type) {
        // Only DY_SINA gets shareInfo.sinaContent, which needs shareInfo to be non-null; every
        // other type gets an empty string. Since dispatchShare never passes DY_SINA on, shares
        // started from the panel always carry empty text.
        return DYShareType.DY_SINA == type? shareInfo.sinaContent:"";
    }
}

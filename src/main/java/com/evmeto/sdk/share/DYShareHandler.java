/*
 * Routes one DYShareBean to the platform its shareType names and reports the outcome through the
 * status callback. share checks its inputs and fires onShareStart. It then calls the WeChat SDK
 * directly, builds an Umeng ShareAction whose listener reports later, or copies the link and
 * reports success at once. For WeChat, success means the SDK accepted the request, not that the
 * user finished sharing. release clears the activity, after which share does nothing.
 */
package com.evmeto.sdk.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Does the sharing for DYShareApi: WeChat and Moments through the WeChat SDK, QQ, QZone and Weibo
 * through Umeng share, links to the clipboard. The status callback hears start, success and
 * failure of each share.
 */
public class DYShareHandler {
    /**
     * Failure messages passed to onShareFailed when WeChat is missing and when this handler does
     * not route the type.
     */
    public static final String ERROR_NOT_INSTALLED = "not installed";
    public static final String ERROR_UNSUPPORTED = "unsupported share type";

    private Activity activity;
    private final DYShareStatusCallback statusCallback;
    private int mode;
    private boolean directShare;

    public DYShareHandler(Activity activity, DYShareStatusCallback statusCallback) {
        this.activity = activity;
        this.statusCallback = statusCallback;
    }

    /** The panel style the share was started from; kept for the platforms' pages. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDirectShare(boolean directShare) {
        this.directShare = directShare;
    }

    public void share(DYShareBean bean, boolean byY) {
        share(bean);
    }

    public void share(DYShareBean bean, boolean showBottomBar, boolean showCancel) {
        share(bean);
    }

    private void share(DYShareBean bean) {
        // A null activity, bean or type returns without any callback, so a caller waiting for a
        // result hears nothing.
        if (activity == null || bean == null || bean.shareType == null) {
            return;
        }
        DYShareType type = bean.shareType;
        // Start fires before routing, so an unsupported type still gets onShareStart followed by
        // onShareFailed.
        onStart(type);
        switch (type) {
            case DY_WEIXIN:
            case DY_WEIXIN_CIRCLE:
                shareToWeixin(bean);
                break;
            case DY_QQ:
                shareByUmeng(bean, SHARE_MEDIA.QQ);
                break;
            case DY_QZONE:
                shareByUmeng(bean, SHARE_MEDIA.QZONE);
                break;
            case DY_SINA:
                shareByUmeng(bean, SHARE_MEDIA.SINA);
                break;
            case DY_COPY_URL:
                // The clip's label is the title and its text is the target URL; success is
                // reported at once because no other app is involved.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(bean.title, bean.targetUrl));
                onSucceed(type);
                break;
            default:
                onFailed(type, ERROR_UNSUPPORTED);
        }
    }

    private void shareToWeixin(DYShareBean bean) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, DYShareUtils.wechatAppId, true);
        // The API object is created before the install check; with WeChat absent the share fails
        // with ERROR_NOT_INSTALLED and nothing is sent.
        if (!DYShareUtils.isWeixinInstalled(activity)) {
            onFailed(bean.shareType, ERROR_NOT_INSTALLED);
            return;
        }
        api.registerApp(DYShareUtils.wechatAppId);
        WXMediaMessage message = new WXMediaMessage();
        // A bitmap wins over the link: with both set, WeChat receives the image and targetUrl is
        // not sent.
        if (bean.bitmap != null) {
            message.mediaObject = new WXImageObject(bean.bitmap);
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = bean.targetUrl;
            message.mediaObject = page;
        }
        message.title = bean.title;
        message.description = bean.content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp makes each request's transaction string differ from the one
        // before.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        // Moments goes to the timeline scene; DY_WEIXIN, the only other type routed here, goes to
        // a chat session.
        req.scene = bean.shareType == DYShareType.DY_WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // sendReq returning true means WeChat accepted the request, and that is reported as
        // success right away.
        if (api.sendReq(req)) {
            onSucceed(bean.shareType);
        } else {
            onFailed(bean.shareType, "WeChat refused the request");
        }
    }

    private void shareByUmeng(final DYShareBean bean, SHARE_MEDIA platform) {
        ShareAction action = new ShareAction(activity).setPlatform(platform);
        // Content priority: the bitmap first, then a web card built from targetUrl with title,
        // description and an optional thumbnail, then plain text.
        if (bean.bitmap != null) {
            action.withMedia(new UMImage(activity, bean.bitmap));
        } else if (!TextUtils.isEmpty(bean.targetUrl)) {
            UMWeb web = new UMWeb(bean.targetUrl);
            web.setTitle(bean.title);
            web.setDescription(bean.content);
            if (!TextUtils.isEmpty(bean.thumbUrl)) {
                web.setThumb(new UMImage(activity, bean.thumbUrl));
            }
            action.withMedia(web);
        } else {
            action.withText(bean.content);
        }
        action.setCallback(new UMShareListener() {
            // Empty because share already sent onShareStart before routing.
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                onSucceed(bean.shareType);
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                // A null throwable reports a null message.
                onFailed(bean.shareType, t == null ? null : t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                // A cancel counts as a failure, with the message "cancelled".
                onFailed(bean.shareType, "cancelled");
            }
        }).share();
    }

    /**
     * All three reporters skip silently when no callback was given.
     */
    private void onStart(DYShareType type) {
        if (statusCallback != null) {
            statusCallback.onShareStart(type);
        }
    }

    private void onSucceed(DYShareType type) {
        if (statusCallback != null) {
            statusCallback.onShareSucceed(type);
        }
    }

    private void onFailed(DYShareType type, String message) {
        if (statusCallback != null) {
            statusCallback.onShareFailed(type, message);
        }
    }

    /**
     * Only clears the activity; an Umeng share already under way can still report through the
     * status callback.
     */
    public void release() {
        activity = null;
    }
}

/*
 * Only text goes out: bitmaps, the web description and thumb are dropped, and a web link wins over
 * the text, where Umeng shares the media itself.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * STAND-IN for Umeng share's ShareAction (the Umeng share SDK is served by no registry). Instead
 * of the platform SDKs it hands the text and link to the platform's app through the system share
 * intent; without that app installed the listener gets onError.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(platform.getPackageName());
            intent.setType("text/plain");
            StringBuilder body = new StringBuilder();
            if (web != null) {
                body.append(web.title == null ? "" : web.title).append('\n').append(web.url);
            } else if (text != null) {
                body.append(text);
            } else if (image != null && image.url != null) {
                body.append(image.url);
            }
            intent.putExtra(Intent.EXTRA_TEXT, body.toString());
            activity.startActivity(intent);
            // Fired on launch, not when the platform confirms the share as in Umeng.
            if (listener != null) {
                listener.onResult(platform);
            }
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, new IllegalStateException(platform + " is not installed"));
            }
        }
    }
}

/*
 * setShareConfig, onActivityResult and release do nothing here, where Umeng applies the options,
 * hands back the platform's result and frees its resources.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng social SDK, a sign-in service that can't be had here. No platform app
 * is present, so an authorization is cancelled, unless a test has put the platform's answer with
 * authorize(media, data); getPlatformInfo then completes with that data.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> ANSWERS = new HashMap<>();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** The answer the platform gives to the next authorization (a test's call). */
    public static void authorize(SHARE_MEDIA media, Map<String, String> data) {
        ANSWERS.put(media, data);
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        listener.onStart(media);
        Map<String, String> data = ANSWERS.remove(media);
        if (data == null) {
            listener.onCancel(media, 2);
        } else {
            listener.onComplete(media, 2, data);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}

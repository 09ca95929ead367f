/*
 * Prepares the face-verification WebView and passes a recorded video back to the page's file
 * chooser. The one shared instance holds at most one waiting chooser callback: setFilePathCallback
 * stores it, startRecordVideo opens the camera app with request code 17, and the host activity
 * must pass its onActivityResult on to handleActivityResult. That method answers the chooser with
 * the video's Uri, or with null, and then drops it.
 */
package com.evmeto.module.h5.faceverify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The face-verification page's WebView set-up, and the video it asks to record: the page's file
 * chooser waits here until the camera app hands the recording back (request code 17).
 */
public class WBH5FaceVerifySDK {
    public static final int VIDEO_REQUEST = 17;

    private static final WBH5FaceVerifySDK INSTANCE = new WBH5FaceVerifySDK();

    /**
     * The chooser still waiting for an answer, or null when none is. Each callback is answered at
     * most once and then cleared.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public static WBH5FaceVerifySDK getInstance() {
        return INSTANCE;
    }

    public void setupWebView(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(true);
        settings.setUserAgentString(settings.getUserAgentString() + ";webank/h5face;webank/1.0;" + context.getPackageName());
    }

    /**
     * The page's file chooser for the recording; a chooser still waiting is answered empty first.
     */
    public void setFilePathCallback(ValueCallback<Uri[]> callback) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
    }

    public void startRecordVideo(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        activity.startActivityForResult(intent, VIDEO_REQUEST);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != VIDEO_REQUEST || filePathCallback == null) {
            return;
        }
        // A cancelled recording or a missing result intent gives null, which tells the chooser
        // that no file was chosen.
        Uri video = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        filePathCallback.onReceiveValue(video == null ? null : new Uri[]{video});
        // Cleared so that a later result with code 17 cannot answer the same chooser a second
        // time.
        filePathCallback = null;
    }
}

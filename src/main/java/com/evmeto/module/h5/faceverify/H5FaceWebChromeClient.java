/*
 * Requests from the page are held here while the runtime permission is asked of the activity. The
 * activity's grant callbacks then release them, so those callbacks take effect only after the
 * matching request.
 */
package com.evmeto.module.h5.faceverify;

import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The face-verification page's chrome client: the page's camera request waits for the camera
 * permission, its video file chooser for camera, microphone and storage; both are asked of
 * H5FaceVerifyActivity, which reports back here.
 */
public class H5FaceWebChromeClient extends WebChromeClient {
    private final H5FaceVerifyActivity activity;
    /**
     * Only one request is held; a newer one replaces an unanswered older one.
     */
    private PermissionRequest permissionRequest;

    public H5FaceWebChromeClient(H5FaceVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        permissionRequest = request;
        activity.requestCameraPermission();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        WBH5FaceVerifySDK.getInstance().setFilePathCallback(filePathCallback);
        activity.requestCameraAndSomePermissions(false);
        // Returning true tells the WebView that the callback will be answered later, here through
        // WBH5FaceVerifySDK.
        return true;
    }

    public void onCameraPermissionGranted() {
        if (permissionRequest != null) {
            // Grants every resource the page asked for, then clears the field so that a repeated
            // call does nothing.
            permissionRequest.grant(permissionRequest.getResources());
            permissionRequest = null;
        }
    }

    public void onPermissionsGranted(boolean requestAllPermissions) {
        WBH5FaceVerifySDK.getInstance().startRecordVideo(activity);
    }
}

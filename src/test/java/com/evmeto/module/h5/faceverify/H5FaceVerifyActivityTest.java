/*
 * Opens the face-verification page through the provider's loadH5Page and rebuilds the started
 * intent into H5FaceVerifyActivity. It checks that the WebView loaded the same URL with JavaScript
 * on. The page's file request is then played out: the chooser callback is held while the activity
 * asks for permissions, and the permission result lets it launch video capture. The capture result
 * is delivered back to the held callback. The order is fixed, since the capture intent exists only
 * after the permission result.
 */
package com.evmeto.module.h5.faceverify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The face-verification page (the router's loadH5Page, called by the bridge's
 * Router.openFaceVerify): the page's video chooser waits for the permissions, then gets the
 * recording.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5FaceVerifyActivityTest {

    @Test
    public void pageRecordingWaitsForPermissionsAndGetsTheVideo() {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DYRouter.getInstance().navigation(IModuleH5Provider.class).loadH5Page(caller, "https://faceid.example/verify?t=1");
        // loadH5Page only starts an activity from the caller. The test takes that intent and
        // builds the activity itself, because Robolectric does not launch it.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        H5FaceVerifyActivity activity = Robolectric.buildActivity(H5FaceVerifyActivity.class, intent).setup().get();
        WebView webView = activity.webView;
        assertEquals("https://faceid.example/verify?t=1", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        List<Uri[]> received = new ArrayList<>();
        // received::add serves as the ValueCallback, so each delivered Uri array is appended to
        // the list; the chooser params are null.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, received::add, null);
        // The chooser first leads to a permission request, not a capture, and its code must be the
        // activity's own constant.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(H5FaceVerifyActivity.REQUEST_CODE_CAMERA_AND_SOME, request.requestCode);
        // Granting on the application shadow and passing an all-granted array together model the
        // user's consent; the array assumes three requested permissions.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        ShadowActivity.IntentForResult record = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.intent.getAction());
        Uri video = Uri.parse("content://media/external/video/9");
        // RESULT_OK with the video Uri as data is routed to the activity for that same intent, and
        // the held callback receives a one-element array holding it.
        shadowOf(activity).receiveResult(record.intent, Activity.RESULT_OK, new Intent().setData(video));
        assertArrayEquals(new Uri[]{video}, received.get(0));
    }
}

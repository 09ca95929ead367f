/*
 * Runs DYPermissionSdk requests on Robolectric activities and records each callback as "granted"
 * or "denied" in results. request builds the SDK for a config id, starts it and drains the main
 * looper, so the tip dialog or system request is in place. The tests then click the tip's buttons
 * and feed onRequestPermissionsResult by hand. setUp clears the stored tip record, so each test
 * sees the tip as on a first run. The rotation test sets the rationale flag, and the tip then
 * comes as its own activity.
 */
package com.evmeto.sdk.permission;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.sdk.permission.cache.DYPermissionCache;
import com.evmeto.sdk.permission.callback.IDYPermissionCallback;
import com.evmeto.sdk.permission.config.PermissionBizType;
import com.evmeto.sdk.permission.ui.PermissionTipDialog;
import com.evmeto.sdk.permission.ui.PermissionTipDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The permission chain: a held permission passes at once; a missing one shows its tip
 * (PermissionTipDialog), and "allow" asks the system, whose answer reaches the callback; what the
 * answer leaves out is denied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYPermissionSdkTest {
    /**
     * Entries are added in the order the callbacks fire; tests compare the whole list.
     */
    private final List<String> results = new ArrayList<>();
    private Application app;

    private final IDYPermissionCallback callback = new IDYPermissionCallback() {
        @Override
        public void onPermissionGranted() {
            results.add("granted");
        }

        @Override
        public void onPermissionDenied() {
            results.add("denied");
        }
    };

    private void request(FragmentActivity activity) {
        // The one-argument form uses the camera capture config, the one the first test expects to
        // ask for CAMERA.
        request(activity, PermissionBizType.BIZ_YB_CAMERA_CAPTURE_PIC);
    }

    private void request(FragmentActivity activity, int configId) {
        new DYPermissionSdk.Builder(activity).setConfigId(configId)
                .setPermissionCallback(callback).build().request();
        // Idling lets the dialog or permission request posted by request() happen before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        // The store must be initialised before the clear below can reach it.
        DYKV.initialize(app);
        // a new install: no tip shown yet in another test (the store outlives it)
        DYKV.getInstance(DYPermissionCache.FILE_PERMISSION_TIPS).clearAll();
    }

    @Test
    public void grantedPassesAtOnceDeniedShowsTipThenAsks() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        request(activity);
        // CAMERA is not granted yet, so the request stops at the tip dialog; the cast fails if
        // another dialog is the latest.
        PermissionTipDialog tip = (PermissionTipDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(((TextView) tip.findViewById(com.evmeto.sdk.permission.R.id.content_tv)).getText().toString().contains("摄像头"));
        // right_btn leads on to the system permission request.
        tip.findViewById(com.evmeto.sdk.permission.R.id.right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The test answers as the system would, denying the one permission, which must give a
        // single "denied".
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[denied]", results.toString());

        results.clear();
        // Resetting makes the null check below see only dialogs from the second request.
        ShadowDialog.reset();
        // With the permission granted to the application, the next request must call back at once
        // with no tip.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        request(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        assertEquals("[granted]", results.toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anInterruptedRequestIsDenied() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The permission this config asks for is not checked; only the empty answer matters.
        request(activity, PermissionBizType.BIZ_YB_READ_PIC);
        ShadowDialog.getLatestDialog().findViewById(com.evmeto.sdk.permission.R.id.right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // a second request close behind the first: the system answers with empty arrays
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // Empty arrays grant nothing, so the request ends as denied.
        assertEquals("[denied]", results.toString());
    }

    @Test
    public void aRequiredPermissionsTipStillAnswersAfterARotation() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With the rationale flag set, the tip is PermissionTipDialogActivity, started from the
        // application, not a dialog on this activity.
        new DYPermissionSdk.Builder(activity).setConfigId(PermissionBizType.BIZ_YB_CAMERA_CAPTURE_PIC).setShowRationale(true)
                .setPermissionCallback(callback).build().request();
        Intent tip = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionTipDialogActivity.class.getName(), tip.getComponent().getClassName());
        // The test starts the tip activity itself from the captured intent.
        ActivityController<PermissionTipDialogActivity> shown = Robolectric.buildActivity(PermissionTipDialogActivity.class, tip).setup();
        // the device turns: the tip activity is destroyed, not finished, and made anew
        shown.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, left_btn must still show and still reach the callback given to the first
        // request.
        View refuse = ShadowDialog.getLatestDialog().findViewById(com.evmeto.sdk.permission.R.id.left_btn);
        assertTrue(refuse.isShown());
        refuse.performClick();
        assertEquals("[denied]", results.toString());
    }
}

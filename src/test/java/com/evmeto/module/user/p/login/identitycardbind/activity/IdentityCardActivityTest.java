/*
 * Walks IdentityCardActivity's real-name check for a signed-in user whose record the stub server
 * does not hold, so the edit page opens. The camera permission is asked through a tip dialog,
 * refused once and then granted. Each card side is photographed by answering the camera intent
 * with a JPEG written to its output URI. The form is then filled and submitted. current reads the
 * fragment in identity_fragment_view, photo drives the action sheet and pick plays the camera.
 */
package com.evmeto.module.user.p.login.identitycardbind.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.module.user.R;
import com.evmeto.module.user.UserTestEnv;
import com.evmeto.module.user.p.common.utils.UserInfoUtils;
import com.evmeto.module.user.p.login.identitycardbind.fragment.editfragment.IdCardEditFragment;
import com.evmeto.module.user.p.login.identitycardbind.fragment.showfragment.IdCardShowFragment;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;

import stubserver.StubServer;
import stubserver.UserEndpoints;
import tv.douyu.lib.ui.actionsheet.DYActionSheet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdentityCardActivityTest {

    @Test
    public void uploadsBothSidesAndSubmitsTheRealNameCheck() throws Exception {
        StubServer server = UserTestEnv.start();
        try {
            UserEndpoints.addAccount(server, "0086", "13800000021", "u0021", DYMD5Utils.md5("secret123"));
            // The check applies to the current user, so an account is created and signed in first.
            UserTestEnv.login("u0021", "secret123");
            IdentityCardActivity activity = Robolectric.buildActivity(IdentityCardActivity.class).setup().get();
            // the server holds no record yet: the edit page opens
            assertTrue(AppTestEnv.waitFor(() -> current(activity) instanceof IdCardEditFragment));
            IdCardEditFragment edit = (IdCardEditFragment) current(activity);

            // "拍照" asks for the camera, through its tip; refused, no camera opens
            photo(edit, R.id.identity_image_avter);
            // right_btn on the permission tip is the button that goes on to the system request.
            View allow = ShadowDialog.getLatestDialog().findViewById(com.evmeto.sdk.permission.R.id.right_btn);
            assertTrue(allow.isShown());
            allow.performClick();
            // Runs the request the tip posted, so the shadow has recorded it.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
            // Sends a denial back with the same requestCode, as the system would.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            shadowOf(Looper.getMainLooper()).idle();
            // the last screen opened is still the system's permission screen: no camera
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

            // allowed, the camera takes each side
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            // Camera is granted on the application before this call, so the tap now opens the
            // camera instead of asking again.
            pick(activity, edit, R.id.identity_image_avter);
            // The page fills photoFrontId after the photo arrives, not at once, so the test polls
            // for it.
            assertTrue(AppTestEnv.waitFor(() -> edit.commitBean.photoFrontId != null));
            pick(activity, edit, R.id.identity_image_icon);
            assertTrue(AppTestEnv.waitFor(() -> edit.commitBean.photoBackId != null));

            edit.nameEdit.setText("张三");
            edit.idNumberEdit.setText("11010519491231002X");
            edit.addressEdit.setText("北京市");
            // Submitted as expireData "-1", as the server check below shows.
            edit.timeEdit.setText("长期");
            // onClick is called on the fragment directly; the agreement must be ticked before
            // submitting.
            edit.onClick(edit.agreementImage);
            edit.onClick(edit.submitText);

            // submitted: the page shows the record under review, and the server holds it
            assertTrue(AppTestEnv.waitFor(() -> current(activity) instanceof IdCardShowFragment));
            // The show page masks the name to its first character plus "*".
            assertEquals("张*", ((IdCardShowFragment) current(activity)).nameText.getText().toString());
            // server.calls holds every request the stub received; the submit must carry the typed
            // ID number and the "-1" expiry.
            assertTrue(server.calls.stream().anyMatch(c -> c.path.endsWith("/identCertify/submit")
                    && "11010519491231002X".equals(c.param("identNo")) && "-1".equals(c.param("expireData"))));
        } finally {
            UserInfoUtils.clearUserInfo();
            server.stop();
        }
    }

    private static Fragment current(IdentityCardActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.identity_fragment_view);
    }

    /** Taps a card side, then the sheet's "拍照". */
    private static void photo(IdCardEditFragment edit, int side) {
        // Tapping a card side opens a DYActionSheet, whose first item is "拍照".
        edit.getView().findViewById(side).performClick();
        ((DYActionSheet) ShadowDialog.getLatestDialog()).itemLayout.getChildAt(0).performClick();
        // Lets the tap's posted work run before the caller reads the resulting dialog or intent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes a card side's photo: the camera writes it to the file the page hands it, and returns. */
    private static void pick(IdentityCardActivity activity, IdCardEditFragment edit, int side) throws Exception {
        photo(edit, side);
        // The permission-screen intent was already taken by the earlier check, so the next one
        // started for a result is the camera's.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The page reads the photo back from the URI it passed in EXTRA_OUTPUT.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A plain 40×30 grey image, saved as JPEG at quality 90, is enough to stand for a photo.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result has RESULT_OK and no data intent, because the photo is already at the output
        // URI.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }
}

/*
 * Checks RequestUtil.requestPermissions directly, without the tip layer. It reports through a
 * DYPermissionListener for outcomes and a DYPermissionRequestStateListener for the start and end
 * of a system request. The two lists show different things: results records which listener method
 * fired with which permissions, and states shows whether a system request was started at all. A
 * held permission is answered during the call itself. A missing one is asked on the main looper,
 * so the tests idle it before they read the recorded request and pass the answer back.
 */
package com.evmeto.sdk.permission.chain.request;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.permission.DYPermissionListener;
import com.evmeto.lib.permission.DYPermissionRequestStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The permission request the chain makes (RequestUtil over DYPermission): a held permission is
 * granted at once; a missing one is asked for with the system dialog and the answer reaches the
 * listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestUtilTest {
    /**
     * Each entry is the listener method's name followed by the permission list's toString, e.g.
     * "granted [android.permission.CAMERA]".
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Records only the begin and end of a system request, so a grant that asks nothing leaves it
     * empty.
     */
    private final List<String> states = new ArrayList<>();

    private final DYPermissionListener listener = new DYPermissionListener() {
        @Override
        public void onGranted(List<String> permissions) {
            results.add("granted " + permissions);
        }

        @Override
        public void onDenied(List<String> permissions) {
            results.add("denied " + permissions);
        }

        @Override
        public void onAlwaysDenied(List<String> permissions) {
            results.add("alwaysDenied " + permissions);
        }
    };

    private final DYPermissionRequestStateListener stateListener = new DYPermissionRequestStateListener() {
        @Override
        public void onRequestStart(Activity activity) {
            states.add("start");
        }

        @Override
        public void onRequestEnd() {
            states.add("end");
        }
    };

    @Test
    public void heldPermissionIsGrantedWithoutAsking() {
        // Granted on the application before the activity is built, so the activity's check sees
        // CAMERA as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        RequestUtil.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, listener, stateListener);

        // No looper idle comes before this assertion, so the grant is delivered synchronously
        // inside requestPermissions.
        assertEquals("[granted [android.permission.CAMERA]]", results.toString());
        // Zero states together with no recorded request show that the system dialog was never
        // started.
        assertEquals(0, states.size());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionIsAskedAndTheAnswerReported() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The rationale flag is set for RECORD_AUDIO before the request. With it set, the denial
        // below is reported through onDenied, not onAlwaysDenied.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);

        RequestUtil.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, listener, stateListener);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[denied [android.permission.RECORD_AUDIO]]", results.toString());

        // on another screen the dialog grants it
        results.clear();
        // A new activity records the second request on its own shadow, apart from the first one.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RequestUtil.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, listener, stateListener);
        shadowOf(Looper.getMainLooper()).idle();
        asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[granted [android.permission.RECORD_AUDIO]]", results.toString());
        // Each of the two requests that asked the system adds one start and then one end, which
        // gives four entries.
        assertEquals("[start, end, start, end]", states.toString());
    }
}

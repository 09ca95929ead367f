package com.evmeto.module.user.p.login.identitycardbind.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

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

import java.io.FileOutputStream;

import stubserver.StubServer;
import stubserver.UserEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdentityCardActivityTest {

    @Test
    public void uploadsBothSidesAndSubmitsTheRealNameCheck() throws Exception {
        StubServer server = UserTestEnv.start();
        try {
            UserEndpoints.addAccount(server, "0086", "13800000021", "u0021", DYMD5Utils.md5("secret123"));
            UserTestEnv.login("u0021", "secret123");
            IdentityCardActivity activity = Robolectric.buildActivity(IdentityCardActivity.class).setup().get();
            // the server holds no record yet: the edit page opens
            assertTrue(AppTestEnv.waitFor(() -> current(activity) instanceof IdCardEditFragment));
            IdCardEditFragment edit = (IdCardEditFragment) current(activity);

            pick(edit, R.id.identity_image_avter);
            assertTrue(AppTestEnv.waitFor(() -> edit.commitBean.photoFrontId != null));
            pick(edit, R.id.identity_image_icon);
            assertTrue(AppTestEnv.waitFor(() -> edit.commitBean.photoBackId != null));

            edit.nameEdit.setText("张三");
            edit.idNumberEdit.setText("11010519491231002X");
            edit.addressEdit.setText("北京市");
            edit.timeEdit.setText("长期");
            edit.onClick(edit.agreementImage);
            edit.onClick(edit.submitText);

            // submitted: the page shows the record under review, and the server holds it
            assertTrue(AppTestEnv.waitFor(() -> current(activity) instanceof IdCardShowFragment));
            assertEquals("张*", ((IdCardShowFragment) current(activity)).nameText.getText().toString());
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

    /** Taps a card side and hands back a photo as the camera would. */
    private static void pick(IdCardEditFragment edit, int side) throws Exception {
        edit.onClick(edit.getView().findViewById(side));
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(edit.cameraImagePath)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        edit.onActivityResult(0, Activity.RESULT_OK, null);
    }
}

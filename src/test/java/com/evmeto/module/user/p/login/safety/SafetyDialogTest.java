/*
 * Runs the account safety check through the dialog that the user provider opens. A logged-in
 * account whose phone the stub server knows requests a code. The code is read back from the server
 * and submitted, and the dialog must then remove itself and show a success toast. The fragment is
 * found by the tag passed to showLoginDialog, and its views are reached through rootView.
 */
package com.evmeto.module.user.p.login.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.module.user.R;
import com.evmeto.module.user.UserTestEnv;
import com.evmeto.module.user.p.common.utils.UserInfoUtils;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountEndpoints;
import stubserver.StubServer;
import stubserver.UserEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafetyDialogTest {

    @Test
    public void accountSafetyCheckPassesByACodeSentToThePhone() throws Exception {
        StubServer server = UserTestEnv.start();
        try {
            // The uid returned here keys the lookups of sent safety codes below.
            String uid = UserEndpoints.addAccount(server, "0086", "13800000061", "u0061", DYMD5Utils.md5("secret123"));
            UserTestEnv.login("u0061", "secret123");
            // A bare FragmentActivity hosts the dialog, so its fragment manager can be searched by
            // tag.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            DYRouter.getInstance().navigation(IModuleUserProvider.class)
                    .showLoginDialog(host.getSupportFragmentManager(), "safety", SafetyDialogUtil.ERROR_CODE_SECURITY);
            // The dialog is not registered at once, so the test waits for the tag to resolve
            // before casting the fragment.
            assertTrue(AppTestEnv.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("safety") != null));
            SafetyDialogMsgFragment dialog = (SafetyDialogMsgFragment) host.getSupportFragmentManager().findFragmentByTag("safety");

            // the phone shown is the account's, masked; a GeeTest check comes before the code is sent
            dialog.rootView.findViewById(R.id.btn_get_auth_code).performClick();
            // The code is looked up for this uid under "1". The wait also covers the check that
            // runs before the send.
            assertTrue(AppTestEnv.waitFor(() -> AccountEndpoints.sentSafetyCode(server, uid, "1") != null));
            ((EditText) dialog.rootView.findViewById(R.id.et_phone_verification)).setText(AccountEndpoints.sentSafetyCode(server, uid, "1"));
            dialog.rootView.findViewById(R.id.tv_phone_verification_commit).performClick();

            // isAdded turning false means the dialog dismissed itself once the server accepted the
            // code.
            assertTrue(AppTestEnv.waitFor(() -> !dialog.isAdded()));
            // Only the latest toast is read, so any toast shown after the success message would
            // replace it.
            assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        } finally {
            UserInfoUtils.clearUserInfo();
            server.stop();
        }
    }
}

/*
 * Tests the multi-account switch against a stub server. setUp writes the feature switch into
 * ConfigCache and clears ConfigDataUtil.cacheMap so the next read parses the new value. tearDown
 * logs out, removes the switch, clears the map again and stops the server. In these tests,
 * isInTouchArea at (0, 0) is the call that shows MultiAccountDialog, whose RecyclerView is then
 * laid out by hand and tapped.
 */
package com.evmeto.module.user.p.login.multiaccount;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.init.api.cache.ConfigCache;
import com.evmeto.init.api.utils.ConfigDataUtil;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.module.user.R;
import com.evmeto.module.user.UserTestEnv;
import com.evmeto.module.user.p.login.aboutlogin.LoginActivity;
import com.evmeto.sdk.user.UserInfoManger;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.UserEndpoints;

/** The multi-account switch: MultiAccountDialog lists the accounts logged out with memory, a tap logs one back in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiAccountTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = UserTestEnv.start();
        // the config server's switch for the feature, open from level 0
        new ConfigCache().put(MultiAccountFuncSwitch.VENUS_SWITCH_KEY, "{\"multiAccountSwitch\":\"1\",\"multiAccountLevel\":\"0\"}");
        // Without clearing, a value parsed earlier would hide the one just put.
        ConfigDataUtil.cacheMap.clear();
    }

    @After
    public void tearDown() {
        UserTestEnv.user().logout();
        new ConfigCache().remove(MultiAccountFuncSwitch.VENUS_SWITCH_KEY);
        ConfigDataUtil.cacheMap.clear();
        server.stop();
    }

    @Test
    public void switchesToAnAccountLoggedOutBefore() throws Exception {
        IModuleUserProvider user = UserTestEnv.user();
        String dave = UserEndpoints.addAccount(server, "0086", "13800000021", "dave", DYMD5Utils.md5("secret4"));
        UserEndpoints.addAccount(server, "0086", "13800000022", "erin", DYMD5Utils.md5("secret5"));

        LoginActivity screen = UserTestEnv.login("dave", "secret4");
        assertTrue(user.isInTouchArea(screen, new Point(0, 0)));
        // On this provider, openRuleDialog logs out; the wait confirms dave's entry has memory and
        // can be switched to later.
        user.openRuleDialog(screen);
        assertTrue(AppTestEnv.waitFor(() -> MultiAccountRepository.INSTANCE.getAccount(dave).memoryAvailable()));

        screen = UserTestEnv.login("erin", "secret5");
        assertTrue(user.isInTouchArea(screen, new Point(0, 0)));
        MultiAccountDialog dialog = (MultiAccountDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's list is measured and laid out at 1000×2000 exactly; a RecyclerView that has
        // never been laid out has no view holders to find.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Taps dave's row; the switch counts as done once the session's uid is dave's.
        list.findViewHolderForAdapterPosition(positionOf(dave)).itemView.performClick();
        assertTrue(AppTestEnv.waitFor(() -> dave.equals(UserInfoManger.getInstance().getUid())));
    }

    /** The switch opens from the configured level up, by the level the user info gives (the stand-in's accounts are at 1). */
    @Test
    public void opensAtTheUsersLevel() throws Exception {
        // Level "1" replaces setUp's "0"; the map is cleared again so the new level is read.
        new ConfigCache().put(MultiAccountFuncSwitch.VENUS_SWITCH_KEY, "{\"multiAccountSwitch\":\"1\",\"multiAccountLevel\":\"1\"}");
        ConfigDataUtil.cacheMap.clear();
        // no local flag left by another test (the store outlives it)
        DYKV.getDefault().putBoolean(MultiAccountFuncSwitch.CAN_USE_MULTI_ACCOUNT_KEY, false);
        UserEndpoints.addAccount(server, "0086", "13800000023", "frank", DYMD5Utils.md5("secret6"));

        LoginActivity screen = UserTestEnv.login("frank", "secret6");
        assertTrue(UserTestEnv.user().isInTouchArea(screen, new Point(0, 0)));
        // The list shows, so level 1 lets frank's account in.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view).isShown());
        // closed, as the provider keeps it for the next show
        ShadowDialog.getLatestDialog().dismiss();
    }

    /**
     * The repository index is used as the adapter position, so this relies on the dialog listing
     * accounts in repository order; returns -1 when the uid is absent.
     */
    private static int positionOf(String uid) {
        java.util.List<AccountBean> accounts = MultiAccountRepository.INSTANCE.getAccountList();
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).uid.equals(uid)) {
                return i;
            }
        }
        return -1;
    }
}

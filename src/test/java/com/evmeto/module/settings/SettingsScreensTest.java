/*
 * Opens the settings activities with Robolectric and checks their titles, row values and where
 * each row tap leads. setUp sets up DYEnvConfig and DYKV and sets SoraActivity.skipLaunchCheck, so
 * the screens open without the launcher having run; tearDown clears the flag for later tests. The
 * tap helper wraps every click so the fast-click guard does not swallow taps made in quick
 * succession, and returns the intent the tap started. The push toggles are stored: the second test
 * turns content off, checks that a new screen reads it back, then turns it on again.
 */
package com.evmeto.module.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.h5.basic.WebViewActivity;
import com.evmeto.module.h5.basic.params.WebActAttr;
import com.evmeto.module.settings.activity.AboutActivity;
import com.evmeto.module.settings.activity.PersonalizationPushActivity;
import com.evmeto.module.settings.activity.SetupActivity;
import com.evmeto.module.settings.widget.SettingEntranceItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The settings screens, each under its own title: SetupActivity's rows, AboutActivity's agreement pages and the two
 * personalised-push toggles, stored and read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsScreensTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        DYKV.initialize(app);
        SoraActivity.skipLaunchCheck = true;
    }

    @After
    public void tearDown() {
        SoraActivity.skipLaunchCheck = false;
    }

    /** Taps a row as a user would, past the fast-click guard (its last tap may be another test's). */
    private static Intent tap(Activity activity, int id) {
        // Resets the guard's record with the minimum long, then moves the clock two seconds so
        // this tap is not taken as following the previous one.
        DYViewUtils.isFastClick(Long.MIN_VALUE);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        activity.findViewById(id).performClick();
        // Null when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void setupRowsOpenTheirScreens() {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        assertEquals(setup.getString(R.string.title_setup), setup.titleText.getText().toString());
        // The about row shows the version name prefixed with V; for example, version 1.2.3 shows
        // "V1.2.3".
        assertEquals("V" + DYAppUtils.getVersionName(), ((SettingEntranceItem) setup.findViewById(R.id.item_about)).valueView.getText().toString());

        assertEquals(AboutActivity.class.getName(), tap(setup, R.id.item_about).getComponent().getClassName());
        assertEquals(PersonalizationPushActivity.class.getName(), tap(setup, R.id.setting_item_personalization_push).getComponent().getClassName());
        WebActAttr deletion = new WebActAttr(tap(setup, R.id.setting_item_write_off));
        // The deletion row opens the H5 URL the H5 provider builds from "115" and true, under the
        // title asserted next.
        assertEquals(DYRouter.getInstance().navigation(IModuleH5Provider.class).buildH5Url("115", true), deletion.getUrl());
        assertEquals("帐号注销", deletion.title);

        // The logout row starts no screen; it shows a dialog instead.
        tap(setup, R.id.item_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aboutOpensAgreementsAndPushTogglesAreKept() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.title_about), about.titleText.getText().toString());
        Intent privacy = tap(about, R.id.item_permission_policy);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        // Only the http scheme is checked, not the agreement URL itself.
        assertTrue(new WebActAttr(privacy).getUrl().startsWith("http"));

        PersonalizationPushActivity push = Robolectric.buildActivity(PersonalizationPushActivity.class).setup().get();
        assertEquals(push.getString(R.string.title_personalization_push), push.titleText.getText().toString());
        // Both toggles start on.
        assertTrue(push.contentSwitch.checked && push.adSwitch.checked);
        push.contentSwitch.performClick();
        PersonalizationPushActivity again = Robolectric.buildActivity(PersonalizationPushActivity.class).setup().get();
        // The new screen reads the stored value, so content stays off while ad is untouched.
        assertFalse(again.contentSwitch.checked);
        assertTrue(again.adSwitch.checked);
        // Turning content back on restores the starting state for later tests.
        again.contentSwitch.performClick();
    }
}

/*
 * Stores an ANDROID_ID in Robolectric's secure settings. It then shows that
 * DYDeviceUtils.getDeviceId returns "" until enableSecureControl is called, returns the stored id
 * after it, and returns "" again after disableSecureControl.
 */
package com.evmeto.lib.utils.secure;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecureInfoControlMgrTest {

    @Test
    public void deviceIdStaysHiddenUntilPrivacyConsent() {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        DYKV.initialize(app);
        // The id is written into Robolectric's settings so the real read has a known value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");

        // Before enableSecureControl, the id is withheld even though it exists.
        assertEquals("", DYDeviceUtils.getDeviceId());

        SecureInfoControlMgr.getInstance().enableSecureControl();
        assertEquals("a1b2c3d4", DYDeviceUtils.getDeviceId());

        SecureInfoControlMgr.getInstance().disableSecureControl();
        // Disabling hides the id again, so the switch works in both directions.
        assertEquals("", DYDeviceUtils.getDeviceId());
    }
}

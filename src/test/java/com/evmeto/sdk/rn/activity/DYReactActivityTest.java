package com.evmeto.sdk.rn.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.rn.launch.RNApplicationAppInit;
import com.evmeto.sdk.net.NetInitHelper;
import com.evmeto.sdk.net.SdkNetConfigParam;
import com.evmeto.sdk.pageschema.PageSchemaJumper;
import com.evmeto.sdk.pageschema.PageSchemaSdk;
import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.trendybox.AppTestEnv;
import com.evmeto.sdk.rn.middles.DYReactHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An RN screen opened by its deep link (rn?screen=Module.Component) reaches the RN host: it
 * shows the loading view and asks the host for the screen's bundle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYReactActivityTest {

    @Test
    public void deepLinkOpensTheScreenWhichWaitsForItsBundleFromTheHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        DYKV.initialize(app);
        // the app's hosts (the RN update host too) point at the stand-in; no bundle is served here
        AppTestEnv.start().stop();
        SdkNetConfigParam param = new SdkNetConfigParam();
        param.baseUrl = "android/1.0.7";
        NetInitHelper.init(app, false, param);
        RNApplicationAppInit.initRNApplication(app);

        PageSchemaSdk.registerDefaultParsers();
        PageSchemaJumper.Builder.create("trendybox://rn?screen=dyrntboxbase.ShopHome&tab=2", "").build().jump(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DYReactActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getBundleExtra("REACT_BUNDLE").getString("tab"));

        // the launcher has run
        SoraActivity.skipLaunchCheck = true;
        DYReactActivity activity;
        try {
            activity = Robolectric.buildActivity(DYReactActivity.class, intent).setup().get();
        } finally {
            SoraActivity.skipLaunchCheck = false;
        }
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.reactDelegate.loadingView.getVisibility());
        DYReactHost host = DYReactApplication.getInstance().getReactNativeHost();
        assertTrue(host.bundleLoadListeners.contains(activity.reactDelegate.bundleLoadListener));
    }
}

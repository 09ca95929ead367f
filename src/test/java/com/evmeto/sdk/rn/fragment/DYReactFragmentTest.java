/*
 * Builds a container activity in a plain Application after doing by hand what the app's start
 * would: environment, key-value store, network and RN init. The container reads the component id
 * from the "data" bundle extra and adds a DYReactFragment in fragment_layout. The fragment then
 * registers a bundle load listener on the main RN host. The test stops at resume, where the React
 * instance needs native code.
 */
package com.evmeto.sdk.rn.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.sdk.rn.activity.DYReactFragmentContainerActivity;
import com.evmeto.module.rn.launch.RNApplicationAppInit;
import com.evmeto.sdk.net.NetInitHelper;
import com.evmeto.sdk.net.SdkNetConfigParam;
import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.trendybox.AppTestEnv;
import com.evmeto.sdk.rn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The RN fragment container (the RN home, MainRnActivity, is one; it needs the app's own
 * application): its DYReactFragment asks the host for the component's bundle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYReactFragmentTest {

    @Test
    public void containerAddsTheFragmentWhichWaitsForItsBundleFromTheHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        DYKV.initialize(app);
        // the app's hosts (the RN update host too) point at the stand-in; no bundle is served here
        AppTestEnv.start().stop();
        SdkNetConfigParam param = new SdkNetConfigParam();
        param.baseUrl = "android/1.0.7";
        NetInitHelper.init(app, false, param);
        // Creates the RN application and its main host, whose bundleLoadListeners the fragment's
        // listener is checked against.
        RNApplicationAppInit.initRNApplication(app);

        Bundle data = new Bundle();
        data.putString("componentId", "dyrntboxbase.ShopHome");
        // The component id goes inside a nested Bundle under "data", the extra the container
        // reads.
        Intent intent = new Intent(app, Container.class).putExtra("data", data);
        // the launcher has run
        SoraActivity.skipLaunchCheck = true;
        ActivityController<Container> controller;
        // The finally block resets the static flag even if creation throws, so later tests in the
        // same JVM still run the launch check.
        try {
            // The activity is only created and started, because resume would start the React
            // instance.
            controller = Robolectric.buildActivity(Container.class, intent).create().start();
        } finally {
            SoraActivity.skipLaunchCheck = false;
        }
        Container activity = controller.get();

        DYReactFragment fragment = (DYReactFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        assertEquals("dyrntboxbase.ShopHome", fragment.getComponentId());
        assertTrue(DYReactApplication.getInstance().getReactNativeHost().bundleLoadListeners.contains(fragment.bundleLoadListener));
        // on resume the container starts the host's React instance: its JS engine is native code
        // the JVM can't load, which is as far as an RN screen gets here
        assertThrows(UnsatisfiedLinkError.class, controller::resume);
    }

    /** A container as MainRnActivity is one, with the default layout. */
    public static class Container extends DYReactFragmentContainerActivity {
        /**
         * The dark style hook returns zero. Otherwise the container behaves exactly as its parent.
         */
        @Override
        public int applyDarkStyle() {
            return 0;
        }
    }
}

/*
 * Configures the React host. It creates a BundleManagerImpl bound to this host's id and places
 * bundles under the app's files directory. In debug builds with developer support, it passes each
 * newly initialized React context to WhiteListChecker.verifyBridgeMethods.
 */
package com.evmeto.module.rn.impl;

import android.app.Application;
import android.content.Context;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.module.rn.utils.WhiteListChecker;
import com.evmeto.sdk.rn.middles.DYReactHost;
import com.evmeto.sdk.rn.update.BundleManager;
import com.facebook.react.bridge.ReactContext;

import java.io.File;

public class ReactNativeHostImpl extends DYReactHost {

    public ReactNativeHostImpl(Application application, int appCode) {
        super(application, appCode);
    }

    @Override
    public BundleManager createBundleManager(Context context, DYReactHost reactHost) {
        return new BundleManagerImpl(context, hostId, reactHost);
    }

    /**
     * bundle的存放路径
     */
    @Override
    public String getBundlePath() {
        // Resolves to filesDir/jsbundle_v7/dyrnsplit, which BundleManagerImpl.loadAssets uses
        // through getBundlePath as its copy target.
        return getApplication().getFilesDir().getAbsolutePath() + File.separator + "jsbundle_v7" + File.separator + "dyrnsplit";
    }

    @Override
    public void onReactContextInitialized(ReactContext reactContext) {
        super.onReactContextInitialized(reactContext);
        if (DYEnvConfig.debug && getUseDeveloperSupport()) {
            WhiteListChecker.verifyBridgeMethods(reactContext);
        }
    }

}

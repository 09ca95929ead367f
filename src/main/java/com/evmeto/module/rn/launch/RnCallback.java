/*
 * Gives the RN SDK the callbacks that both hosts in RNApplicationAppInit receive, one new instance
 * per host: it creates hosts as ReactNativeHostImpl and reports the user's uid, the top activity
 * and the debug settings from MRnProviderUtil.
 */
package com.evmeto.module.rn.launch;

import android.app.Activity;
import android.app.Application;

import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.rn.MRnProviderUtil;
import com.evmeto.module.rn.impl.ReactNativeHostImpl;
import com.evmeto.module.rn.miniapp.debug.bean.RnServerDebugInfo;
import com.evmeto.sdk.rn.IRnCallback;
import com.evmeto.sdk.rn.middles.DYReactHost;

public class RnCallback implements IRnCallback {


    @Override
    public String getServerUrl() {
        return "";
    }

    @Override
    public String getAppKey() {
        return "";
    }

    @Override
    public void onReactReady() {
    }

    @Override
    public DYReactHost createReactHost(Application application, int type) {
        // The type chosen by the SDK is passed through unchanged to ReactNativeHostImpl.
        return new ReactNativeHostImpl(application, type);
    }

    @Override
    public String getEnvName() {
        // The environment name given to the SDK is the uid from UserBox's user info API.
        return UserBox.getUserInfoApi().getUid();
    }

    @Override
    public Activity getCurrentActivity() {
        // Read on each call, so it follows whatever activity DYActivityManager has on top at that
        // moment.
        return DYActivityManager.getInstance().getTopActivity();
    }

    @Override
    public boolean isDebugMode() {
        return MRnProviderUtil.isDebugEnabled();
    }

    @Override
    public RnServerDebugInfo getServerDebugInfo() {
        return MRnProviderUtil.getServerDebugInfo();
    }

}

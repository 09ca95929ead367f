/*
 * React Native activity whose own logic lies in onNewIntent. There it logs the data string of the
 * new intent and forwards a REACT_BUNDLE with a non-empty screen name to JavaScript as a navigate
 * event. onCreate and onDestroy only delegate to the base activity.
 */
package com.evmeto.module.user.p.login.rn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.rn.activity.DYReactActivity;
import com.evmeto.sdk.rn.helper.JsEventHelper;
import com.evmeto.sdk.rn.utils.LogUtil;

public class DYRNFaceAuthActivity extends DYReactActivity {

    public static PatchRedirect patchRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "b73dfcbd", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "cf092b78", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, "9a60a596", new Class[]{Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onNewIntent(intent);

        // Logs a fixed placeholder text instead of null when the intent has no data string.
        LogUtil.logInfo(true,
                "ReactNativeJS",(intent.getDataString() != null) ? intent.getDataString() : "intent.getDataString() = null");


        // Any exception while reading the bundle or sending the event is caught and logged with
        // its message, so a failure here does not propagate out of onNewIntent.
        try {
            Bundle bundle = intent.getBundleExtra("REACT_BUNDLE");
            if (bundle != null) {
                String screen = bundle.getString("screen");
                // An empty or missing screen name sends nothing.
                if (!TextUtils.isEmpty(screen)) {
                    JsEventHelper.sendNavigateEvent(screen, bundle);
                }
            }

        } catch (Exception e) {
            DYLogSdk.error(DYRNFaceAuthActivity.class.getSimpleName(), e.getMessage());
        }
    }
}

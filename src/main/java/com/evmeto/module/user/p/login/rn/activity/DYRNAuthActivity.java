/*
 * React Native activity that opens the personal info screen by default and forwards later
 * navigation requests to JavaScript. onCreate fills in a REACT_BUNDLE naming that screen when the
 * launching intent lacks one. onNewIntent passes the bundle of a new intent on as a navigate
 * event.
 */
package com.evmeto.module.user.p.login.rn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.rn.activity.DYReactActivity;
import com.evmeto.sdk.rn.common.DYRnViewType;
import com.evmeto.sdk.rn.helper.JsEventHelper;

public class DYRNAuthActivity extends DYReactActivity {

    public static PatchRedirect patchRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "5ce379d4", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // This runs before super.onCreate so the intent is complete when the base activity's
        // onCreate runs. An intent that already carries a bundle is left untouched.
        if (getIntent().getBundleExtra("REACT_BUNDLE") == null) {
            Bundle bundle = new Bundle();
            // The screen key names the JavaScript screen, and type marks the view as a React root.
            bundle.putString("screen", "DYRNPersonalCenter.PersonalInfo");
            bundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
            getIntent().putExtra("REACT_BUNDLE", bundle);
        }

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // When PatchProxy reports isSupport, the base onDestroy is skipped.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fca24016", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, "ea806ed6", new Class[]{Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onNewIntent(intent);
        // If the new intent has no REACT_BUNDLE, nothing is sent.
        Bundle bundle = intent.getBundleExtra("REACT_BUNDLE");
        if (bundle != null) {
            String screen = bundle.getString("screen");
            // Only a non-empty screen name is forwarded, with its bundle, to JsEventHelper.sendNavigateEvent.
            // Otherwise the new intent has no effect here.
            if (!TextUtils.isEmpty(screen)) {
                JsEventHelper.sendNavigateEvent(screen, bundle);
            }
        }
    }


}

/*
 * Transparent subclass of DYReactActivity that, after normal creation, can lock the screen to
 * portrait when the launch bundle asks for it.
 */
package com.evmeto.sdk.rn.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYWindowUtils;

/**
 * 透明activity
 */
public class DYReactTransActivity extends DYReactActivity {
    public static PatchRedirect patchRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "bcda2247", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle param = getIntent().getBundleExtra("REACT_BUNDLE");
        // All three must hold: "force_portrait" true in "REACT_BUNDLE", the device currently
        // landscape, and the API level not 26. This also runs when super.onCreate has already
        // finished the activity.
        if (param != null && param.getBoolean("force_portrait", false)
                && DYWindowUtils.isLandscapeMode()
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {

            //按参数强制竖屏，Android 8.0 上跳过
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}

/*
 * Activity base that, on each start, runs the framework's onStart and then passes its page code to
 * PointManager for caching.
 */
package com.evmeto.sdk.dot;

import androidx.appcompat.app.AppCompatActivity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public abstract class DotBaseActivity extends AppCompatActivity {
    public static PatchRedirect patchRedirect;

    /**
     * Subclasses override this to name their page; otherwise the default "" is what gets cached.
     */
    public String getPageCode() {
        return "";
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b432a9af", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onStart();
        PointManager.getInstance().cacheDotValue(getPageCode());

    }
}

/*
 * Builds a dot extension from a landing reply and sends it once device ID checking has completed.
 * The reply's dotInfo entries are copied first, then the code under _code, and the finished
 * extension is captured by a listener registered with DidInitializer. That listener's
 * onCheckComplete adds the dot through DYPointManager.
 */
package com.evmeto.module.launch.p.landingpage;

import com.evmeto.api.launch.callback.OnDidCheckCompleteListener;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.launch.utils.DidInitializer;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

import java.util.Map;
import java.util.Set;

public class LandingPageDotUtil {
    public static PatchRedirect patchRedirect;

    /**
     * A null bean or null dotInfo leaves only the code in the extension, and the dot is still
     * sent.
     */
    public static void reportDot(LandingPageBean landingPageBean, String errorCode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{landingPageBean, errorCode}, null, patchRedirect, true, "287a0c08", new Class[]{LandingPageBean.class, String.class}, void.class);
        if (proxy.isSupport) {
            return;
        }
        final DotExt ext = DotExt.obtain();
        if (landingPageBean != null) {
            Map<String, String> jsonObject = landingPageBean.dotInfo;
            if (jsonObject != null) {
                Set<Map.Entry<String, String>> entries = jsonObject.entrySet();
                // Each server pair goes in unchanged; nothing is filtered or renamed.
                for (Map.Entry<String, String> entry : entries) {
                    ext.putExt(entry.getKey(), entry.getValue());
                }
            }
        }
        // Written after the copied entries. Callers pass 0 for a successful reply, FAIL: followed
        // by the server code, or NullData.
        ext.putExt("_code", errorCode);
        // The dot is not added here. Because ext is final, the listener sends this same extension
        // when onCheckComplete runs.
        DidInitializer.addCheckCompleteListener(new OnDidCheckCompleteListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onCheckComplete() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "881e9dcd", new Class[]{}, void.class);
                if (proxy.isSupport) {
                    return;
                }
                DYPointManager.getInstance().addDot("202200403001.3.1", ext);
            }
        });
    }

}

/*
 * Reports app background and foreground transitions by forwarding each callback to
 * notifyBackground or notifyForeground, inherited from AbsLifecycle. The tag is passed to the
 * parent constructor. When the proxy reports isSupport, the forwarding is skipped.
 */
package com.evmeto.sdk.dot2;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class DotLifecycleCallback extends AbsLifecycle {

    public static PatchRedirect patchRedirect;

    public DotLifecycleCallback(String tag) {
        super(tag);
    }

    @Override
    public void onBackground() {

        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "1c4074e6", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }
        notifyBackground();
    }

    @Override
    public void onForeground() {


        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "16d875f0", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }


        notifyForeground();
    }
}

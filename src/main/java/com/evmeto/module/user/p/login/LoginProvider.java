/*
 * Reports whether a user is logged in by asking the user module's provider, found through the
 * router, unless the patch hook returns an answer first.
 */
package com.evmeto.module.user.p.login;

import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.user.p.login.papi.ILoginProvider;

@Route
public class LoginProvider implements ILoginProvider {
    /**
     * Static hook handed to PatchProxy.proxy on each isLogin call.
     */
    public static PatchRedirect patchRedirect;

    @Override
    public boolean isLogin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a3a5abdd", new Class[0], Boolean.TYPE);
        // When isSupport is false, no replacement applies and the normal lookup runs.
        if (!result.isSupport) {
            return DYRouter.getInstance().navigation(IModuleUserProvider.class).isLogin();
        } else {
            // The replacement value is unboxed as a Boolean.
            return (Boolean)result.result;
        }
    }
}

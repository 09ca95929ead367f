/*
 * Adapts the base module's environment callbacks to the user provider found through DYRouter, so
 * token checks, token refresh, logout and environment changes all end in user-provider calls. Each
 * method except updateToken and forceUpdateToken first offers the call to PatchProxy and, when a
 * patch reports support, uses the patch's result and skips the body. checkToken wraps the caller's
 * callback in a provider callback that forwards each token outcome.
 */
package com.evmeto.trendybox;

import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.ModuleBaseEnv;

public class BaseEvnImpl implements ModuleBaseEnv.BaseEnvlistener {

    public static PatchRedirect patchRedirect;

    @Override
    public boolean checkToken(final ModuleBaseEnv.CheckTokenCallback callback) {

        // If a patch handles the call, its boxed Boolean is returned instead of the provider's
        // answer.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "8cfee080", new Class[]{ModuleBaseEnv.CheckTokenCallback.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        IModuleUserProvider provider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        // The returned boolean comes straight from the provider, and the outcome arrives later
        // through this anonymous callback: a valid token maps to onSuccess, a failed refresh to
        // onComplete, and an invalid token to onFailure with the provider's message.
        return provider.checkToken(new IModuleUserProvider.ProviderCheckTokenCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onTokenValid() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d2f230b9", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                callback.onSuccess();
            }

            @Override
            public void onTokenRefreshFailed() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7bb151d0", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                callback.onComplete();
            }

            @Override
            public void onTokenInvalid(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "81fdb0c2", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                callback.onFailure(str);
            }
        });
    }

    @Override
    public void onLoggedOut() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "635cfd34", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        IModuleUserProvider provider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        // The null check lets logout pass quietly when navigation returns no provider.
        if (provider != null) {
            provider.syncUserData();
        }
    }

    /**
     * The network layer found the token expired: the user provider refreshes it.
     */
    @Override
    public void updateToken() {
        IModuleUserProvider provider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (provider != null) {
            provider.refreshToken();
        }
    }

    @Override
    public void forceUpdateToken() {
        // Forced and normal updates share one path, so both end in refreshToken.
        updateToken();
    }

    @Override
    public void onEnvChanged() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e286f0bd", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        IModuleUserProvider provider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        // An environment change reloads user info, and with no provider nothing happens.
        if (provider != null) {
            provider.reloadUserInfo();
        }
    }
}

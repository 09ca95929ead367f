/*
 * Static helpers that read the current user's uid, login state and nickname through UserBox's user
 * info API. They also open home pages through the IModuleHomeProvider that DYRouter finds. Each
 * method first asks PatchProxy.proxy and returns its result when isSupport is set.
 */
package com.evmeto.module.launch;

import android.content.Context;

import com.evmeto.api.home.IModuleHomeProvider;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.user.UserBox;

public class MLaunchProviderUtils {


    public static PatchRedirect patchRedirect;

    public static String getUid2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "fcf90615", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Returns the user info API's value as is, with no null or login check.
        return UserBox.getUserInfoApi().getUid();
    }

    public static boolean isLogin() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "0728a9ef", new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            // The proxy's result is cast to Boolean and unboxed.
            return ((Boolean) proxy.result).booleanValue();
        }

        return UserBox.getUserInfoApi().isLogin();
    }


    public static void startHome(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "e8679e42", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }

        IModuleHomeProvider provider = DYRouter.getInstance().navigation(IModuleHomeProvider.class);
        // If DYRouter finds no home provider, the call does nothing.
        if (provider == null) {
            return;
        }
        provider.enterHomeTab(context);
    }


    public static void startHomeTab(Context context, String tabName) {
        if (PatchProxy.proxy(new Object[]{context, tabName}, null, patchRedirect, true, "f4f9fa7e", new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        IModuleHomeProvider provider = DYRouter.getInstance().navigation(IModuleHomeProvider.class);
        if (provider == null) {
            return;
        }
        // Opens the named tab with the flag argument fixed to true.
        provider.openPageWithFlag(context, tabName, true);
    }


    public static String getNickName2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "22d7731b", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }

        return UserBox.getUserInfoApi().getNickName();
    }


}

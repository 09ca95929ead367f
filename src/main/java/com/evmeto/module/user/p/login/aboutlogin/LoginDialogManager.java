/*
 * Deprecated entry point that hands each show-login request to DYUserProvider.startLoginFlow
 * through one private method, keeping no dialog state of its own. The public show methods chain
 * into each other and fill in defaults on the way. showLoginDialog adds an empty source, and
 * showLoginDialogWithSource adds type 0. showLoginDialogWithFrom skips both and sets the from flag
 * instead.
 */
package com.evmeto.module.user.p.login.aboutlogin;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.user.p.common.DYUserProvider;

/**
 * 登录弹层进行的处理类
 */
@Deprecated
public class LoginDialogManager {

    public static PatchRedirect patchRedirect;
    /**
     * Created lazily by getInstance on its first call and reused after that.
     */
    public static LoginDialogManager instance;//单例

    public static LoginDialogManager getInstance() {
        // PatchProxy is consulted first: when its result reports isSupport, that result is
        // returned and the rest of the method is skipped. The other proxied methods here follow
        // the same pattern.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, "a936c664", new Class[]{}, LoginDialogManager.class);
        if (proxyResult.isSupport) {
            return (LoginDialogManager) proxyResult.result;
        }

        if (instance == null) {
            instance = new LoginDialogManager();
        }
        return instance;
    }

    @Deprecated
    public void showLoginDialog(Activity activity, String dot) {
        if (PatchProxy.proxy(new Object[]{activity, dot}, this, patchRedirect, false, "bcb5a266", new Class[]{Activity.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // An empty string stands for no source, and the call then continues through
        // showLoginDialogWithType with type 0.
        showLoginDialogWithSource(activity, dot, "");
    }

    @Deprecated
    public void dismissDialog(Activity activity) {

    }

    @Deprecated
    public void dismissDialog(FragmentActivity fragmentActivity) {

    }

    @Deprecated
    public boolean isLoginDialogShowing() {
        return false;
    }

    /**
     * @param dot   打点
     */
    @Deprecated
    public void showLoginDialogWithType(Activity activity, String dot, String source, int type) {
        if (PatchProxy.proxy(new Object[]{activity, dot, source, new Integer(type)}, this, patchRedirect, false, "06fec154", new Class[]{Activity.class, String.class, String.class, int.class}, Void.TYPE).isSupport) {
            return;
        }
        // The dot value travels in the from slot with the flag false, while
        // showLoginDialogWithFrom fills the same slot with the flag true.
        showLoginDialogInternal(activity, dot, source, type, false);
    }

    @Deprecated
    public void showLoginDialogWithFrom(Activity activity, String from, String source) {
        if (PatchProxy.proxy(new Object[]{activity, from, source}, this, patchRedirect, false, "ffa226de", new Class[]{Activity.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Type is fixed at 0. The true flag is the only difference from a dot-based call with the
        // same values.
        showLoginDialogInternal(activity, from, source, 0, true);
    }


    private void showLoginDialogInternal(Activity activity, String from, String source, int type, boolean bFrom) {
        if (PatchProxy.proxy(new Object[]{activity, from, source, new Integer(type), new Byte(bFrom ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "45751c5e", new Class[]{Activity.class, String.class, String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // A new DYUserProvider is created for each call, and all five arguments are passed to it
        // as received.
        new DYUserProvider().startLoginFlow(activity, from, source, type, bFrom);
    }

    @Deprecated
    public void showLoginDialogWithSource(Activity activity, String dot, String source) {
        if (PatchProxy.proxy(new Object[]{activity, dot, source}, this, patchRedirect, false, "7a237da9", new Class[]{Activity.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        showLoginDialogWithType(activity, dot, source, 0);
    }
}

/*
 * Reads the number stored under "mobile" in the fragment's arguments and passes it to the view's
 * showMobile.
 */
package com.evmeto.module.user.p.login.changemobile;

import android.os.Bundle;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.base.mvp.MvpRxPresenter;

public class ChangeMobileFragmentPresenter extends MvpRxPresenter<IChangeMobileFragmentView> {
    public static PatchRedirect patchRedirect;

    public void loadMobile(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, "07d9565c", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null bundle throws here; a missing key gives null, which a TextView shows as empty
        // text.
        String mobile = bundle.getString("mobile");
        getView().showMobile(mobile);
    }
}

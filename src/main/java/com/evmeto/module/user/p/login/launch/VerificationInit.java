/*
 * Starts the DYVerification SDK at app start and answers its business callbacks with this module's
 * data and pages. init registers this object as the callback; the SDK can then ask for the login
 * token, ask to open the phone binding page, open an H5 page for a URL, or hand over a message to
 * be logged. Both page callbacks look up their provider through DYRouter at call time and do
 * nothing when no provider is found.
 */
package com.evmeto.module.user.p.login.launch;

import android.app.Activity;
import android.app.Application;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.module.user.R;
import com.evmeto.sdk.user.UserInfoManger;
import com.evmeto.sdk.verification.DYVerification;

@AppInit(initKey = "verification_init")
public class VerificationInit implements IAppInit, DYVerification.BusinessCallback {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "VerificationInit";

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, "4986fa36", new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        // Passing this object as the BusinessCallback is how the SDK's later calls reach the
        // overrides below.
        DYVerification.init(application, this);
    }

    @Override
    public String getToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e5ac8f0f", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // The token is read from UserInfoManger on each call, not cached at init.
        return UserInfoManger.getInstance().getTokenKey();
    }

    @Override
    public void onActivityReady(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "02a449fe", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        IModuleUserProvider provider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (provider != null) {
            // The bind_phone_first string resource is passed along with the activity to
            // openBindPage.
            provider.openBindPage(activity, DYResUtils.getString(R.string.bind_phone_first));
        }
    }

    @Override
    public void onActivityMessage(Activity activity, String str) {
        if (PatchProxy.proxy(new Object[]{activity, str}, this, patchRedirect, false, "80cf78af", new Class[]{Activity.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        IModuleH5Provider mast = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (mast != null) {
            // str is used as the page URL, and setDefaultTitle is used because no title is
            // supplied.
            mast.startH5ActivityWithParams(activity, new H5ActParamsBuilder()
                    .setUrl(str)
                    .setDefaultTitle());
        }
    }

    @Override
    public void onMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, "91ecb9c9", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Messages are logged at info level under the VerificationInit tag.
        DYLogSdk.info(TAG, message);
    }

}

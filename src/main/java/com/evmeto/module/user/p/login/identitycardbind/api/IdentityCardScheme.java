/*
 * Page-scheme parser registered for the idCardAuth host that opens the identity certification
 * activity. It accepts every URI and reads no parameters, so switchPage is the only step that does
 * any work.
 */
package com.evmeto.module.user.p.login.identitycardbind.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.user.p.login.identitycardbind.activity.IdentityCardActivity;
import com.evmeto.sdk.pageschema.annotation.DYScheme;
import com.evmeto.sdk.pageschema.parser.BaseSchemeParser;

/**
 * @Desc ：身份认证页Scheme
 */
@DYScheme(host = "idCardAuth")
public class IdentityCardScheme extends BaseSchemeParser {

    /**
     * Patch hook handed to PatchProxy in switchPage.
     */
    public static PatchRedirect patch;

    public IdentityCardScheme(@NonNull Context pContext, @NonNull Uri pUri, @NonNull String pSchemeUrl, @Nullable String pAdditionData, @Nullable Bundle pBundle) {
        super(pContext, pUri, pSchemeUrl, pAdditionData, pBundle);
    }

    @Override
    public boolean isParamsValid() {
        return true;
    }

    @Override
    public void prepareParams() {
    }

    @Override
    public void switchPage() {
        // When PatchProxy reports the call as supported, the method returns without opening the
        // page.
        if (PatchProxy.proxy(new Object[0], this, patch, false, "f05b7fa7", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Context context = this.context;
        // Only an Activity context can start the page; any other context leaves the scheme with no
        // effect.
        if (context instanceof Activity) {
            IdentityCardActivity.start((Activity) context);
        }
    }
}

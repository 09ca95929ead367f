/*
 * Shows the risk description from a VerificationBean as a toast and does nothing when it is empty;
 * it has no further verification step.
 */
package com.evmeto.sdk.verification;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.verification.model.VerificationBean;

public class ToastComponent implements IVerificationComponent {

    public static PatchRedirect patchRedirect;

    @Override
    public int getType() {
        return VerificationConst.Code.codeToast;
    }

    @Override
    public void startVerify(VerificationBean verificationBean, DYVerification.Callback callback) {
        if (PatchProxy.proxy(new Object[]{verificationBean, callback}, this, patchRedirect, false, "c3f528a4", new Class[]{VerificationBean.class, DYVerification.Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        // An empty or null riskDesc skips the toast, so no blank message is ever shown.
        if (!TextUtils.isEmpty(verificationBean.riskDesc)) {
            ToastUtils.show(verificationBean.riskDesc);
        }
    }
}

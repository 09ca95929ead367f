/*
 * Contract for verification components: startVerify begins a check, and getType returns its type
 * code.
 */
package com.evmeto.sdk.verification;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.verification.model.VerificationBean;

public interface IVerificationComponent {
    PatchRedirect patchRedirect = null;

    void startVerify(VerificationBean verificationBean, DYVerification.Callback callback);

    int getType();
}

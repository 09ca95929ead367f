/*
 * Maps a risk verification code to a newly built verification component and returns null for any
 * code outside the five cases. Nothing is kept here, so each call yields a new object, and caching
 * is left to the caller.
 */
package com.evmeto.sdk.verification;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class ComponentFactory {
    public static PatchRedirect patchRedirect;

    public static IVerificationComponent createComponent(int riskVerificationCode) {
        // When PatchProxy.proxy reports isSupport, its result is returned as the component and the
        // switch below does not run.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{riskVerificationCode}, null, patchRedirect, true, "6b5b064b", new Class[]{Integer.TYPE}, IVerificationComponent.class);
        if(result.isSupport) {
            return (IVerificationComponent)result.result;
        }
        // Stays null for unmatched codes; for example, 303 falls through every case and null is
        // returned.
        IVerificationComponent component = null;
        switch (riskVerificationCode) {
            case 301: { // GeeTest
                component = new GeeTestComponent();
                break;
            }
            case 302: { // Toast
                component = new ToastComponent();
                break;
            }
            case 308: {
                component = new SmsComponent();
                break;
            }
            case 320:
                component = new PolymerizationComponent();
                break;
            case 311:
                component = new NineGridComponent();
                break;
        }
        return component;
    }
}

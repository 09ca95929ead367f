/*
 * Makes one static decision: which login activity class to open.
 */
package com.evmeto.module.user.p.login.login2.misc;

import com.evmeto.module.user.p.common.config.MUserConfig;
import com.evmeto.module.user.p.login.login2.HalfBottomLoginActivity;
import com.evmeto.module.user.p.login.login2.LoginMainActivity;
import com.evmeto.module.user.p.login.login2.NewLoginActivity;
import com.evmeto.module.user.p.login.login2.remember.RememberLoginCase;

/**
 * Picks the login screen LoginManager opens: the half-window login while an account is
 * remembered from a logout, else the one-key login page while the configured login quick switch
 * is on (anLoginQuickSwitch, on by default), else the phone and password page.
 */
public class LoginWayHandler {

    public static Class getLoginActivityClass() {
        // The remembered-account check comes first, so a remembered account gets the half-window
        // login even when the quick switch is off.
        if (RememberLoginCase.INSTANCE.hasRemembered()) {
            return HalfBottomLoginActivity.class;
        }
        return MUserConfig.getInstance().isQuickSwitchEnabled() ? LoginMainActivity.class : NewLoginActivity.class;
    }
}

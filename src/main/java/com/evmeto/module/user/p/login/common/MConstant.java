/*
 * Holds login-module constants: two string keys and the "1" value FLAG_ON, all implicitly public
 * static final.
 */
package com.evmeto.module.user.p.login.common;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface MConstant {
    public static PatchRedirect patchRedirect = null;

    String KEY_SHIELD_EFFECT = "set_shield_effect";

    String KEY_QUICK_LOGIN_GUIDE = "key_quick_login_guide";
    String FLAG_ON = "1";

}

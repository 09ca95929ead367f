/*
 * Offers a static method that takes an Activity; its body is empty, so calling it has no effect.
 */
package com.evmeto.module.user.p.login.aboutlogin.utils;

import android.app.Activity;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class StolenCountHelper {
    public static PatchRedirect patchRedirect;

    public static void recordStolenCount(Activity activity) {
    }
}

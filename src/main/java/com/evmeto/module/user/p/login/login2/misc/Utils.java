/*
 * Static helpers: area-code and phone-number checks on digit strings, and a dialog dismiss that
 * accepts null.
 */
package com.evmeto.module.user.p.login.login2.misc;

import android.app.Dialog;
import android.text.TextUtils;

/**
 * Phone-number checks and dialog helpers shared by the login screens.
 */
public class Utils {

    /**
     * True for the mainland China area code, given as digits without "+" (e.g. "86").
     */
    public static boolean isChinaAreaCode(String areaCodeDigits) {
        return TextUtils.equals("86", areaCodeDigits);
    }

    /**
     * A mainland number is 11 digits starting with 1; other regions need 5 to 15 digits.
     */
    public static boolean isPhoneValid(String areaCodeDigits, String phone) {
        // Empty, null or non-digit input fails before any length check; for example, "138-0000" is
        // rejected.
        if (TextUtils.isEmpty(phone) || !TextUtils.isDigitsOnly(phone)) {
            return false;
        }
        if (isChinaAreaCode(areaCodeDigits)) {
            // Example: "13800000000" passes, while "23800000000" fails on its first digit.
            return phone.length() == 11 && phone.charAt(0) == '1';
        }
        // Outside area code 86 only the length counts: "12345" passes and "1234" fails.
        return phone.length() >= 5 && phone.length() <= 15;
    }

    public static void dismissDialog(Dialog dialog) {
        // A dialog is dismissed only while it is showing, so one that is already closed or was
        // never shown is left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Null-tolerant text checks: a content comparison of any two CharSequences and an empty test for a
 * String, each first offered to PatchProxy.proxy.
 */
package com.evmeto.init.common.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class TextUtil {

    public static PatchRedirect patchRedirect;

    /**
     * Returns true when both arguments are the same object (both null included), or have equal
     * length and the same char at every index. A StringBuilder holding "ab" therefore equals "ab",
     * while null and "" differ.
     */
    public static boolean contentEquals(CharSequence str1, CharSequence str2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str1, str2}, null, patchRedirect, true, "5d46f329", new Class[]{CharSequence.class, CharSequence.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        int i = 0;
        if (str1 == str2) {
            return true;
        }
        if (str1 == null || str2 == null || str1.length() != str2.length()) {
            return false;
        }
        // Two Strings skip the loop by using String.equals.
        if ((str1 instanceof String) && (str2 instanceof String)) {
            return str1.equals(str2);
        }
        int length = str1.length();
        while (i < length) {
            if (str1.charAt(i) != str2.charAt(i)) {
                return false;
            }
            i++;
        }
        return true;
    }

    public static boolean isEmpty(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "938a0c46", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Whitespace is not empty: " " returns false.
        return str == null || str.length() == 0;
    }
}

/*
 * Detects, strips and measures emoji and Han characters in strings. containsEmoji and removeEmoji
 * rest on isEmojiCodePoint, which also flags surrogate halves, so characters outside the basic
 * plane are caught even when tested one char at a time. getTextLength counts width with Han and
 * emoji as 2 and other characters as 1.
 */
package com.evmeto.lib.utils.emoji;

import android.os.Build;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class EmojiUtil {
    public static PatchRedirect patchRedirect = null;

    public static boolean containsEmoji(String str) {
        boolean found = true;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "95496c20", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            int length = str.length();
            int i = 0;
            while (true) {
                if (i >= length) {
                    found = false;
                    break;
                } else if (isEmojiCodePoint(str.codePointAt(i))) {
                    break;
                } else {
                    i++;
                }
            }
            return found;
        }
    }

    // True for code points outside the ordinary text ranges and for the known emoji/symbol ranges.
    public static boolean isEmojiCodePoint(int i) {
        // 65 fails every clause and is false; 31 passes the first clause and is true, as does any
        // value from 55296 to 57343; values of 65536 and above pass only through the explicit
        // ranges.
        return i != 0 && i != 9 && i != 10 && i != 13 && (i < 32 || i > 55295) && (i < 57344 || i > 65533) && i < 65536
                || i == 169 || i == 174 || i == 8482 || i == 12336 || i == 12349 || i >= 9654 && i <= 10175 || i == 9000
                || i == 8986 || i == 8987 || i >= 9193 && i <= 9210 || i >= 126976 && i <= 131071
                || i >= 9986 && i <= 10160 || i >= 128513 && i <= 128591;
    }

    public static boolean isChinese(char c) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Character(c)}, null, patchRedirect, true, "f35bdd41", new Class[]{Character.TYPE}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        } else if (Build.VERSION.SDK_INT >= 24) {
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                return true;
            }
            return false;
        }
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
        if (unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        } else {
            return false;
        }
    }

    public static String removeEmoji(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "3d55f6f7", new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        } else if (!containsEmoji(str)) {
            return str;
        } else {
            StringBuilder sb = null;
            int length = str.length();
            for (int i = 0; i < length; i++) {
                char charAt = str.charAt(i);
                // Each char is tested alone, so both halves of a surrogate pair are dropped while
                // joiners (8205) and ordinary text stay.
                if (!isEmojiCodePoint(charAt)) {
                    if (sb == null) {
                        sb = new StringBuilder(str.length());
                    }
                    sb.append(charAt);
                }
            }
            // The builder exists only once a char is kept; if every char was removed, the empty
            // string is returned.
            if (sb == null) {
                return "";
            }
            return sb.toString();
        }
    }

    public static int getTextLength(String str) {
        int i = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "5b02a650", new Class[]{String.class}, Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        try {
            // Without emoji the GBK byte count is the width: 1 per ASCII char, 2 per Han char.
            if (!containsEmoji(str)) {
                return str.getBytes("GBK").length;
            }
            int codePointCount = str.codePointCount(0, str.length());
            int joinerCount = 0;
            int otherCount = 0;
            while (i < str.length()) {
                char charAt = str.charAt(i);
                if (charAt == 8205) {
                    joinerCount++;
                } else if (!isChinese(charAt) && !isEmojiCodePoint(charAt)) {
                    otherCount++;
                }
                i++;
            }
            // Zero-width joiners are discounted and other characters count as half width.
            return (int) ((codePointCount - joinerCount * 2 - otherCount * 1.0f / 2.0f) * 2.0f);
        } catch (Exception ignored) {
            // An unsupported GBK encoding or other failure falls back to the plain char count.
            return str.length();
        }
    }
}

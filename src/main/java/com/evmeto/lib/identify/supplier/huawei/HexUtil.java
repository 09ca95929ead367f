/*
 * Converts a hex string into bytes, two characters per byte, in either letter case.
 */
package com.evmeto.lib.identify.supplier.huawei;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.LibIdentifyLogUtil;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class HexUtil {
    public static PatchRedirect patchRedirect;

    public static byte[] hexToBytes(String str) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "ebe1b653", new Class[]{String.class}, byte[].class);
        if (patchResult.isSupport) {
            return (byte[]) patchResult.result;
        } else if (TextUtils.isEmpty(str)) {
            return new byte[0];
        } else {
            String upperCase = str.toUpperCase(Locale.ENGLISH);
            // An odd trailing character is ignored: abc gives the single byte 0xAB.
            int length = upperCase.length() / 2;
            byte[] result = new byte[length];
            try {
                byte[] bytes = upperCase.getBytes(StandardCharsets.UTF_8);
                for (int i = 0; i < length; i++) {
                    // Each character is parsed alone by Byte.decode. The shifted high digit has
                    // zero low bits, so XOR with the low digit (0 to 15) acts as OR: A1 gives 0xA0
                    // ^ 0x1 = 0xA1, stored as -95.
                    int pos = i * 2;
                    // 高位字符左移4位后与低位字符组合成一个字节
                    result[i] = (byte) (((byte) (Byte.decode("0x" + new String(new byte[]{bytes[pos]}, StandardCharsets.UTF_8)).byteValue() << 4)) ^ Byte.decode("0x" + new String(new byte[]{bytes[pos + 1]}, StandardCharsets.UTF_8)).byteValue());
                }
                return result;
            } catch (NumberFormatException e) {
                LibIdentifyLogUtil.log("DYOaidHelper", "HexUtil hex string 2 byte: " + e.getClass().getSimpleName());
                return result;
            } catch (Exception e) {
                LibIdentifyLogUtil.log("DYOaidHelper", "HexUtil hex string 2 byte: " + e.getMessage());
                return result;
            }
        }
    }
}

/*
 * Helpers for identity number screens: masking parts of a string with '*', checking an id number's
 * shape, and converting between second-based timestamps and dates in the "yyyy年MM月dd" pattern.
 * formatBirthDate and parseBirthTimestamp use the same pattern with the default locale, so text
 * made by one can be read back by the other. Each method first runs a PatchProxy guard whose
 * result replaces the normal body when isSupport is set.
 */
package com.evmeto.module.user.p.login.identitycardbind.utils;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IdnetityNumberUtils {
    public static PatchRedirect patchRedirect;

    /**
     * parseBirthTimestamp maps exactly this text to -1, which keeps it apart from real dates and
     * from the 0 returned for empty or unparsable input.
     */
    public static final String longTerm = "长期";

    /**
     * start 为 start 索引位置，end 为 end 索引位置，*为替换符
     *
     * @param strName  源字符串
     * @param start    开始索引
     * @param end      结束索引
     * @return 脱敏后的字符串
     */
    public static String maskRange(String strName, int start, int end) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{strName,new Integer(start),new Integer(end)}, null, patchRedirect, true, "564287c0",
                new Class[]{String.class,int.class,int.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }

        // Both indices must lie in 0..length-1, so the last character can never be masked; any
        // index out of range returns the input unchanged. strName must not be null.
        if (start < strName.length() && start >= 0 && end < strName.length() && end >= 0) {

            if (start >= end) {
                return strName;
            }

            StringBuilder s = new StringBuilder();

            // Example: "123456" with start 1 and end 4 gives "1" + "***" + "56" = "1***56";
            // positions from start up to but not including end are replaced.
            for (int i = start; i < end; i++) {
                s.append("*");
            }

            strName = strName.substring(0, start)
                    + s
                    + strName.substring(end);
        }
        return strName;
    }

    /**
     * 校验身份证号码合法性(校验长度 15 和 18)
     *
     * @param idNumber 待检验的身份证号
     * @return true 合法，false 不合法
     */
    public static boolean isValidIdNumber(String idNumber) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{idNumber}, null, patchRedirect, true, "be4e3705",
                new Class[]{String.class}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }

        // Accepts exactly 15 digits, or 17 digits followed by a digit or X/x; only length and
        // characters are checked. A null idNumber throws.
        return idNumber.matches("^\\d{15}$|^\\d{17}[0-9Xx]$");
    }

    /**
     * 将秒级时间戳转换为格式化后的日期字符串
     *
     * @param birthTimestamp 秒级时间戳
     */
    public static String formatBirthDate(String birthTimestamp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{birthTimestamp}, null, patchRedirect, true, "7b934a65",
                new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd", Locale.getDefault());
            // The seconds are multiplied by 1000 for Date; for example, "86400" is one day after
            // the epoch, shown in the device's time zone. Non-numeric input is caught and yields
            // "".
            return sdf.format(new Date(Long.parseLong(birthTimestamp) * 1000L));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static long parseBirthTimestamp(String birthDate) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{birthDate}, null, patchRedirect, true, "02576cc5",
                new Class[]{String.class}, Long.TYPE);
        if (result.isSupport) {
            return (Long) result.result;
        }

        if (longTerm.equals(birthDate)) {
            return -1;
        }

        if (TextUtils.isEmpty(birthDate)) {
            return 0;
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd", Locale.getDefault());
            Date parsed = sdf.parse(birthDate);
            long date = parsed != null ? parsed.getTime() : 0L;
            // getTime() is in milliseconds, so dividing by 1000 gives the seconds that
            // formatBirthDate takes; a date exactly at the epoch also comes out as 0.
            return date != 0 ? date / 1000L : 0L;
        } catch (Throwable e) {
            return 0;
        }
    }

    public static String maskAllButFirst(String idNumbers) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{idNumbers}, null, patchRedirect, true, "396198be", new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }

        if (idNumbers.length() <= 1) {
            return idNumbers;
        }

        StringBuilder maskPart = new StringBuilder();
        // Example: "abcd" keeps 'a' and appends three stars, giving "a***", so the output has the
        // same length as the input.
        for (int i = 1; i < idNumbers.length(); i++) {
            maskPart.append("*");
        }
        return idNumbers.charAt(0) + maskPart.toString();
    }
}

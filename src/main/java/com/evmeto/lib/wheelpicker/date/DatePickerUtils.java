/*
 * Static helpers for the pickers: parse a numeric string rounded up to an int, convert between px,
 * dp and sp using the display density, and split a millisecond timestamp into year, month and day.
 * The methods share no state. Each first offers the call to PatchProxy and returns early when its
 * result reports isSupport.
 */
package com.evmeto.lib.wheelpicker.date;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.Calendar;
import java.util.Locale;

public class DatePickerUtils {
    public static PatchRedirect patchRedirect;

    // Parses a number and rounds it up, falling back to the given default
    public static int parseCeilInt(String str, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, new Integer(i)}, null, patchRedirect, true, "c4d45eb9", new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        // The default is kept for null or empty text and when parsing throws. For example, "3.2"
        // becomes 4, "-3.7" becomes -3 and "abc" returns the default.
        int i2 = i;
        if (!TextUtils.isEmpty(str)) {
            try {
                i2 = Double.valueOf(Math.ceil(Double.valueOf(Double.parseDouble(str)).doubleValue())).intValue();
            } catch (Exception e) {
            }
        }
        return i2;
    }

    public static int pxToDp(Context context, float f) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(f)}, null, patchRedirect, true, "cdbcf38b", new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        // Adding 0.5 before truncating rounds positive results to the nearest int: 75px at density
        // 2.0 gives 37.5 + 0.5, so 38.
        return (int) ((f / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int dpToPx(Context context, float f) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(f)}, null, patchRedirect, true, "4b433aea", new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        return (int) ((context.getResources().getDisplayMetrics().density * f) + 0.5f);
    }

    public static int spToPx(Context context, float f) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(f)}, null, patchRedirect, true, "e459a1a6", new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        // Uses scaledDensity so the result follows the user's font scale: 19sp at scaledDensity
        // 3.0 gives 57.5, truncated to 57.
        return (int) ((context.getResources().getDisplayMetrics().scaledDensity * f) + 0.5f);
    }

    // Returns {year, month (1-12), day of month}
    public static int[] toDateArray(long j) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(j)}, null, patchRedirect, true, "0fc47fac", new Class[]{Long.TYPE}, int[].class);
        if (result.isSupport) {
            return (int[]) result.result;
        }
        // Fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH, so the +1 makes the month
        // 1 to 12; the default time zone applies.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(j);
        return new int[]{calendar.get(1), calendar.get(2) + 1, calendar.get(5)};
    }
}

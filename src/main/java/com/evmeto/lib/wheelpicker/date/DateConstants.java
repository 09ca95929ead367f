/*
 * Label text shared by the pickers: the month list's first entry and the suffixes appended to
 * year, month and day numbers.
 */
package com.evmeto.lib.wheelpicker.date;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class DateConstants {
    public static PatchRedirect patchRedirect;
    public static final String ALL_LABEL = "全部";

    public static final String YEAR_SUFFIX = "年";
    public static final String MONTH_SUFFIX = "月";
    public static final String DAY_SUFFIX = "日";
}

/*
 * Serializable pair of int start and end times, kept as raw values with no checks or conversion.
 */
package com.evmeto.module.bridge.picker.date;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class DateResult implements Serializable {
    public static PatchRedirect patch$Redirect;

    public int startTime;
    public int endTime;
}

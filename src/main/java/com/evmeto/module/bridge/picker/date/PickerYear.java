/*
 * Serializable year entry for a picker; its text form is the year number followed by a year
 * suffix.
 */
package com.evmeto.module.bridge.picker.date;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

/**
 * Description 年份选择 实体
 */
public class PickerYear implements Serializable {
    public static PatchRedirect patch$Redirect;

    public int year;

    public PickerYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // When the PatchProxy result reports isSupport, that result is returned in place of the
        // built text.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "f9480502", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return year + "年";
    }

    public PickerYear() {
    }
}

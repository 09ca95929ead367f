/*
 * Holds wheel-row styling parsed from JSON: an alignment word, a text size and three colour
 * strings. The defaulting getters turn these into values the picker takes, parsing colours with
 * Color.parseColor and mapping the alignment word to an int code.
 */
package com.evmeto.module.bridge.picker.common;

import android.graphics.Color;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class ItemConfig implements Serializable {

    public static PatchRedirect patch$Redirect;
    public String align;
    public String selectedItemBgColor;
    public String selectedTextColor;
    public int textSize;
    public String unSelectedTextColor;

    public String getAlign() {
        return this.align;
    }

    public String getSelectedItemBgColor() {
        return this.selectedItemBgColor;
    }

    public String getSelectedTextColor() {
        return this.selectedTextColor;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public String getUnSelectedTextColor() {
        return this.unSelectedTextColor;
    }

    /**
     * Empty or null align returns the caller's default. Otherwise "left" gives 1, "right" gives 2,
     * and any other word gives 0 regardless of the default passed in.
     */
    public int getAlign(int defaultAlign) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(defaultAlign)}, this, patch$Redirect, false, "12412e33", new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        } else if (TextUtils.isEmpty(this.align)) {
            return defaultAlign;
        } else {
            String alignValue = this.align;
            int alignIndex = -1;
            // The hashCode switch only narrows the candidates, and the equals check inside each
            // case decides. An unequal string with a matching hash leaves alignIndex at -1 and
            // ends in the branch returning 0, and because matching is case-sensitive, "LEFT" also
            // gives 0.
            switch (alignValue.hashCode()) {
                case 3317767:
                    if (alignValue.equals("left")) {
                        alignIndex = 0;
                        break;
                    }
                    break;
                case 108511772:
                    if (alignValue.equals("right")) {
                        alignIndex = 1;
                        break;
                    }
                    break;
            }
            switch (alignIndex) {
                case 0:
                    return 1;
                case 1:
                    return 2;
                default:
                    return 0;
            }
        }
    }

    /**
     * An empty or null stored colour falls back to the default string; an unreadable colour string
     * makes Color.parseColor throw IllegalArgumentException to the caller.
     */
    public int getSelectedItemBgColor(String defaultBgColor) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{defaultBgColor}, this, patch$Redirect, false, "5bcd124b", new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        return Color.parseColor(!TextUtils.isEmpty(this.selectedItemBgColor) ? this.selectedItemBgColor : defaultBgColor);
    }

    public int getSelectedTextColor(String defaultTextColor) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{defaultTextColor}, this, patch$Redirect, false, "626b02b9", new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        return Color.parseColor(!TextUtils.isEmpty(this.selectedTextColor) ? this.selectedTextColor : defaultTextColor);
    }

    /**
     * Unlike BtnStateConfig.getTextSize, this treats negative sizes as unset as well as zero.
     */
    public int getTextSize(int defaultSize) {
        return this.textSize > 0 ? this.textSize : defaultSize;
    }

    public int getUnSelectedTextColor(String defaultTextColor) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{defaultTextColor}, this, patch$Redirect, false, "a9c59f9f", new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        return Color.parseColor(!TextUtils.isEmpty(this.unSelectedTextColor) ? this.unSelectedTextColor : defaultTextColor);
    }
}

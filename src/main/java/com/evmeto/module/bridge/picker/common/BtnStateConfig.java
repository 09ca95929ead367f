/*
 * Holds a text element's colour string, content and text size as parsed from JSON, with getters
 * that fall back to a caller-supplied default when a field is empty or zero.
 */
package com.evmeto.module.bridge.picker.common;

import android.graphics.Color;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class BtnStateConfig implements Serializable {

    public static PatchRedirect patch$Redirect;

    public String color;
    public String content;
    public int textSize;

    public String getColor() {
        return this.color;
    }

    public String getContent() {
        return this.content;
    }

    /**
     * A textSize of 0, the int default when the field is absent, means unset; negative values are
     * returned unchanged.
     */
    public int getTextSize(int defaultSize) {
        return this.textSize != 0 ? this.textSize : defaultSize;
    }

    /**
     * Reads the same content field as getContent, so both return identical results; empty or null
     * content yields defaultTitle.
     */
    public String getTitle(String defaultTitle) {
        String str;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{defaultTitle}, this, patch$Redirect, false, "6e72fb5e", new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (!TextUtils.isEmpty(this.content)) {
            str = this.content;
        } else {
            str = defaultTitle;
        }
        return str;
    }

    /**
     * Parses the stored colour if it is non-empty, otherwise the default. Color.parseColor throws
     * IllegalArgumentException for a string it cannot read, and inside showSinglePickerView that
     * ends in its catch.
     */
    public int getColor(String defaultColor) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{defaultColor}, this, patch$Redirect, false, "f0f74506", new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        return Color.parseColor(!TextUtils.isEmpty(this.color) ? this.color : defaultColor);
    }

    public String getContent(String defaultContent) {
        String str;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{defaultContent}, this, patch$Redirect, false, "a1172f47", new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (!TextUtils.isEmpty(this.content)) {
            str = this.content;
        } else {
            str = defaultContent;
        }
        return str;
    }
}

/*
 * Holds left and right padding values from JSON; the defaulting getters treat zero or negative
 * values as unset.
 */
package com.evmeto.module.bridge.picker.common;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class CommonConfig implements Serializable {

    public static PatchRedirect patch$Redirect;
    public int paddingLeft;
    public int paddingRight;

    public int getPaddingLeft() {
        return this.paddingLeft;
    }

    public int getPaddingRight() {
        return this.paddingRight;
    }

    /**
     * For example, a paddingLeft of 0 with a default of 12 returns 12, so a padding of 0 cannot be
     * requested through this getter.
     */
    public int getPaddingLeft(int defaultLeftPadding) {
        return this.paddingLeft > 0 ? this.paddingLeft : defaultLeftPadding;
    }

    public int getPaddingRight(int defaultRightPadding) {
        return this.paddingRight > 0 ? this.paddingRight : defaultRightPadding;
    }
}

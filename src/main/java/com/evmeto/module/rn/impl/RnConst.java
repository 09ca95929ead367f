/*
 * Holds the string constants for the React Native package names used by the RN module.
 */
package com.evmeto.module.rn.impl;

/**
 * RN模块常量
 */

public class RnConst {
    /**
     * rn包名
     */
    public static final String RN_PACKAGE = "dyrn";
    /**
     * tbox包名
     */
    public static final String TBOX_BASE_PACKAGE = "dyzb.rn.android.tboxbase";

    public static final String RN_ANDROID_PACKAGE = "dyzb.rn.android";
}

/*
 * Maps the device's Build.BRAND to a Brand value by case-insensitive comparison, then maps that to
 * an int code: HUAWEI gives 0, SAMSUNG gives 1 and anything else gives -1.
 */
package com.geetest.onelogin.util;

import android.annotation.SuppressLint;
import android.os.Build;

/**
 * 手机品牌工具类
 */
@SuppressLint("NewApi")
public class BrandUtils {

    public enum Brand {
        UNKNOWN,
        HUAWEI,
        SAMSUNG,
    }

    public static int getBrandCode() {
        return toBrandCode(getBrand());
    }

    public static Brand getBrand() {

        // Matching ignores case, so "HUAWEI" and "huawei" both give HUAWEI, while a value such as
        // "honor" falls through to UNKNOWN and so to code -1.
        String brand = Build.BRAND;

        // samsung
        if (brand.equalsIgnoreCase("samsung")) {
            return Brand.SAMSUNG;
        }

        // huawei
        if (brand.equalsIgnoreCase("Huawei")) {
            return Brand.HUAWEI;
        }

        return Brand.UNKNOWN;
    }

    public static int toBrandCode(Brand brand) {
        switch (brand) {
            case HUAWEI:
                return 0;
            case SAMSUNG:
                return 1;
            default:
                return -1;
        }
    }

}

package com.lzf.easyfloat.enums;

/**
 * STAND-IN for EasyFloat's show pattern (the library is served by no registry here).
 */
public enum ShowPattern {
    CURRENT_ACTIVITY, FOREGROUND, BACKGROUND, ALL_TIME
}

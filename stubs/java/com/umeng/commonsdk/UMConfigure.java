/*
 * getInitStatus always returns false, whereas in Umeng it turns true once UMConfigure.init has
 * run.
 */
package com.umeng.commonsdk;

/**
 * Stand-in for the Umeng common SDK: it is never initialised here.
 */
public class UMConfigure {
    public static boolean getInitStatus() {
        return false;
    }
}

/*
 * Reports whether a class with the given fully qualified name can be loaded. Any failure,
 * including linkage or initialiser errors, is logged and returns false.
 */
package com.geetest.onelogin.util;

public class ClassChecker {

    public static boolean isClassAvailable(String clzName) {
        Class clz;
        try {
            clz = Class.forName(clzName);
            if (clz.getName().equals(clzName)) {
                return true;
            }
        } catch (ClassNotFoundException cnfe) {
            Logger2.logError("isClassAvailable clzName=" + clzName + ", ClassNotFoundException:cnfe=" + cnfe.toString());
        } catch (Throwable e) {
            Logger2.logError("isClassAvailable clzName=" + clzName + ", Throwable:e=" + e.toString());
        }
        return false;
    }
}

package com.facebook.react.util;

/**
 * Not in stock react-native 0.68: the app's RN build lets the host take RN's log lines. Written
 * from its one implementation (com.evmeto.sdk.rn.utils.ReactLogCallback); useDyLog asks for the
 * host's file log as well as logcat.
 */
public interface IReactLog {
    void d(boolean useDyLog, String tag, String msg);

    void e(boolean useDyLog, String tag, String msg);

    void i(boolean useDyLog, String tag, String msg);

    void e(boolean useDyLog, String tag, String msg, Throwable throwable);
}

/*
 * Three callbacks with no arguments, and an implementer must provide all of them.
 */
package com.evmeto.sdk.dot2;

/**
 * Told by the app's lifecycle (AbsLifecycle) when the app launches and when it comes to the
 * foreground or goes to the background.
 */
public interface AppStatusObserver {
    void onLaunch();

    void onForeground();

    void onBackground();
}

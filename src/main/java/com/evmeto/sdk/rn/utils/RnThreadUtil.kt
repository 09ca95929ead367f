/*
 * Static helpers that post work to React Native's JS queue thread or to the UI thread;
 * runOnJSThread drops the runnable when there is no host or React context.
 */
package com.evmeto.sdk.rn.utils

import com.evmeto.sdk.rn.DYReactApplication
import com.evmeto.sdk.rn.middles.DYReactHost
import com.facebook.react.bridge.UiThreadUtil
import kotlin.jvm.JvmStatic

class RnThreadUtil {
    companion object {
        @JvmStatic
        fun runOnJSThread(runnable: Runnable) {
            val host: DYReactHost? = DYReactApplication.getInstance()?.reactNativeHost
            host?.reactContext?.runOnJSQueueThread(runnable)
        }

        @JvmStatic
        fun runOnUiThread(runnable: Runnable) {
            UiThreadUtil.runOnUiThread(runnable)
        }
    }
}

/*
 * Completion handler for the delayed capture stream; it only writes a debug log entry.
 */
package com.evmeto.lib.screenshot

import android.util.Log
import rx.functions.Action0

/**
 * DES: 延迟截图完成的事件处理
 */
object DelayShotCompleteAction : Action0 {
    override fun call() {
        Log.d("delayShot()", "onComplete")
    }
}

/*
 * Keeps one id for each foreground stay of the process, driven by process lifecycle events.
 * ON_STOP records when the app went to the background. The next ON_START replaces the id only if
 * the time away exceeded keepAliveMillis, then clears that mark. Construction makes the first id,
 * and both handlers run under the observer's lock.
 */
package com.evmeto.lib.boostid

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.lib.huskar.core.PatchProxyResult

class ForebackObserver(bstIdKeepInBackground: Long) : LifecycleObserver {
    companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null
    }

    private var boostId: String = generateId()
    /**
     * Converts seconds to milliseconds, so the default 43,200 s becomes 43,200,000 ms.
     */
    private var keepAliveMillis: Long = bstIdKeepInBackground * 1000
    /**
     * 0 means no stop has been recorded, which includes the very first ON_START.
     */
    private var stoppedAt: Long = 0

    private fun generateId(): String {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls(0),
            this,
            patchRedirect,
            false,
            "78fb3755",
            arrayOfNulls<Class<*>>(0),
            String::class.java
        )
        if (patchProxyResult.isSupport) {
            return patchProxyResult.result as String
        }
        // The id is six random digits from 100000 to 999999 followed by the current epoch
        // milliseconds. Math.random is below 1, so the prefix is at most 100000+899999. For
        // example, a draw of 0.5 gives the prefix 550000.
        return (100000 + (Math.random() * 900000).toInt()).toString() + System.currentTimeMillis()
    }

    fun getBoostId() = boostId

    @Synchronized
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                patchRedirect,
                false,
                "bc89390e",
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            ).isSupport
        ) return
        if (TextUtils.isEmpty(boostId)) {
            boostId = generateId()
        }
        // A new id is issued once the app has stayed in the background longer than the keep-alive time
        if (stoppedAt > 0 && (System.currentTimeMillis() - stoppedAt) > keepAliveMillis) {
            boostId = generateId()
        }
        // Cleared so that a later ON_START with no ON_STOP in between never counts stale time.
        stoppedAt = 0
    }

    @Synchronized
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                patchRedirect,
                false,
                "277f725c",
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            ).isSupport
        ) return
        stoppedAt = System.currentTimeMillis()
    }
}

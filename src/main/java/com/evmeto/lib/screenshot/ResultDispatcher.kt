/*
 * Holds one pending ShotResultReceiver and delivers a capture result to it at most once.
 */
package com.evmeto.lib.screenshot

import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy

object ResultDispatcher {
    @JvmField
    var patchRedirect: PatchRedirect? = null
    var receiver: ShotResultReceiver? = null

    fun dispatchResult(result: ShotResult) {
        if (PatchProxy.proxy(
                arrayOf(
                    result
                ), this, ResultDispatcher.patchRedirect, false, "75be649c", arrayOf<Class<*>>(
                    ShotResult::class.java
                ), Void.TYPE
            ).isSupport
        ) {
            return
        }
        receiver?.onResult(result)
        // Cleared after delivery, so a second dispatch for the same capture, or one with no
        // receiver set, does nothing.
        receiver = null
    }
}

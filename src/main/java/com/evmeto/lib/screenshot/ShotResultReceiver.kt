/*
 * Callback for a finished capture; ResultDispatcher calls onResult on the stored receiver.
 */
package com.evmeto.lib.screenshot

import com.evmeto.lib.huskar.base.PatchRedirect

interface ShotResultReceiver {
    fun onResult(result: ShotResult)
    companion object {
        @JvmField
        val patchRedirect: PatchRedirect? = null
    }
}

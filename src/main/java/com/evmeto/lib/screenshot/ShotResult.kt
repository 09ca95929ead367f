/*
 * Capture outcome: flag is true on success, with optional text, and it is Serializable for Intent
 * extras.
 */
package com.evmeto.lib.screenshot

import com.evmeto.lib.huskar.base.PatchRedirect
import java.io.Serializable

data class ShotResult(val flag: Boolean, val result: String?) : Serializable {
    companion object {
        @JvmField
        var `patch$Redirect`: PatchRedirect? = null
    }
}

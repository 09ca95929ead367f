/*
 * Names the call states whose values 0, 1 and 2 match the platform's idle, ringing and off-hook
 * codes.
 */
package com.evmeto.lib.utils

import androidx.annotation.Keep

@Keep
enum class CallState(val value: Int) {
    IDLE(0),RINGING(1),OFFHOOK(2)
}

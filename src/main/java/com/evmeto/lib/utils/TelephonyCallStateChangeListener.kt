/*
 * The callback that DYTelephonyUtil calls with each new CallState, for every listener registered
 * with it.
 */
package com.evmeto.lib.utils

import androidx.annotation.Keep

@Keep
interface TelephonyCallStateChangeListener {

    fun onCallStatedChanged(state: CallState): Unit
}

/*
 * A listener that ignores every state change unless a subclass overrides onCallStatedChanged.
 */
package com.evmeto.lib.utils

import androidx.annotation.Keep

@Keep
open class TelephonyCallStateChangeListenerAdapter : TelephonyCallStateChangeListener {

    override fun onCallStatedChanged(state: CallState) {

    }
}

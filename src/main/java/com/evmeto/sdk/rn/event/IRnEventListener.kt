package com.evmeto.sdk.rn.event

import android.os.Bundle

/**
 * Receives events that DYRnEventManager.dispatchEvent delivers on the UI thread.
 */
interface IRnEventListener {
    fun onEvent(eventName: String, bundle: Bundle?)
}

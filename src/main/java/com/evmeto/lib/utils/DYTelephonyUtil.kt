/*
 * Tracks the phone call state and passes each change to registered listeners. One
 * PhoneStateListener is registered with the TelephonyManager when the first listener is added. It
 * is unregistered once the list is empty, so system callbacks arrive only while something is
 * listening. Adding and removing listeners both lock on this object. The callState getter asks the
 * TelephonyManager afresh on every read.
 */
package com.evmeto.lib.utils

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import androidx.annotation.Keep

import kotlin.jvm.JvmStatic

object DYTelephonyUtil {

    private val listeners = mutableListOf<TelephonyCallStateChangeListener>()

    @JvmStatic
    @JvmOverloads
    @Keep
    fun addListener(listener: TelephonyCallStateChangeListener?, callbackImmediately: Boolean = false) {
        synchronized(this) {
            if (listener != null) {
                // Registration happens only when the list goes from empty to non-empty, so later
                // adds never register the platform listener again.
                if (listeners.size == 0) {
                    registerPhoneStateListener()
                }
                if (!listeners.contains(listener)) {
                    listeners.add(listener)
                    // The immediate callback gets the state read now from the TelephonyManager,
                    // not the state from the last event.
                    if (callbackImmediately) {
                        listener.onCallStatedChanged(callState)
                    }
                }
            }
        }
    }

    private val phoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            super.onCallStateChanged(state, phoneNumber)
            val callState = state.toCallState()
            // Listeners are called in the order they were added, and an exception from one is
            // printed so the rest still run.
            listeners.filterNotNull()
                .forEach {
                    try {
                        it.onCallStatedChanged(callState)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
        }
    }

    private fun registerPhoneStateListener() {
        appContext.getSystemService(Context.TELEPHONY_SERVICE)
            ?.let { it as? TelephonyManager }
            ?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    private fun unregisterPhoneStateListener() {
        appContext.getSystemService(Context.TELEPHONY_SERVICE)
            ?.let { it as? TelephonyManager }
            ?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
    }

    @JvmStatic
    @Keep
    fun removeListener(listener: TelephonyCallStateChangeListener) {
        synchronized(this) {
            listeners.remove(listener)
            // Removing the last listener stops the platform callbacks. A later add registers them
            // again.
            if (listeners.size == 0) {
                unregisterPhoneStateListener()
            }
        }
    }

    @JvmStatic
    @get:Keep
    val callState: CallState
        get() = appContext.getSystemService(Context.TELEPHONY_SERVICE)
            .let { it as? TelephonyManager }
            ?.callState.run { this ?: 0 }.toCallState()

    @JvmStatic
    @get:Keep
    val isCalling: Boolean
        get() = callState != CallState.IDLE

    private val appContext: Context
        get() = DYLibUtilsConfig.getContext()

}

/*
 * Routes native events to listeners registered by event name, and forwards events to React Native
 * JavaScript through the device event emitter. Registration and removal lock on this object, and
 * dispatch copies the listener list under the same lock.
 */
package com.evmeto.sdk.rn.event

import android.os.Bundle
import com.evmeto.sdk.rn.DYReactApplication
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

object DYRnEventManager {
    /**
     * Keyed by event name; each list holds a listener at most once, because addListener skips
     * duplicates.
     */
    private val listeners = HashMap<String, MutableList<IRnEventListener>>()

    fun addListener(eventName: String, listener: IRnEventListener) {
        synchronized(this@DYRnEventManager) {
            var lis = listeners[eventName]
            if (lis == null) {
                lis = ArrayList()
                listeners[eventName] = lis
            }
            if (!lis.contains(listener)) {
                lis.add(listener)
            }
        }
    }

    fun removeListener(eventName: String, listener: IRnEventListener) {
        synchronized(this@DYRnEventManager) { listeners[eventName]?.remove(listener) }
    }

    fun dispatchEvent(eventName: String, bundle: Bundle?) {
        var lis: List<IRnEventListener>? = null
        synchronized(this@DYRnEventManager) {
            val l = listeners[eventName]
            // Dispatching from a copy lets listeners register or unregister inside onEvent without
            // changing the list being iterated.
            lis = if (l != null) ArrayList(l) else null
        }

        lis?.forEach { listener ->
            //必须切换到主线程
            UiThreadUtil.runOnUiThread { listener.onEvent(eventName, bundle) }
        }
    }

    fun emitEvent(eventName: String, writableMap: WritableMap) {
        // With no host or React context, the event is dropped silently.
        val reactContext = DYReactApplication.getInstance().reactNativeHost?.reactContext
        reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(eventName, writableMap)
    }
}

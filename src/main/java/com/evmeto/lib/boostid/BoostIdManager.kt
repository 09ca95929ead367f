/*
 * Hands out an id that stays fixed through a foreground session and short stays in the background.
 * The first getBoostId call creates a ForebackObserver, which makes the id at once, and attaches
 * it to the process lifecycle. Later calls read the id from that observer.
 */
package com.evmeto.lib.boostid

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.lib.huskar.core.PatchProxyResult

object BoostIdManager {
    @JvmField
    var patchRedirect: PatchRedirect? = null
    private var observer: ForebackObserver? = null
    @Synchronized
    fun registerObserver(bstIdKeepInBackground: Long = 60 * 60 * 12) {
        if (PatchProxy.proxy(
                arrayOf(bstIdKeepInBackground),
                this,
                patchRedirect,
                false,
                "92045355",
                arrayOf(java.lang.Long.TYPE),
                Void.TYPE
            ).isSupport
        ) return
        observer = ForebackObserver(bstIdKeepInBackground)
        val added = observer ?: throw NullPointerException()
        // Lifecycle observers must be added on the main thread, so a call from another thread
        // posts the add. The field is already set, so getBoostId works before the posted add runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(added)
        } else {
            Handler(Looper.getMainLooper()).post { ProcessLifecycleOwner.get().lifecycle.addObserver(added) }
        }
    }

    fun getBoostId(): String? {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls(0),
            this,
            patchRedirect,
            false,
            "293e2f58",
            arrayOfNulls<Class<*>>(0),
            String::class.java
        )
        if (patchProxyResult.isSupport) {
            return patchProxyResult.result as String?
        }
        // This takes the same object lock as the @Synchronized registerObserver, so concurrent
        // first calls create only one observer.
        synchronized(this) {
            if (observer == null) {
                registerObserver()
            }
        }
        return observer?.getBoostId()
    }
}

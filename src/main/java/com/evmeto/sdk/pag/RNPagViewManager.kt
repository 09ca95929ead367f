/*
 * Maps React props and commands for the "RNPAGPlayer" component onto RNPagImageView. React creates
 * views through createViewInstance. The path prop starts the download, id sets the tag for play
 * events, autoplay and the play command call play(), the pause prop and pause command call
 * pause(), and repeatCount goes to the libpag view. getTag supplies the log tag that
 * RNPagImageView also uses.
 */
package com.evmeto.sdk.pag

import com.evmeto.lib.dylog.DYLogSdk
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

class RNPagViewManager : SimpleViewManager<RNPagImageView>() {

    companion object {
        /**
         * TAG is mutable, and getTag returns its current value unless PatchProxy supplies another
         * string.
         */
        var TAG = "RNPAGPlayer"
        var patchRedirect: PatchRedirect? = null

        fun getTag(): String {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, "cccfbdc5", arrayOf<Class<*>>(), String::class.java)
            if (patchProxyResult.isSupport) {
                return patchProxyResult.result as String
            }
            return TAG
        }
    }

    /**
     * This is the name under which React Native registers this manager. It equals TAG's initial
     * value.
     */
    override fun getName(): String {
        return "RNPAGPlayer"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): RNPagImageView {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(reactContext),
            this,
            patchRedirect,
            false,
            "543a6b68",
            arrayOf<Class<*>>(ThemedReactContext::class.java),
            RNPagImageView::class.java
        )
        // A proxied result replaces the new view. Otherwise each call builds a fresh
        // RNPagImageView on the themed context.
        return if (patchProxyResult.isSupport) {
            patchProxyResult.result as RNPagImageView
        } else RNPagImageView(reactContext)
    }

    @ReactProp(name = "autoplay")
    fun setAutoPlay(view: RNPagImageView, data: Boolean) {
        // The boolean travels to PatchProxy as byte 1 or 0, while the declared parameter type
        // stays primitive boolean.
        if (PatchProxy.proxy(
                arrayOf<Any>(view, (if (data) 1 else 0).toByte()),
                this,
                patchRedirect,
                false,
                "83cb2471",
                arrayOf<Class<*>>(RNPagImageView::class.java, Boolean::class.javaPrimitiveType!!),
                Void.TYPE
            ).isSupport) {
            return
        }
        DYLogSdk.error(TAG, "setAutoPlay")
        // A false value does nothing, so turning autoplay off does not pause a running view. A
        // finished download also calls play() whether or not autoplay was set.
        if (data) {
            view.play()
        }
    }

    @ReactProp(name = "id")
    fun setId(view: RNPagImageView, id: String) {
        if (PatchProxy.proxy(
                arrayOf<Any>(view, id),
                this,
                patchRedirect,
                false,
                "f2952418",
                arrayOf<Class<*>>(RNPagImageView::class.java, String::class.java),
                Void.TYPE
            ).isSupport) {
            return
        }
        DYLogSdk.error(TAG, "setId")
        view.setViewId(id)
    }

    @ReactProp(name = "path")
    fun setPath(view: RNPagImageView, path: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(view, path),
                this,
                patchRedirect,
                false,
                "f43131b8",
                arrayOf<Class<*>>(RNPagImageView::class.java, String::class.java),
                Void.TYPE
            ).isSupport) {
            return
        }
        DYLogSdk.error(TAG, "setPath = $path")
        // Null paths are dropped here. Empty strings reach loadFileFromRemote, which ignores them.
        if (path != null) {
            view.loadFileFromRemote(path)
        }
    }

    @ReactProp(name = "pause")
    fun setPause(view: RNPagImageView, data: ReadableMap) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(view, data),
                this,
                patchRedirect,
                false,
                "bcf66537",
                arrayOf<Class<*>>(RNPagImageView::class.java, ReadableMap::class.java),
                Void.TYPE
            ).isSupport) {
            return
        }
        DYLogSdk.error(TAG, "setPause")
        // The map's contents are never read, so any value set for this prop pauses the view.
        view.pause()
    }

    @ReactProp(name = "repeatCount")
    fun setRepeatCount(view: RNPagImageView, data: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(view, java.lang.Integer.valueOf(data)),
                this,
                patchRedirect,
                false,
                "41749f25",
                arrayOf<Class<*>>(RNPagImageView::class.java, Int::class.javaPrimitiveType!!),
                Void.TYPE
            ).isSupport) {
            return
        }
        DYLogSdk.error(TAG, "setRepeatCount")
        // The value is passed straight to libpag's setRepeatCount without any range check.
        view.setRepeatCount(data)
    }

    override fun receiveCommand(root: RNPagImageView, commandId: String?, args: ReadableArray?) {
        if (PatchProxy.proxy(arrayOf<Any?>(root, commandId, args), this, patchRedirect, false, "1c72ac8a", arrayOf<Class<*>>(RNPagImageView::class.java, String::class.java, ReadableArray::class.java), Void.TYPE).isSupport) {
            return
        }
        DYLogSdk.error(TAG, "receiveCommand commandId = $commandId")
        // Only the string ids "play" and "pause" act. Any other id and a null id are ignored, and
        // args are never read.
        when (commandId) {
            "play" -> root.play()
            "pause" -> root.pause()
        }
    }

}

/*
 * Wraps a libpag PAGImageView so a React Native screen can show a PAG animation fetched from a URL
 * and learn its play state. loadFileFromRemote passes the URL to RNPagFileDownload, and the
 * download callback sets the local path and calls play(). A single listener, added on the first
 * non-empty URL, turns libpag start, end and cancel callbacks into the playing flag and into
 * "PagPlayEvent" events tagged with viewId. play(), pause(), onDetachedFromWindow and the listener
 * all share the playing flag, and play() only reaches libpag when the flag is false and the
 * downloader reports a file for the stored URL. Every method first asks PatchProxy and returns at
 * once when the result's isSupport is true.
 */
package com.evmeto.sdk.pag

import android.content.Context
import android.util.AttributeSet

import com.evmeto.lib.dylog.DYLogSdk
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.sdk.pag.download.RNPagFileDownload
import com.facebook.react.bridge.Arguments

import org.libpag.PAGImageView

class RNPagImageView : PAGImageView {

    /**
     * These static helpers let the anonymous listener below read or change the private playing
     * flag and reach the private sendPlayEvent, with the view passed in explicitly.
     */
    companion object {
        var patchRedirect: PatchRedirect? = null

        private fun isPlaying(pagImageView: RNPagImageView): Boolean {
            return pagImageView.playing
        }

        private fun setPlaying(pagImageView: RNPagImageView, isPlaying: Boolean) {
            pagImageView.playing = isPlaying
        }

        /**
         * Runs its own PatchProxy check, then forwards the status string unchanged to
         * sendPlayEvent.
         */
        private fun emitPlayStatus(pagImageView: RNPagImageView, status: String) {
            if (PatchProxy.proxy(arrayOf(pagImageView, status), null, patchRedirect, true, "9e40e0ba", arrayOf(RNPagImageView::class.java, String::class.java), Void.TYPE).isSupport) {
                return
            }
            pagImageView.sendPlayEvent(status)
        }

    }
    /**
     * Holds the remote URL from the last non-empty loadFileFromRemote call. play() checks the
     * downloader against it, and a null value is passed on as an empty string.
     */
    private var pagUrl: String? = null

    /**
     * Guards addListener so that repeated loads with new URLs do not register the listener more
     * than once. It is only set after a non-empty URL.
     */
    private var listenerAdded = false

    /**
     * Becomes true when play() calls libpag or onAnimationStart fires, and stays true until pause,
     * cancel, end or detach clears it. While it is true, play() does nothing.
     */
    private var playing = false

    /*
     * 下载网络PAG文件
     * */
    private val fileDownload = RNPagFileDownload()
    /*
     * 广播时使用
     * */
    private var viewId = ""

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Builds a map with "event" set to the status and "id" set to viewId, so the receiver can tell
     * which view sent it. For example, it sends {event: "onEnd", id: viewId} after the animation
     * ends.
     */
    private fun sendPlayEvent(status: String) {
        if (PatchProxy.proxy(arrayOf(status), this, patchRedirect, false, "5fd1dc25", arrayOf(String::class.java), Void.TYPE).isSupport) {
            return
        }
        DYLogSdk.error(RNPagViewManager.getTag(), "updatePlayStatus event = $status")
        val params = Arguments.createMap()
        params.putString("event", status)
        params.putString("id", viewId)
        RNPagEventEmitter.sendEvent("PagPlayEvent", params)
    }

    fun loadFileFromRemote(pagUrl: String?) {
        if (PatchProxy.proxy(arrayOf(pagUrl), this, patchRedirect, false, "22a6e628", arrayOf(String::class.java), Void.TYPE).isSupport) {
            return
        }
        DYLogSdk.error(RNPagViewManager.getTag(), "loadFileFromRemote url = $pagUrl")
        // Null or empty URLs are ignored entirely: there is no download, no scale mode change and
        // no listener.
        if (!pagUrl.isNullOrEmpty()) {
            this.pagUrl = pagUrl
            // The callback receives a nullable local path, and null leaves the view unchanged.
            // When a path arrives, play() still applies its own guard, so a view whose playing
            // flag is already true is not restarted.
            fileDownload.loadPagFile(pagUrl) {
                if (PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, "0c4a15f0", arrayOf(String::class.java), Void.TYPE).isSupport) {
                    return@loadPagFile
                }
                DYLogSdk.error(RNPagViewManager.getTag(), "loadFileFromRemote localPath = $it")
                if (it != null) {
                    setPath(it)
                    play()
                }
            }
            setScaleMode(1)
            // Cancel and end clear the flag and emit onCancel or onEnd. Start sets the flag and
            // emits onStart. Repeat and update only log.
            if (!listenerAdded) addListener(object : PAGImageView.PAGImageViewListener {
                override fun onAnimationCancel(pagImageView: PAGImageView?) {
                    if (PatchProxy.proxy(arrayOf(pagImageView), this, patchRedirect, false, "61db7f44", arrayOf(PAGImageView::class.java), Void.TYPE).isSupport) {
                        return
                    }
                    DYLogSdk.error(RNPagViewManager.getTag(), "onAnimationCancel")
                    setPlaying(this@RNPagImageView, false)
                    emitPlayStatus(this@RNPagImageView, "onCancel")
                }

                override fun onAnimationEnd(pagImageView: PAGImageView?) {
                    if (PatchProxy.proxy(arrayOf(pagImageView), this, patchRedirect, false, "e3092117", arrayOf(PAGImageView::class.java), Void.TYPE).isSupport) {
                        return
                    }
                    DYLogSdk.error(RNPagViewManager.getTag(), "onAnimationEnd")
                    setPlaying(this@RNPagImageView, false)
                    emitPlayStatus(this@RNPagImageView, "onEnd")
                }

                override fun onAnimationRepeat(pagImageView: PAGImageView?) {
                    if (PatchProxy.proxy(arrayOf(pagImageView), this, patchRedirect, false, "ead4cdaa", arrayOf(PAGImageView::class.java), Void.TYPE).isSupport) {
                        return
                    }
                    DYLogSdk.error(RNPagViewManager.getTag(), "onAnimationRepeat")
                }

                override fun onAnimationStart(pagImageView: PAGImageView?) {
                    if (PatchProxy.proxy(arrayOf(pagImageView), this, patchRedirect, false, "1672a2e2", arrayOf(PAGImageView::class.java), Void.TYPE).isSupport) {
                        return
                    }
                    DYLogSdk.error(RNPagViewManager.getTag(), "onAnimationStart")
                    setPlaying(this@RNPagImageView, true)
                    emitPlayStatus(this@RNPagImageView, "onStart")
                }

                override fun onAnimationUpdate(pagImageView: PAGImageView?) {
                    if (PatchProxy.proxy(arrayOf(pagImageView), this, patchRedirect, false, "5a9f12c2", arrayOf(PAGImageView::class.java), Void.TYPE).isSupport) {
                        return
                    }
                    DYLogSdk.error(RNPagViewManager.getTag(), "onAnimationUpdate")
                }
            })
            listenerAdded = true
        }
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, "ff8a117c", arrayOf<Class<*>>(), Void.TYPE).isSupport) {
            return
        }
        // Clearing the flag before the superclass detaches lets a later play() pass its guard once
        // the view is attached again.
        playing = false
        DYLogSdk.error(RNPagViewManager.getTag(), "onDetachedFromWindow")
        super.onDetachedFromWindow()
    }

    override fun pause() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, "8fa8af65", arrayOf<Class<*>>(), Void.TYPE).isSupport) {
            return
        }
        // The flag is reset here so that play() can start playback again after a pause.
        playing = false
        DYLogSdk.error(RNPagViewManager.getTag(), "pause")
        super.pause()
    }

    override fun play() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, "e7498d93", arrayOf<Class<*>>(), Void.TYPE).isSupport) {
            return
        }
        // Because playing is set before super.play(), a second call is ignored while the flag
        // stays true. This applies whether the call comes from the download callback, the autoplay
        // prop or a play command.
        if (!playing && fileDownload.isPagFileExist(pagUrl.orEmpty())) {
            DYLogSdk.error(RNPagViewManager.getTag(), "play, pagUrl = $pagUrl")
            playing = true
            super.play()
        }
    }

    /**
     * The stored id is sent as the "id" field of every play event from this view.
     */
    fun setViewId(id: String) {
        if (PatchProxy.proxy(arrayOf(id), this, patchRedirect, false, "1b58e20d", arrayOf(String::class.java), Void.TYPE).isSupport) {
            return
        }
        this.viewId = id
    }

}

/*
 * Rx observer that passes a parsed SVGA entity, or the parse error, to an optional ParseCompletion
 * callback. A null entity is reported as an error, and completion is ignored.
 */
package com.evmeto.lib.svga.parser

import android.util.Log
import com.evmeto.lib.svga.util.SVGAConfig
import com.opensource.svgaplayer.SVGAVideoEntity
import rx.Observer

/**
 * DES: SVGA转换完成的通知
 */
class ParseCompleteObserver constructor(private val callback: DYSVGAParser.ParseCompletion?) : Observer<SVGAVideoEntity> {
    override fun onError(e: Throwable?) {
        callback?.onError(e)
    }

    override fun onCompleted() {
    }

    override fun onNext(t: SVGAVideoEntity?) {
        t.apply {
            // A null entity means nothing usable is left, so it goes to onError instead of
            // onComplete.
            if (this != null) {
                callback?.onComplete(this)
            } else {
                callback?.onError(java.lang.Exception("the SVGAVideoEntity was released"))
            }
        }
    }

    /**
     * In debug builds this logs when the garbage collector finalizes the observer, which helps
     * spot observers that are kept alive too long.
     */
    fun finalize() {
        if (SVGAConfig.isDebug) {
            Log.i(SVGAConfig.TAG, "${ParseCompleteObserver::class.java.simpleName} finalized，instanse：${hashCode()}")
        }
    }
}

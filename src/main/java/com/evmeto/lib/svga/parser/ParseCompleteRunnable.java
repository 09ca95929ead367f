/*
 * Holds a parse result together with its callback, so the outcome can be delivered later as a
 * Runnable. run calls onComplete when an entity is present and calls onError with a generic
 * exception when it is null. A null callback makes run do nothing. finalize only adds a debug log
 * before the default finalization.
 */
package com.evmeto.lib.svga.parser;

import android.util.Log;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.svga.util.SVGAConfig;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class ParseCompleteRunnable implements Runnable {

    public static PatchRedirect patch$Redirect;

    public DYSVGAParser.ParseCompletion callback;

    public SVGAVideoEntity videoEntity;

    public ParseCompleteRunnable(DYSVGAParser.ParseCompletion callback, SVGAVideoEntity videoEntity) {
        super();
        this.callback = callback;
        this.videoEntity = videoEntity;
    }

    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "1af05ba2", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (SVGAConfig.isDebug) {
            Log.i(SVGAConfig.TAG, ParseCompleteRunnable.class.getSimpleName() + " finalized，instanse：" + hashCode());
        }
        super.finalize();
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "e05bb94f", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Without a callback the result is simply discarded; no error is raised.
        if (null == callback) {
            return;
        }
        // A null entity is the only failure signal this class receives, so the specific cause of
        // the decode failure is not passed on to the callback.
        if (null != videoEntity) {
            callback.onComplete(videoEntity);
        } else {
            callback.onError(new Exception("decode the inputStream error"));
        }
    }
}

/*
 * Delivers a finished SVGA parse to a DYSVGAView that is held only weakly, so a pending parse does
 * not keep the view alive. onComplete checks that the view still exists. It then posts work to the
 * view that sets anti-aliasing and the video item, and starts playback only when autoPlay was
 * requested. onError sets state 2 on the view if the view still exists. When the view is gone,
 * both paths only log.
 */
package com.evmeto.lib.svga.parser;

import android.util.Log;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.svga.util.SVGAConfig;
import com.evmeto.lib.svga.view.DYSVGAView;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class DefaultParseCompletion implements DYSVGAParser.ParseCompletion {

    public static PatchRedirect patch$Redirect;

    public WeakReference<DYSVGAView> svgaViewRef;
    public boolean antiAlias;
    public boolean autoPlay;

    public DefaultParseCompletion(DYSVGAView view, boolean antiAlias, boolean autoPlay) {
        svgaViewRef = new WeakReference<>(view);
        this.antiAlias = antiAlias;
        this.autoPlay = autoPlay;
    }

    @Override
    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
        if (PatchProxy.proxy(new Object[]{videoItem}, this, patch$Redirect, false, "9e326911", new Class[]{SVGAVideoEntity.class}, Void.TYPE).isSupport) {
            return;
        }
        // The reference is resolved once here, and the posted Runnable captures this strong
        // reference, so the view stays reachable until the Runnable runs.
        final DYSVGAView svgaView = svgaViewRef.get();
        StepLog.log("VSocial-fly", "DefaultParseCompletion---" + hashCode() + "--onComplete");
        // A collected view means there is nothing to show, so the result is dropped after logging.
        if (null == svgaView) {
            StepLog.log("VSocial-fly", "DefaultParseCompletion-----onComplete-----DYSVGAView" + hashCode() + "实例已销毁");
            if (SVGAConfig.isDebug) {
                Log.i(SVGAConfig.TAG, "DYSVGAView实例已销毁");
            }
            return;
        }
        // View.post queues the update on the view's message queue, so the view is changed from its
        // own thread no matter which thread delivered the result.
        svgaView.post(new Runnable() {

            public static PatchRedirect patch$Redirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "7dbe18c2", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                videoItem.setAntiAlias(antiAlias);
                svgaView.setVideoItem(videoItem);
                // Inside the Runnable, hashCode() is the Runnable's own, so it will not match the
                // value logged in onComplete.
                StepLog.log("VSocial-fly", "DefaultParseCompletion-----onComplete-----svgaView" + hashCode() + " start run");
                // With autoPlay false, the item is loaded but left idle and the state is not
                // touched. setState(1) follows startAnimation only on this path.
                if (autoPlay) {
                    StepLog.log("VSocial-fly", "DefaultParseCompletion-----onComplete-----svgaView" + hashCode() + " auto play");
                    svgaView.startAnimation();
                    svgaView.setState(1);
                }
            }
        });
    }

    @Override
    public void onError(Throwable t) {
        if (PatchProxy.proxy(new Object[]{t}, this, patch$Redirect, false, "e418a888", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
            return;
        }
        StepLog.log("VSocial-fly", "DefaultParseCompletion-----onError---Throwable = " + t.toString());
        DYSVGAView svgaView = svgaViewRef.get();
        if (null != svgaView) {
            svgaView.setState(2);
        }
    }
}

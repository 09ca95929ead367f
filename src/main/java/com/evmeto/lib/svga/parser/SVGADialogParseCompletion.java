/*
 * Receives a parse result and shows it in an SVGAFullScreenDialog attached to the Activity this
 * object was built with. The Context is held weakly. onComplete proceeds only when the Context is
 * an Activity that is neither finishing nor destroyed. It then builds and shows the dialog on the
 * UI thread with the stored theme, loop count and listener. Parse failures are forwarded to the
 * SVGAListener, while a missing Activity produces only a debug warning and never reaches the
 * listener.
 */
package com.evmeto.lib.svga.parser;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.svga.util.SVGAConfig;
import com.evmeto.lib.svga.view.OnDialogCreateCallback;
import com.evmeto.lib.svga.view.SVGAFullScreenDialog;
import com.evmeto.lib.svga.view.SVGAListener;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

/**
 * 解析完成后通过全屏SVGAFullScreenDialog展示svga动画
 */
public class SVGADialogParseCompletion implements DYSVGAParser.ParseCompletion {

    public static PatchRedirect patch$Redirect;

    /**
     * Weak, so a pending parse does not keep the Activity alive. Once the check in onComplete
     * passes, the Activity is captured strongly until the posted Runnable runs.
     */
    public WeakReference<Context> contextRef;
    public int themeId;
    public int loopCount;
    public SVGAListener svgaListener;
    public OnDialogCreateCallback onDialogCreateCallback;

    public SVGADialogParseCompletion(Context context, int themeId, int loopCount, SVGAListener svgaListener, OnDialogCreateCallback onDialogCreateCallback) {
        contextRef = new WeakReference<>(context);
        this.themeId = themeId;
        this.loopCount = loopCount;
        this.svgaListener = svgaListener;
        this.onDialogCreateCallback = onDialogCreateCallback;
    }

    /**
     * Logs only when SVGAConfig.isDebug is set, then defers to the default finalization.
     */
    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "b7e5bc53", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (SVGAConfig.isDebug) {
            Log.i(SVGAConfig.TAG, SVGADialogParseCompletion.class.getSimpleName() + " finalized，instanse：" + hashCode());
        }
        super.finalize();
    }

    @Override
    public void onComplete(@NotNull final SVGAVideoEntity videoItem) {
        if (!PatchProxy.proxy(new Object[]{videoItem}, this, patch$Redirect, false, "003a783f", new Class[]{SVGAVideoEntity.class}, Void.TYPE).isSupport) {
            final Context context = contextRef.get();
            // A non-Activity Context fails this check, so the dialog can only appear for an
            // Activity even though the constructor accepts any Context.
            if (null != context && context instanceof Activity &&
                    !((Activity) context).isFinishing() &&
                    !((Activity) context).isDestroyed()) {

                ((Activity) context).runOnUiThread(new Runnable() {

                    public static PatchRedirect patch$Redirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "934330d5", new Class[0], Void.TYPE).isSupport) {
                            SVGAFullScreenDialog dialog;
                            // A themeId of 0 or below selects the constructor without a theme. Any
                            // positive id is passed to the dialog as its theme.
                            if (themeId > 0) {
                                dialog = new SVGAFullScreenDialog(context, themeId, onDialogCreateCallback);
                            } else {
                                dialog = new SVGAFullScreenDialog(context, onDialogCreateCallback);
                            }
                            dialog.setOwnerActivity(((Activity) context));
                            // Touch handling is switched on and back-key handling off before show,
                            // so both settings are in place when the dialog appears.
                            dialog.shouldHandleTouch(true);
                            dialog.shouldHandleKeyBack(false);
                            dialog.show(videoItem, loopCount, svgaListener);
                        }
                    }
                });
                // Returning here keeps the warning below for the case where no usable Activity was
                // found.
                return;
            }

            // The listener is not called on this path, so it gets no onError when the Activity has
            // gone away.
            if (SVGAConfig.isDebug) {
                Log.w(SVGAConfig.TAG, "the activity which svga full screen dialog will attach not exist");
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (!PatchProxy.proxy(new Object[]{throwable}, this, patch$Redirect, false, "af2231f9", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
            if (SVGAConfig.isDebug) {
                Log.i(SVGAConfig.TAG, "parse svga file failed,svga full screen dialog will not show.\n" + throwable.toString());
            }
            // The listener is optional. Without one, a parse failure is only logged, and only when
            // SVGAConfig.isDebug is set.
            if (null != svgaListener) {
                svgaListener.onError(throwable);
            }
        }
    }
}

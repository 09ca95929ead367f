/*
 * Shows a parsed SVGA animation as a full-window overlay. onComplete adds a new DYSVGAView on top
 * of the Activity's decor view, and this same object then serves as that view's SVGACallback so it
 * can take the overlay down again. Control runs from the parse result, to a UI-thread Runnable
 * that builds and starts the view, to the playback callbacks, ending in onFinished. onFinished
 * notifies the listener and calls removeSVGAView. Both the Activity and the created view are held
 * weakly; the view reference is set inside the Runnable and is the only view that removal matches.
 */
package com.evmeto.lib.svga.parser;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.svga.util.SVGAConfig;
import com.evmeto.lib.svga.view.DYSVGAView;
import com.evmeto.lib.svga.view.SVGAListener;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class SVGAFullScreenParseCompletion implements DYSVGAParser.ParseCompletion, SVGACallback {

    public static PatchRedirect patch$Redirect;

    /**
     * Re-read on each use, and each use checks that the Activity is neither finishing nor
     * destroyed before touching its window.
     */
    public WeakReference<Activity> activityRef;
    public int loopCount;
    public SVGAListener svgaListener;
    /**
     * When set, the item is drawn through an SVGADrawable combined with this entity instead of
     * being assigned to the view directly.
     */
    public SVGADynamicEntity dynamicEntity;
    /**
     * Null until the UI Runnable creates a view. Each onComplete replaces it, so removal can only
     * find the most recently created view.
     */
    private WeakReference<DYSVGAView> svgaViewRef;

    public SVGAFullScreenParseCompletion(Activity context, int loopCount, SVGAListener svgaListener, SVGADynamicEntity dynamicEntity) {
        activityRef = new WeakReference<>(context);
        this.loopCount = loopCount;
        this.svgaListener = svgaListener;
        this.dynamicEntity = dynamicEntity;
    }

    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "c560145a", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (SVGAConfig.isDebug) {
            Log.i(SVGAConfig.TAG, SVGAFullScreenParseCompletion.class.getSimpleName() + " finalized，instanse：" + hashCode());
        }
        super.finalize();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onFinished() {
        // The listener's onFinish runs before removal, while the view is still attached. If the
        // Activity is already gone, the overlay is not removed here.
        if (!PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "ce1cd015", new Class[0], Void.TYPE).isSupport) {
            if (null != svgaListener) {
                svgaListener.onFinish();
            }
            final Activity activity = activityRef.get();
            if (null != activity &&
                    !activity.isFinishing() &&
                    !activity.isDestroyed()) {
                removeSVGAView(activity);
                return;
            }
            if (SVGAConfig.isDebug) {
                Log.w(SVGAConfig.TAG, "the activity which svga full screen dialog will attach not exist");
            }
        }
    }

    @Override
    public void onRepeat() {
        // Forwards each loop repetition. Once removeSVGAView has cleared the listener, this does
        // nothing.
        if (!PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "9dbc9f9c", new Class[0], Void.TYPE).isSupport) {
            if (null != svgaListener) {
                svgaListener.onRepeat();
            }
        }
    }

    /**
     * Per-frame steps are not forwarded to the listener, and neither are pauses above.
     */
    @Override
    public void onStep(int i, double v) {

    }

    @Override
    public void onComplete(@NotNull final SVGAVideoEntity videoItem) {
        if (!PatchProxy.proxy(new Object[]{videoItem}, this, patch$Redirect, false, "86631cde", new Class[]{SVGAVideoEntity.class}, Void.TYPE).isSupport) {
            // Checked here and again inside the Runnable, because the Activity can finish or be
            // collected between posting and running.
            final Activity activity = activityRef.get();
            if (null != activity &&
                    !activity.isFinishing() &&
                    !activity.isDestroyed()) {
                activity.runOnUiThread(new Runnable() {

                    public static PatchRedirect patch$Redirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "12d8c68d", new Class[0], Void.TYPE).isSupport) {
                            final Activity activity = activityRef.get();
                            if (null != activity &&
                                    !activity.isFinishing() &&
                                    !activity.isDestroyed()) {
                                try {
                                    // A fresh view is built for each parse result; views are not
                                    // reused across calls.
                                    DYSVGAView svgaView = new DYSVGAView(activity);
                                    svgaViewRef = new WeakReference<>(svgaView);
                                    svgaView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    // The view is added to the decor view as its last child with
                                    // MATCH_PARENT, so it covers the whole window above the
                                    // existing content. It is made non-focusable so the views
                                    // beneath keep focus.
                                    ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
                                    svgaView.setFocusable(false);
                                    svgaView.setFocusableInTouchMode(false);
                                    rootView.addView(svgaView, new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT
                                    ));
                                    // Anti-aliasing is always on here, unlike
                                    // DefaultParseCompletion where it comes from the constructor.
                                    videoItem.setAntiAlias(true);
                                    if (dynamicEntity == null) {
                                        svgaView.setVideoItem(videoItem);
                                    } else {
                                        SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                                        svgaView.setImageDrawable(drawable);
                                    }
                                    // The loop count and the callback are set before
                                    // startAnimation, so both are in place when playback begins.
                                    svgaView.setLoops(loopCount);
                                    svgaView.setCallback(SVGAFullScreenParseCompletion.this);
                                    // The listener can adjust the view in onSetSVGAViewAttri, then
                                    // receives onStart, and both happen before playback starts.
                                    if (null != svgaListener) {
                                        svgaListener.onSetSVGAViewAttri(svgaView);
                                        svgaListener.onStart();
                                    }
                                    if (SVGAConfig.isDebug) {
                                        Log.i(SVGAConfig.TAG, "loop count:" + svgaView.getLoops());
                                    }
                                    svgaView.startAnimation();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any failure while building or starting goes through
                                    // removeSVGAView to take the view off again. The listener gets
                                    // no onError for this failure.
                                    removeSVGAView(activity);
                                }
                                return;
                            }

                            if (SVGAConfig.isDebug) {
                                Log.w(SVGAConfig.TAG, "the activity which svga full screen dialog will attach not exist");
                            }
                        }
                    }
                });
                return;
            }

            if (SVGAConfig.isDebug) {
                Log.w(SVGAConfig.TAG, "the activity which svga full screen dialog will attach not exist");
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Only parse failures arrive here. No view was added, so there is nothing to remove.
        if (!PatchProxy.proxy(new Object[]{throwable}, this, patch$Redirect, false, "669475f7", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
            if (SVGAConfig.isDebug) {
                Log.i(SVGAConfig.TAG, "parse svga file failed,svga full screen dialog will not show.\n" + throwable.toString());
            }
            if (null != svgaListener) {
                svgaListener.onError(throwable);
            }
        }
    }

    /**
     * Searches from the top child down and removes only the DYSVGAView this instance added. It also clears
     * svgaListener, so later onRepeat or onFinished calls reach no listener.
     */
    private void removeSVGAView(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patch$Redirect, false, "67f934f5", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
            // A null or empty decor view skips the search entirely.
            if (null != rootView && rootView.getChildCount() > 0) {

                // remove only the svga view added by this instance
                for (int i = rootView.getChildCount() - 1; i >= 0; i--) {
                    View childView = rootView.getChildAt(i);
                    if (childView instanceof DYSVGAView && null != svgaViewRef && childView == svgaViewRef.get()) {
                        DYSVGAView dysvgaView = (DYSVGAView) childView;
                        // The callback is detached before removal, so this object stops receiving
                        // playback events from the removed view.
                        dysvgaView.setCallback(null);
                        svgaListener = null;
                        dysvgaView.clearAnimation();
                        rootView.removeView(dysvgaView);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Failures during removal are swallowed and logged only when SVGAConfig.isDebug is
            // set, so onFinished and the error path in onComplete carry on normally.
            if (SVGAConfig.isDebug) {
                Log.w(SVGAConfig.TAG, e);
            }
        }
    }
}

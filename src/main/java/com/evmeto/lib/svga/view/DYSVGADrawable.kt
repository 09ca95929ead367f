/*
 * Wraps a parsed SVGA video entity in a Drawable that renders one frame at a time through an
 * SVGACanvasDrawer, and steps that frame with a ValueAnimator. startAnimation builds the animator,
 * and its update listener writes currentFrame. That setter invalidates the drawable, and draw then
 * renders the stored frame unless cleared is set. stopAnimation detaches the listeners before
 * cancelling, so only a natural end runs the fill-mode logic and onFinished. The companion
 * factories build an instance from a DYSVGAParser result, either through a callback or
 * synchronously.
 */
package com.evmeto.lib.svga.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.evmeto.lib.svga.parser.DYSVGAParser
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGACanvasDrawer
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGARange
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.reflect.Field
import kotlin.math.max
import kotlin.math.min

class DYSVGADrawable(
    val videoItem: SVGAVideoEntity
) : Drawable() {

    /**
     * Holds the most recently started animator so that stopAnimation can detach and cancel it;
     * each start replaces it.
     */
    private var animator: ValueAnimator? = null

    var mIntrinsicW = -1
    var mIntrinsicH = -1

    /**
     * Zero or below repeats the animation 99999 times; a value n plays it n times in all.
     */
    var loops = 0

    var callback: SVGACallback? = null

    /**
     * Invalidates only when the frame actually changes, so repeated updates with the same value
     * cause no redraw.
     */
    var currentFrame = 0
        internal set(value) {
            if (field == value) {
                return
            }
            field = value
            invalidateSelf()
        }

    // 以什么样的方式填充画面
    var fillMode: SVGAImageView.FillMode = SVGAImageView.FillMode.Forward
    /**
     * Set to true by the animator's start listener, and back to false on cancel, on end or in
     * stopAnimation; startAnimation returns early while it is true.
     */
    var isAnimating = false

    /**
     * Starts as true, so draw renders nothing until startAnimation clears it.
     */
    var cleared = true
        internal set(value) {
            if (field == value) {
                return
            }
            field = value
            invalidateSelf()
        }

    var scaleType: ImageView.ScaleType = ImageView.ScaleType.MATRIX
    private val drawer = SVGACanvasDrawer(videoItem, SVGADynamicEntity())

    /**
     * Seeds the intrinsic size from the entity; setWidth and setHeight can overwrite it later, and
     * draw passes the current values to drawer.a.
     */
    init {
        mIntrinsicW = videoItem.f().b().toInt()
        mIntrinsicH = videoItem.f().a().toInt()
    }

    override fun draw(canvas: Canvas) {
        if (cleared) {
            return
        }
        drawer.a(
            mIntrinsicW, mIntrinsicH, canvas, currentFrame, scaleType
        )
    }

    override fun getIntrinsicHeight(): Int {
        return mIntrinsicH
    }

    override fun getIntrinsicWidth(): Int {
        return mIntrinsicW
    }

    fun setWidth(width: Int) {
        mIntrinsicW = width
    }

    fun setHeight(height: Int) {
        mIntrinsicH = height
    }

    fun startAnimation() {
        startAnimation(null, false)
    }

    fun stopAnimation() {
        stopAnimation(true)
    }

    fun pauseAnimation() {
        stopAnimation(false)
        callback?.onPause()
    }

    /**
     * The range picks the frame window. With range.b() = 10, range.a() = 5 and videoItem.c() =
     * 100, frames run from 10 to 14; with a null range they run from 0 to c() - 1.
     */
    fun startAnimation(range: SVGARange?, reverse: Boolean = false) {
        if (isAnimating) {
            return
        }
        // Any earlier animator is detached and cancelled first, so a second animator never writes
        // currentFrame at the same time.
        stopAnimation(false)
        cleared = false
        scaleType = scaleType

        this.videoItem?.let { videoItem ->
            val start: Int = max(0, range?.b() ?: 0);
            val end: Int = min(videoItem.c() - 1, (range?.b()
                ?: 0) + (range?.a() ?: Int.MAX_VALUE) - 1)
            val animator = ValueAnimator.ofInt(start, end)
            var sDurationScale = 1.0
            try {
                // honour the system animator duration scale
                val clazz: Class<*> = Class.forName("android.animation.ValueAnimator")
                clazz?.let { cls ->
                    val field: Field = cls.getDeclaredField("sDurationScale")
                    field?.let { fld ->
                        fld.setAccessible(true)
                        // If the lookup throws, the scale stays at 1.0.
                        sDurationScale = fld.getFloat(cls).toDouble()
                    }
                }
            } catch (ignore: Exception) {
            }

            animator.interpolator = LinearInterpolator()
            // The duration is divided by the system scale. For frames 0 to 59 and b() = 20, the
            // result is 60 * 50 = 3000 ms at scale 1.0, and 1500 ms at scale 2.0; the integer
            // division gives 0 ms per step once b() exceeds 1000.
            animator.duration = (((end - start + 1) * (1000 / videoItem.b()))
                    / sDurationScale).toLong()
            animator.repeatCount = if (loops <= 0) 99999 else loops - 1
            animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // Progress reported to onStep is (frame + 1) / c(), so the last frame reports
                    // 1.0.
                    currentFrame = animator.animatedValue as Int
                    this@DYSVGADrawable.callback?.onStep(
                        currentFrame,
                        (currentFrame + 1).toDouble() / this@DYSVGADrawable.videoItem.c()
                    )
                }
            })
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                    callback?.onRepeat()
                }

                override fun onAnimationEnd(animation: Animator?) {
                    isAnimating = false
                    // Forward and Backward keep a frame on screen; any other fill mode clears the
                    // drawable, and draw then skips.
                    stopAnimation(this@DYSVGADrawable.fillMode != SVGAImageView.FillMode.Forward
                            && this@DYSVGADrawable.fillMode != SVGAImageView.FillMode.Backward)
                    if (!cleared) {
                        if (this@DYSVGADrawable.fillMode == SVGAImageView.FillMode.Backward) {
                            currentFrame = start
                        } else if (this@DYSVGADrawable.fillMode == SVGAImageView.FillMode.Forward) {
                            currentFrame = end
                        }
                    }
                    callback?.onFinished()
                }

                // A cancel only reaches this listener if cancel comes from outside stopAnimation,
                // because stopAnimation removes the listeners first.
                override fun onAnimationCancel(animation: Animator?) {
                    isAnimating = false
                }

                override fun onAnimationStart(animation: Animator?) {
                    isAnimating = true
                }

            })
            if (reverse) {
                // reverse() plays from end down to start.
                animator.reverse()
            } else {
                animator.start()
            }
            this.animator = animator
        }
    }

    fun stopAnimation(clear: Boolean) {
        // The listeners are removed before cancel(), so a running animator reports no cancel or
        // end to them.
        animator?.removeAllListeners()
        animator?.removeAllUpdateListeners()
        animator?.cancel()
        // This is set directly because the cancel listener has already been removed and will not
        // run.
        isAnimating = false
        // Passing true hides the drawable on the next draw; passing false keeps the current frame
        // visible, as used by pauseAnimation and before each start.
        cleared = clear
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSPARENT
    }

    companion object {
        @JvmStatic
        fun createDrawable(
            parser: DYSVGAParser,
            path: String,
            onGetSVGADrawable: OnGetSVGADrawable
        ) {
            // The memory check is turned off before each parse.
            parser.checkMem = false
            parser.parse(path, object : DYSVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = DYSVGADrawable(videoItem)
                    onGetSVGADrawable?.onGetSVGADrawable(drawable)
                }

                // A parse error is only logged, so onGetSVGADrawable is never called for that
                // path.
                override fun onError(e: Throwable) {
                    Log.e("DYSVGADrawable", Log.getStackTraceString(e))
                }
            })
        }

        @JvmStatic
        @Throws(Exception::class)
        fun createDrawableSync(
            parser: DYSVGAParser,
            path: String,
            isAssets: Boolean
        ): DYSVGADrawable? {
            parser.checkMem = false
            // A null result returns null, and exceptions from parseSync propagate to the caller.
            val videoItem =
                parser.parseSync(path, isAssets) ?: return null
            return DYSVGADrawable(videoItem)
        }
    }
}

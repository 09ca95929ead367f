/*
 * Draws custom content onto a transparent SurfaceView by queueing MSG_DRAW on a DrawHandler. That
 * handler runs on the main looper or on one shared background HandlerThread, and the choice is
 * fixed at construction by the drawOnMainThread attribute. Background setters store a Drawable and
 * request a draw. The surface callbacks set surfaceReady, clear the surface on creation and redraw
 * when its size or format changes. Each frame clears to transparent, paints the background and
 * then the subclass's onDrawContent; subclasses override that method and call requestDraw whenever
 * their content changes.
 */
package tv.douyu.lib.ui.surface;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.orhanobut.logger.MasterLog;

import tv.douyu.lib.ui.R;

/** SurfaceView封装，提供一个实时的画布操作机制. */
public class SurfaceViewUI extends SurfaceView implements SurfaceHolder.Callback {

    public static final String tag = "SurfaceViewUI";

    /**
     * Only this message code is acted on by DrawHandler; it leads to one drawFrame call per
     * message.
     */
    public static final int MSG_DRAW = 100;

    /**
     * 是否在主线程绘制，默认为 true；为 false 时在 {@link SurfaceViewDrawHandlerThread} 中绘制
     */
    public final boolean drawOnMainThread;

    public DrawHandler drawHandler;

    /**
     * Painted by drawBackground on the surface canvas each frame; the overridden setters never
     * pass it to the View itself.
     */
    public Drawable background;

    /**
     * Last id given to setBackgroundResource, so a repeat call with the same id skips reloading;
     * setting a color on an existing ColorDrawable resets it to 0.
     */
    public int backgroundResId;

    @Override
    public void setBackground(Drawable bg) {
        background = bg;
        requestDraw();
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // An existing ColorDrawable is recolored in place, and mutate() keeps the change from
        // reaching other drawables that share its state; any other background is replaced by a new
        // ColorDrawable through setBackground.
        if (background instanceof ColorDrawable) {
            ((ColorDrawable) background.mutate()).setColor(color);
            backgroundResId = 0;
            requestDraw();
        } else {
            this.setBackground(new ColorDrawable(color));
        }
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resId) {
        // Zero always goes through and clears the background to null; a nonzero id reloads only
        // when it differs from the last one, so a second call with the same id does nothing.
        if (resId == 0 || resId != backgroundResId) {
            Drawable d = null;
            if (resId != 0) {
                d = getContext().getDrawable(resId);
            }
            setBackground(d);
            backgroundResId = resId;
        }
    }

    /**
     * True only between surfaceCreated and surfaceDestroyed; drawFrame and clearSurface return
     * without locking a canvas while it is false.
     */
    public boolean surfaceReady;

    public SurfaceViewUI(Context context) {
        this(context, null);
    }

    public SurfaceViewUI(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurfaceViewUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SurfaceViewUi);
        drawOnMainThread = a.getBoolean(R.styleable.SurfaceViewUi_drawOnMainThread, true);
        a.recycle();
        // Must follow the attribute read, because initHandler picks the looper from
        // drawOnMainThread.
        initHandler();
    }

    private void initHandler() {
        if (drawOnMainThread) {
            drawHandler = new DrawHandler(Looper.getMainLooper());
        } else {
            // Every instance drawing off the main thread shares this one thread, so their frames
            // are drawn one after another.
            drawHandler = new DrawHandler(SurfaceViewDrawHandlerThread.getInstance().getLooper());
        }
        setWillNotCacheDrawing(true);
        setDrawingCacheEnabled(false);
        // View's own onDraw is skipped, so content reaches the screen only through the surface
        // canvas.
        setWillNotDraw(true);
        getHolder().addCallback(this);
        // A transparent surface format lets the pixels cleared each frame show whatever lies
        // behind the view.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued draws for this view only; other views' messages on the shared thread stay
        // queued.
        drawHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 请求刷新
     */
    public void requestDraw() {
        // The handler is still null if a background setter runs before initHandler, for example
        // during the superclass constructor; each call queues a separate message, so several
        // requests mean several frames.
        if (drawHandler != null) {
            drawHandler.sendEmptyMessage(MSG_DRAW);
        }
    }

    /**
     * 重写此方法绘制自定义内容。
     * <p>
     * 注意：
     * 此方法在绘制线程中执行（drawOnMainThread 为 false 时为子线程），子线程中不可以操作UI。
     *
     * @param canvas 画布
     */
    public void onDrawContent(Canvas canvas) {

    }

    /*surface 创建后先清空画布*/
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MasterLog.verbose(getClass().getSimpleName(), "Singlee surfaceCreated: " + holder);
        surfaceReady = true;
        // surfaceReady is set first because clearSurface returns early without it.
        clearSurface();
    }

    private void drawBackground(Canvas canvas) {
        if (background != null) {
            // Bounds are taken from the current view size every frame, so a view 300 px wide and
            // 100 px tall gets bounds 0,0,300,100 even after a resize.
            background.setBounds(0, 0, getRight() - getLeft(), getBottom() - getTop());
            background.draw(canvas);
        }
    }

    private void drawFrame() {
        if (!surfaceReady) {
            return;
        }
        //activity前台切换到后台时
        if (!isShown()) {
            return;
        }
        // lockCanvas can return null, and then this frame is skipped without posting anything.
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            // Color 0 with CLEAR mode erases every pixel to full transparency, so nothing from an
            // earlier frame remains under the new one.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR); // 透明背景
            drawBackground(canvas);
            onDrawContent(canvas);
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Runs directly on the calling thread rather than through the draw handler.
     */
    public void clearSurface() {
        if (!surfaceReady) {
            return;
        }
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Requests a redraw when the surface changes.
     *
     * @param holder The SurfaceHolder whose surface changed.
     * @param format The new PixelFormat of the surface.
     * @param width  The new width of the surface.
     * @param height The new height of the surface.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        MasterLog.verbose(getClass().getSimpleName(), "Singlee surfaceChanged, holder:" + holder + ",  width: " + width + ",  height: " + height);
        requestDraw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Later queued draws now return early instead of locking a destroyed surface.
        surfaceReady = false;
    }

    /**
     * Inner class, so each handler holds its view; the private constructor means only initHandler
     * creates one.
     */
    public class DrawHandler extends Handler {

        private DrawHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DRAW:
                    drawFrame();
                    break;
            }
        }
    }

    public static class SurfaceViewDrawHandlerThread extends HandlerThread {

        public SurfaceViewDrawHandlerThread(String name) {
            super(name);
        }

        public static SurfaceViewDrawHandlerThread instance;

        public static SurfaceViewDrawHandlerThread getInstance() {

            // The unlocked check skips locking once the thread exists; the second check inside the
            // lock stops two racing callers from creating two threads.
            if (instance == null) {

                synchronized (SurfaceViewDrawHandlerThread.class) {

                    if (instance == null) {

                        instance = new SurfaceViewDrawHandlerThread("SurfaceViewDrawHandlerThread");

                        // Started before it is returned, so getLooper on the result waits for a
                        // running looper.
                        instance.start();
                    }
                }
            }

            return instance;
        }

    }
}

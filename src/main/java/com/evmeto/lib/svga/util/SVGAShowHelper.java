/*
 * Plays one SVGA animation at a time in a full-screen overlay view attached to a single Activity,
 * held through a static singleton. A request goes from showInFullScreens to startSVGAAffect, which
 * parses the source or reuses a cached entity. The parser reports to onComplete, which posts run
 * on the UI thread, and run configures and starts the view. The view's finish callback onFinished
 * then releases the running flag and hides the overlay. The static lifecycle methods must be
 * called from the owning Activity: they pause, resume or tear down the instance only when the
 * passed Activity is the one it was built with.
 */
package com.evmeto.lib.svga.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.svga.parser.DYSVGAParser;
import com.evmeto.lib.svga.view.DYSVGAView;
import com.evmeto.lib.svga.view.SVGANotTouch;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;
import java.net.URL;

public class SVGAShowHelper implements Runnable, SVGACallback, DYSVGAParser.ParseCompletion {
    /**
     * The single live helper; the static entry points do nothing while it is null, and it is
     * replaced by init and cleared by onActivityFinished.
     */
    public static SVGAShowHelper instance;
    /**
     * Held weakly so the helper does not keep a finished Activity alive; each entry point re-reads
     * it and bails out when it is null, finishing or destroyed.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Tag that marks the overlay view, so getSVGAView can find it again among the container's
     * children.
     */
    public static final String ViewTag = "FullScreenSVGAView";
    /**
     * The one item being parsed or played; the parse and view callbacks all act on this field
     * rather than on a parameter.
     */
    public SVGAItem curItem;
    /**
     * Set by showSvgaView; run only makes the overlay visible while this is true.
     */
    public boolean shouldShowSvgaView = true;
    public boolean isActivityStop = false;//Activity处于后台时为true
    public View.OnTouchListener touchListener;
    public ViewGroup viewGroup;
    /**
     * Guards the check-and-start step in showInFullScreens so two requests cannot both see the
     * helper idle.
     */
    final public Byte lock2 = (byte) 0x36;
    /**
     * True from the moment an item starts until it finishes or fails, and also while the Activity
     * is paused; showInFullScreens refuses new items while it is set.
     */
    public boolean isRunning = false;
    final public Object lock = new Object();//isRunning的锁对象

    public SVGAShowHelper() {
        this(null, null);
    }

    public SVGAShowHelper(Activity activity, ViewGroup group) {
        activityRef = new WeakReference<>(activity);
        isActivityStop = false;
        viewGroup = group;
    }

    /**
     * 使用生命周期控制svga的播放，界面隐藏后，暂停svga播放，界面显示，恢复播放。
     * <p>
     * 使用SVGAShowHelper需要在Activity生命周期中增加4个方法的调用：init，onActivityRestart，onActivityStop，onActivityFinished，分别表示界面显示、从后台恢复、界面后台、退出房间，在这四个方法中向SVGAShowHelper传递界面生命周期信息。
     * 需要传递给SVGAShowHelper的有Activity
     *
     * @param activity SVGA的播放依附的Activity
     */
    synchronized public static void init(Activity activity, ViewGroup viewGroup) {
        // Tears down the previous helper, hiding its overlay, before it is replaced, so only one
        // helper drives an overlay at a time.
        if (null != instance)
            onActivityFinished(instance.activityRef.get());

        instance = new SVGAShowHelper(activity, viewGroup);
    }

    /**
     * 界面被finish时，停止SVGA播放并释放当前实例
     */
    public static void onActivityFinished(Activity activity) {
        // The identity check ignores calls from any Activity other than the one this helper was
        // built for.
        if (null != instance && activity == instance.activityRef.get()) {
            instance.finishShow();
            instance.clear();
            instance = null;
        }
    }

    /**
     * activity从后台重新显示时恢复播放
     */
    public static void onActivityRestart(Activity activity) {
        StepLog.log(SVGAConfig.TAG, activity.getClass().getSimpleName() + "界面显示，恢复播放");
        if (null != instance && activity == instance.activityRef.get()) {
            // isActivityStop is cleared before resuming so later requests and finish callbacks are
            // handled again; the item that was playing when paused is not restarted.
            instance.isActivityStop = false;
            instance.resumeSVGA();
        }
    }

    /**
     * 界面被切换到后台时，停止当前动画播放
     */
    public static void onActivityStop(Activity activity) {
        StepLog.log(SVGAConfig.TAG, activity.getClass().getSimpleName() + "界面隐藏，暂停播放");
        if (null != instance && activity == instance.activityRef.get()) {
            instance.pauseSVGA();
        }
    }

    /**
     * 切换房间时，停止当前界面的播放
     */
    public static void onChangeRoom(Activity activity) {
        StepLog.log(SVGAConfig.TAG, "房间切换，清除播放队列");
        if (null != instance && activity == instance.activityRef.get()) {
            // Unlike onActivityFinished, the instance is kept, but its container reference is
            // dropped, so the next overlay is added to the Activity's decor view.
            instance.finishShow();
            instance.clear();
        }
    }

    public static void closeEffect() {
        if (null != instance)
            instance.finishShow();
    }

    public static void showSVGAAnim(SVGAItem item) {
        if (null != instance)
            instance.showInFullScreen(item);
    }

    private void clear() {
        viewGroup = null;
    }

    public static SVGAShowHelper getInstance() {
        // In debug builds a missing instance is a hard error; otherwise a helper with no Activity
        // is created lazily under a class lock.
        if (null == instance) {
            if (SVGAConfig.isDebug) {
                throw new RuntimeException("The SVGAShowHelper instance error");
            }
            synchronized (SVGAShowHelper.class) {
                if (null == instance) {
                    instance = new SVGAShowHelper();
                }
            }
        }
        return instance;
    }

    private View.OnTouchListener getTouchListener() {
        // Created once and reused for every item that blocks touches and has no touch listener of
        // its own.
        if (null == touchListener)
            touchListener = new SVGANotTouch();

        return touchListener;
    }


    private DYSVGAView getSVGAView(Activity activity) {
        // A null Activity means the helper is detached, so there is no overlay to look up.
        if (null == activity) return null;

        try {
            ViewGroup group = viewGroup;
            if (null != group && group.getChildCount() > 0) {
                // Scans from the last child down, so the topmost tagged overlay wins if more than
                // one exists.
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    View child = group.getChildAt(i);
                    if (child instanceof DYSVGAView && ViewTag.equals(child.getTag())) {
                        return (DYSVGAView) child;
                    }
                }
            }
        } catch (Exception e) {
            StepLog.log(SVGAConfig.TAG, e.toString());
        }

        return null;
    }

    private DYSVGAView addSVGAView(Activity activity) {
        try {
            DYSVGAView view = new DYSVGAView(activity);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
            view.setTag(ViewTag);
            // With no container supplied, the overlay is placed over the whole window via the
            // decor view, and that view is kept for later lookups.
            if (null == viewGroup)
                viewGroup = (ViewGroup) (activity.getWindow().getDecorView());
            // MATCH_PARENT makes the overlay cover the entire container.
            viewGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPause() {
        //不适用，do nothing
    }

    @Override
    public void onFinished() {
        StepLog.log(SVGAConfig.TAG, "播放svga动画结束");

        // While the Activity is stopped, finish reports are ignored: the running flag stays set
        // and the callback is not cleared until resume.
        if (isActivityStop)
            return;

        setIsRunning(false);
        if (null != curItem) {
            StepLog.log(SVGAConfig.TAG, "播放完成的url：" + curItem.svgaUrl);
            if (null != curItem.callback)
                curItem.callback.onFinish();

            // The callback and the parsed entity are dropped after finishing so a finished item
            // holds no listeners or frames.
            curItem.callback = null;
            curItem.videoEntity = null;
        }

        Activity activity = activityRef.get();
        // The overlay is hidden only if the Activity is still usable; otherwise the whole helper
        // is torn down instead.
        if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
            hideSVGAView();
        } else {
            StepLog.log(SVGAConfig.TAG, "the activity which svga view will attach not exist");
            onActivityFinished(activityRef.get());
        }
    }

    @Override
    public void onRepeat() {
        if (null != curItem && null != curItem.callback)
            curItem.callback.onRepeat();
    }

    @Override
    public void onStep(int frame, double percentage) {
        //不适用，do nothing
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void run() {
        Activity activity = activityRef.get();
        // run is posted to the UI thread, so the Activity may have finished between posting and
        // running; that case tears the helper down.
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            StepLog.log(SVGAConfig.TAG, "the activity which svga view will attach not exist");
            onActivityFinished(activityRef.get());
            return;
        }

        // A local copy is taken so the checks and the catch block all act on the same item even if
        // curItem is replaced meanwhile.
        SVGAItem item = curItem;
        try {
            String msg = "error videoEntity";
            if (null == item) {
                setIsRunning(false);
                return;
            }

            DYSVGAView view = getSVGAView(activity);
            if (null == view) {
                view = addSVGAView(activity);
            }

            // The error message names whichever part is missing, checking the entity first: no
            // entity gives "error videoEntity", otherwise the view could not be added.
            if (null == view || null == item.videoEntity) {
                if (null != item.callback) {
                    item.callback.onError(new Exception(null == item.videoEntity ? msg : "can not add svgaview"));
                }
                setIsRunning(false);
                return;
            }

            item.videoEntity.a(true);
            // When the item carries its own dynamic entity, the drawable is built from both;
            // otherwise the view is given the entity alone.
            if (null != item.sde) {
                view.setImageDrawable(new SVGADrawable(item.videoEntity, item.sde));
            } else {
                view.setVideoItem(item.videoEntity);
            }
            view.setLoops(item.playTimes);

            // Registers the current singleton as the view callback, so onRepeat and onFinished
            // land on the instance that owns curItem.
            view.setCallback(instance);

            if (null != item.callback) {
                // The item's callback may restyle the view before playback starts and before the
                // background and touch settings below are applied.
                item.callback.onSetSVGAViewAttri(view);
                item.callback.onStart();
            }

            view.setBackgroundColor(item.bgColor);

            // A touchable item leaves the overlay with no touch listener and not focusable;
            // otherwise the overlay takes focus and a listener, preferring the item's callback
            // when it implements OnTouchListener.
            if (item.couldTouch) {
                view.setOnTouchListener(null);
                view.setFocusable(false);
                view.setFocusableInTouchMode(false);
            } else {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                View.OnTouchListener listener = item.callback instanceof View.OnTouchListener ? (View.OnTouchListener) item.callback : getTouchListener();
                view.setOnTouchListener(listener);
            }

            StepLog.log(SVGAConfig.TAG, "loop count:" + view.getLoops());
            // The overlay is shown only if it is hidden and showSvgaView has not turned display
            // off; the animation still starts either way.
            if (view.getVisibility() != View.VISIBLE && shouldShowSvgaView)
                view.setVisibility(View.VISIBLE);

            view.startAnimation();
        } catch (Exception e) {
            StepLog.log(SVGAConfig.TAG, "播放svga动画错误：\n" + e.toString());

            if (null != item && null != item.callback)
                item.callback.onError(new Exception(null != item.videoEntity ? "can not add svgaview" : "error videoEntity"));

            setIsRunning(false);
        }
    }

    public void hideSVGAView() {
        DYSVGAView view = getSVGAView(activityRef.get());
        if (null != view) {
            // View changes must run on the main thread; from any other thread the hide is posted
            // to the view's own queue.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                view.stopAnimation(true);//停止动画，并设置ImageDrawable为空
                view.setVisibility(View.GONE);
                view.setImageDrawable(null);
            } else
                view.post(new SVGAViewHideRunnable(view));
        }
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        Activity activity = activityRef.get();
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            StepLog.log(SVGAConfig.TAG, "the activity which svga full screen dialog will attach not exist");
            onActivityFinished(activityRef.get());
            return;
        }

        // A null curItem means the request was cleared while parsing, so the result is dropped and
        // the helper is marked idle.
        if (null == curItem) {
            setIsRunning(false);
            return;
        }

        // For items flagged isFixTit, the "tit" bitmap in the entity is replaced by a copy scaled
        // two times in each direction, for example 100x40 becomes 200x80; a failure here is logged
        // and playback continues with the original.
        if (curItem.isFixTit) {
            try {
                Bitmap bitmap = (Bitmap) videoItem.d().get("tit");
                if (null != bitmap) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(2, 2);//将tit图片放大两倍
                    videoItem.d().put("tit", Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The entity is stored on the item so a paused or retried item can reuse it without
        // parsing again.
        curItem.videoEntity = videoItem;

        // When the Activity is stopped, playback is not posted; the entity stays on curItem and
        // the running flag stays set.
        if (!isActivityStop)
            activity.runOnUiThread(instance);
    }

    @Override
    public void onError(Throwable e) {
        StepLog.log(SVGAConfig.TAG, "parser error");
        // A failed parse releases the running flag before informing the item's callback, so the
        // callback may request another item.
        setIsRunning(false);
        if (null != curItem && null != curItem.callback) {
            curItem.callback.onError(e);
        }
    }

    private void startSVGAAffect(SVGAItem item) {
        Activity activity = activityRef.get();
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            StepLog.log(SVGAConfig.TAG, "the activity which svga full screen dialog will attach not exist");
            onActivityFinished(activityRef.get());
            return;
        }

        // Marks the item as the one now playing by setting both its priority class and its numeric
        // priority from PlayingAffect.
        item.priority = (item.affectPriority = SVGAItem.AffectPriority.PlayingAffect).getPriority();
        // The flag is set before parsing starts, because parsing reports back asynchronously and
        // showInFullScreens must reject new items meanwhile.
        setIsRunning(true);

        String source = item.svgaUrl;
        // A cached entity skips the parser and goes straight to onComplete, which still checks the
        // Activity and posts run.
        if (null != item.videoEntity) {
            onComplete(item.videoEntity);
        } else {
            DYSVGAParser parser = null;
            DYSVGAView view = getSVGAView(activity);
            // The parser owned by an existing overlay is reused; a new one bound to the
            // application context is made only when none exists.
            if (null != view) {
                parser = view.getParser();
            }

            try {
                if (null == parser) {
                    parser = new DYSVGAParser(activity.getApplicationContext());
                }

                if (source.startsWith("http://") || source.startsWith("https://")) {
                    parser.parse(new URL(source), instance);
                } else
                    parser.parse(source, item.isAssets, instance);
            } catch (Exception e) {
                StepLog.log(SVGAConfig.TAG, e.toString());

                // Any parse setup failure hides the overlay, reports "parse svga file error" to
                // the item and frees the helper.
                hideSVGAView();
                if (null != curItem && null != item.callback) {
                    item.callback.onError(new Exception("parse svga file error"));
                }

                setIsRunning(false);
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        StepLog.log(SVGAConfig.TAG, SVGAShowHelper.class.getSimpleName() + " finalized，instanse：" + hashCode());
        super.finalize();
    }

    public void finishShow() {
        // Hides first and then clears the flag, so a new request cannot start while the old
        // overlay is still showing.
        hideSVGAView();
        setIsRunning(false);
    }

    public void showInFullScreen(SVGAItem svgaItem) {
        showInFullScreens(svgaItem);
    }

    public void showInFullScreens(SVGAItem svgaItem) {
        // A global switch can turn off all playback; the request is then dropped silently without
        // calling its callback.
        if (!SVGAConfig.PlaySVGAINRoom) {
            StepLog.log(SVGAConfig.TAG, "配置不播放svga");
            return;
        }

        if (null == svgaItem) {
            StepLog.log(SVGAConfig.TAG, "the svga item must not be null");
            return;
        }

        // An empty source is reported to the item's callback as an error; a null item has no
        // callback, so it is only logged.
        if (TextUtils.isEmpty(svgaItem.svgaUrl)) {
            StepLog.log(SVGAConfig.TAG, "the source params must not be null");
            if (null != svgaItem.callback) {
                svgaItem.callback.onError(new Exception("the source params must not be null"));
            }
            return;
        }

        synchronized (lock2) {
            if (!isRunning() && !isActivityStop) {
                // Only the item that starts is held, so the parse and play callbacks reach it; an
                // item asked for while another plays or the Activity is stopped is dropped.
                curItem = svgaItem;
                if (null != curItem)
                    startSVGAAffect(curItem);
            } else {
                StepLog.log(SVGAConfig.TAG, "正在播放或者Activity不可见，先保存到队列");
            }
        }
    }

    /**
     * Both accessors take the same lock, so reads and writes of the flag from the parse thread and
     * the UI thread stay consistent.
     */
    public boolean isRunning() {
        synchronized (lock) {
            return isRunning;
        }
    }

    public void setIsRunning(boolean isRunning) {
        synchronized (lock) {
            this.isRunning = isRunning;
        }
    }

    public void pauseSVGA() {
        StepLog.log(SVGAConfig.TAG, "暂停SVGA播放");
        // If something is playing, the Activity is marked stopped, the overlay is hidden and the
        // item's callback is told it finished; otherwise the flag is set so no new item starts
        // while the Activity is in the background.
        if (isRunning()) {
            isActivityStop = true;
            hideSVGAView();
            if (null != curItem && null != curItem.callback) {
                curItem.callback.onFinish();
            }
        } else
            setIsRunning(true);
    }

    public void resumeSVGA() {
        StepLog.log(SVGAConfig.TAG, "恢复SVGA动画");
        // Clearing the flag lets the next request start; nothing already queued is replayed.
        setIsRunning(false);
    }

    /**
     * isVisible为false时，隐藏svga播放界面
     */
    public void showSvgaView(boolean isVisible) {
        // The choice is remembered for the next run, so hiding also holds for items started later.
        shouldShowSvgaView = isVisible;
        DYSVGAView svgaView = getSVGAView(activityRef.get());
        if (null != svgaView) {
            // Hiding always applies; showing applies only while an item is running and the
            // Activity is not stopped, so an idle overlay is never revealed.
            if (!isVisible)
                svgaView.setVisibility(View.GONE);
            else if (isRunning() && !isActivityStop)
                svgaView.setVisibility(View.VISIBLE);
        }
    }
}

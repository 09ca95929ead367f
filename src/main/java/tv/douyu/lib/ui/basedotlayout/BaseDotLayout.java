/*
 * An abstract ConstraintLayout that calls show() once it is ready, not already shown, and visible
 * on screen by at least a given fraction. On attach, if ready, it adds a global-layout listener
 * and a scroll-changed listener to the view tree observer. Whichever listener first sees all
 * conditions met calls show() and removes both. Detaching removes any remaining listeners and
 * clears the laid-out flag, so a later attach registers fresh ones.
 */
package tv.douyu.lib.ui.basedotlayout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.ViewTreeObserver.OnScrollChangedListener;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 布局基类 <br/>
 * 布局在屏幕上达到显示比例且准备完成时, 回调一次 {@link #show()}.
 */
public abstract class BaseDotLayout extends ConstraintLayout {

    /**
     * When PatchProxy reports isSupport for a method, that method returns the proxied result and
     * skips its own body.
     */
    public static PatchRedirect patchRedirect;

    /**
     * Created lazily by registerListeners and set back to null whenever it is removed, so the
     * removal code can test it for null.
     */
    public OnGlobalLayoutListener globalLayoutListener;

    public OnScrollChangedListener scrollChangedListener;

    public BaseDotLayout(Context context) {
        super(context);
        // init() runs from every constructor after super returns, before the subclass's own field
        // initializers have run.
        init();
    }

    public BaseDotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseDotLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 子布局须在该回调中初始化相关内容.
     */
    public abstract void init();

    /**
     * 判断是否准备完成, 能够显示.
     */
    public abstract boolean isReady();

    /**
     * 达到显示条件时回调.
     */
    public abstract void show();

    /**
     * Set to true by the global-layout callback and reset to false on detach.
     */
    public boolean laidOut;

    /**
     * Requires the whole measured width on screen and at least getShowPercent() of the measured
     * height; for a height of 200 and a percent of 0.5, the visible rect must be at least 100
     * pixels tall, and getGlobalVisibleRect returns false when no part is visible.
     */
    public boolean isSufficientlyVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d24e8695",
                new Class[0], boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        Rect rect = new Rect();
        boolean globalVisible = this.getGlobalVisibleRect(rect);
        return globalVisible && rect.width() >= this.getMeasuredWidth() &&
                rect.height() >= (this.getMeasuredHeight() * getShowPercent());
    }

    /**
     * 显示时显示的比例数, 默认为100%, 子类可重写该方法以修改比例数.
     * @return 显示的比例数.
     */
    public float getShowPercent() {
        return 1f;
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4293ec9a", new Class[0],
                void.class).isSupport) {
            return;
        }
        super.onAttachedToWindow();
        // If the view is not ready at attach, no listeners are added here, so show() cannot fire
        // until registerListeners is called.
        if (!isReady()) {
            return;
        }
        registerListeners();
    }

    public void registerListeners() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e45d899b", new Class[0],
                void.class).isSupport) {
            return;
        }
        if (globalLayoutListener == null) {
            globalLayoutListener = new OnGlobalLayoutListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "26eb0c9e", new Class[0],
                            void.class).isSupport) {
                        return;
                    }
                    laidOut = true;
                    // The checks run on every layout pass; once all three hold, show() runs and
                    // both listeners are removed and nulled, so no further calls happen while the
                    // view stays attached.
                    if (isSufficientlyVisible() && isReady() && !isAlreadyShown()) {
                        show();
                        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                        if (scrollChangedListener != null) {
                            getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
                        }
                        scrollChangedListener = null;
                        globalLayoutListener = null;
                    }
                }
            };
        }
        // Each call adds the listeners again; the null checks only avoid creating new objects.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        if (scrollChangedListener == null) {
            scrollChangedListener = new OnScrollChangedListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onScrollChanged() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e6d93ce9", new Class[0],
                            void.class).isSupport) {
                        return;
                    }
                    // Covers the view becoming visible through scrolling when no new layout pass
                    // happens.
                    if (isSufficientlyVisible() && isReady() && !isAlreadyShown()) {
                        show();
                        getViewTreeObserver().removeOnScrollChangedListener(this);
                        if (globalLayoutListener != null) {
                            getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                        }
                        scrollChangedListener = null;
                        globalLayoutListener = null;
                    }
                }
            };
        }
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0466585b", new Class[0],
                void.class).isSupport) {
            return;
        }
        super.onDetachedFromWindow();

        // Listeners are removed and nulled so that a later attach creates and registers new ones.
        if (scrollChangedListener != null) {
            getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            scrollChangedListener = null;
        }

        if (globalLayoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }

        laidOut = false;
    }

    /**
     * 是否已完成显示. <br/>
     * 需要按业务判断的, 请重写该方法.
     * @return true - 已完成.
     */
    public boolean isAlreadyShown() {
        // With the default of false, only the removal of the listeners stops repeat calls to
        // show(); overriding this makes show() depend on the subclass's own state as well.
        return false;
    }

}

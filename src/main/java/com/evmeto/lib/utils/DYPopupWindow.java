/*
 * Builds and shows an Android PopupWindow for one Activity. A Builder records settings in the
 * fields of a new DYPopupWindow. create() turns those fields into a PopupWindow held in
 * popupWindow, so the show, refresh and dismiss methods must run after it. The show and refresh
 * methods post their work to the Activity's decor view, which makes them run later on the UI
 * thread. The Activity is held only weakly, and those posts are skipped once it has been
 * collected. Every method, and each posted Runnable, first passes its call to PatchProxy.proxy
 * with its own key and returns that result whenever isSupport is set, so the body below the check
 * runs only when it is not.
 */
package com.evmeto.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.ref.WeakReference;

/**
 * Instances come only from Builder, since the constructor is private. The public fields are the
 * settings buildPopupWindow reads, and it may overwrite width and height.
 */
public class DYPopupWindow {
    /**
     * Redirect object passed to each PatchProxy.proxy call in this class's own methods; each
     * anonymous Runnable declares its own.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Weak, so this wrapper does not keep the Activity reachable; every read of get() in this
     * class is checked for null before the result is used.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * 焦点
     */
    public boolean focusable = true;
    /**
     * 空白出是否可以点击,默认开启点击空白处消失
     */
    public boolean outsideTouchable = true;
    /**
     * -1 means no layout. setContentView resets it to -1 and setLayoutId clears contentView, so
     * whichever of the two is called last decides the content.
     */
    public int layoutId = -1;
    /**
     * If this or width is zero, buildPopupWindow measures contentView and replaces both values.
     */
    public int height;
    public int width;
    public Drawable backgroundDrawable;//防止popupWindow的黑色背景浮层
    public View contentView;
    /**
     * -1 here, and in inputMethodMode and softInputMode, means the PopupWindow keeps its own
     * default; any other value is passed to the matching setter.
     */
    public int animationStyle = -1;
    public boolean clippingEnabled = true;
    /**
     * Applied only on API 22 and above.
     */
    public boolean attachedInDecor = true;
    public boolean ignoreCheekPress = false;
    public int inputMethodMode = -1;
    public int softInputMode = -1;
    public boolean touchable = true;
    /**
     * Created by buildPopupWindow and null until Builder.create() runs; the show and refresh
     * Runnables dereference it, so they must be posted after create().
     */
    public PopupWindow popupWindow;
    public PopupWindow.OnDismissListener onDismissListener;
    /**
     * Set on the whole content view, not on any child inside it.
     */
    public View.OnClickListener clickListener;
    public View.OnTouchListener touchInterceptor;

    /**
     * Private, so the only path to an instance is Builder, which then fills the public fields.
     */
    private DYPopupWindow(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public View getContentView() {
        return contentView;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Checks whether the host activity is gone or finishing
     *
     * @return boolean
     */
    private boolean isActivityGone() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "bcbd96aa", new Class[]{}, Boolean.TYPE);
        if (result.isSupport) {
            return (boolean) result.result;
        }

        // True when the Activity was collected or is finishing; dismiss acts only when this is
        // false.
        return activityRef.get() == null || (activityRef.get().isFinishing());
    }

    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "9142f700", new Class[]{}, Boolean.TYPE);
        if (result.isSupport) {
            return (boolean) result.result;
        }

        // False before create(), because popupWindow is still null then.
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Turns the recorded fields into a fresh PopupWindow, stores it in popupWindow and returns it;
     * each call makes a new instance.
     */
    private PopupWindow buildPopupWindow() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "b758f095", new Class[]{}, PopupWindow.class);
        if (result.isSupport) {
            return (PopupWindow) result.result;
        }

        // The layout is inflated only when no view was supplied. It is inflated with no parent, so
        // no parent layout params are applied to its root.
        if (contentView == null && activityRef.get() != null) {
            contentView = LayoutInflater.from(activityRef.get()).inflate(layoutId, null);
        }

        // If either size is zero, both are replaced by the measured size. For example,
        // setSize(400, 0) with a view that measures 320x180 yields a 320x180 popup, and the 400 is
        // dropped.
        if (width == 0 || height == 0) {
            // UNSPECIFIED lets the view report its natural size with no bound from outside.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = contentView.getMeasuredWidth();
            height = contentView.getMeasuredHeight();
            popupWindow = new PopupWindow(contentView, width, height);
        } else {
            popupWindow = new PopupWindow(contentView, width, height);
        }

        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }

        popupWindow.setClippingEnabled(clippingEnabled);

        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }

        // setAttachedInDecor exists only from API 22, so attachedInDecor has no effect on older
        // devices.
        if (Build.VERSION.SDK_INT >= 22) {
            popupWindow.setAttachedInDecor(attachedInDecor);
        }

        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }

        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }
        if (onDismissListener != null) {
            popupWindow.setOnDismissListener(onDismissListener);
        }

        if (touchInterceptor != null) {
            popupWindow.setTouchInterceptor(touchInterceptor);
        }

        if (clickListener != null) {
            contentView.setOnClickListener(clickListener);
        }

        popupWindow.setTouchable(touchable);
        popupWindow.setFocusable(focusable);
        // A null background is replaced with a transparent ColorDrawable, so a background drawable
        // is always set on the popup.
        if (backgroundDrawable != null) {
            popupWindow.setBackgroundDrawable(backgroundDrawable);
        } else {
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        popupWindow.setOutsideTouchable(outsideTouchable);
        // Pushes the settings above to the popup; PopupWindow.update changes only a popup that is
        // already showing.
        popupWindow.update();

        return popupWindow;
    }

    /**
     * Posts popupWindow.update() so it runs later on the UI thread; nothing is posted if the
     * Activity has been collected.
     */
    public void refreshPosition() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "2ebe8210", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }

        if (activityRef.get() != null) {
            activityRef.get().getWindow().getDecorView().post(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "023e77aa", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }

                    popupWindow.update();
                }
            });
        }

    }

    /**
     * Shows the popup below anchor, shifted by xoff and yoff pixels, deferred through the decor
     * view's queue like the other show methods.
     */
    public void showAsDropDownAt(final View anchor, final int xoff, final int yoff) {
        if (PatchProxy.proxy(new Object[]{anchor, new Integer(xoff), new Integer(yoff)}, this, patchRedirect, false, "5b7f7ba9", new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        if (activityRef.get() != null) {
            activityRef.get().getWindow().getDecorView().post(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f96b4d5e", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }

                    popupWindow.showAsDropDown(anchor, xoff, yoff);
                }
            });
        }
    }

    /**
     * 标准调用：锚定View
     *
     * @param anchor 锚点View
     */
    public void showAtAnchor(final View anchor) {
        if (PatchProxy.proxy(new Object[]{anchor}, this, patchRedirect, false, "1f93157e", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }

        // A null anchor also posts nothing.
        if (activityRef.get() != null && anchor != null) {
            activityRef.get().getWindow().getDecorView().post(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c6a496b6", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }

                    // On API 24 only, the popup is placed by hand: x is 0 and y is the anchor's
                    // top in its window plus its height. For an anchor at y=300 that is 120 tall,
                    // the popup's top-left goes to (0, 420) in the decor view. Every other API
                    // level uses plain showAsDropDown.
                    if (Build.VERSION.SDK_INT == 24) {
                        int[] location = new int[2];
                        anchor.getLocationInWindow(location);
                        // The parent view comes from the anchor's own context, not from
                        // activityRef.
                        popupWindow.showAtLocation(getActivityFromView(anchor).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
                    } else {
                        popupWindow.showAsDropDown(anchor);
                    }

                }
            });

        }
    }

    /**
     * The gravity overload of showAsDropDown needs API 19; below that, the call returns without
     * posting anything.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void showAsDropDownWithOffsets(final View anchor, final int xoff, final int yoff, final int gravity) {
        if (PatchProxy.proxy(new Object[]{anchor, new Integer(xoff), new Integer(yoff), new Integer(gravity)}, this, patchRedirect, false, "185c5319", new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        if (activityRef.get() != null) {
            activityRef.get().getWindow().getDecorView().post(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "1d249e9b", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }

                    popupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
                }
            });
        }

    }

    /**
     * Places the popup in parent's window by gravity plus x/y offsets, deferred the same way as
     * the other show methods.
     */
    public void showAtLocation2(final View parent, final int gravity, final int x, final int y) {
        if (PatchProxy.proxy(new Object[]{parent, new Integer(gravity), new Integer(x), new Integer(y)}, this, patchRedirect, false, "417f3a43", new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        if (activityRef.get() != null) {
            activityRef.get().getWindow().getDecorView().post(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "22db8fc8", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }

                    popupWindow.showAtLocation(parent, gravity, x, y);
                }
            });
        }

    }

    /**
     * Handles a view whose context is the Activity itself, or an Activity wrapped in one or more
     * ContextWrappers.
     */
    private Activity getActivityFromView(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "81e1e4c0", new Class[]{View.class}, Activity.class);
        if (result.isSupport) {
            return (Activity) result.result;
        }

        // A context that is the Activity itself is returned directly.
        Context context = view.getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            // Any other context is cast to ContextWrapper and unwrapped one base at a time, until
            // the base is an Activity or stops being a wrapper. For example, a wrapper around a
            // wrapper around an Activity takes one loop step and then returns that Activity.
            ContextWrapper contextWrapper = (ContextWrapper) context;
            while (!(contextWrapper.getBaseContext() instanceof Activity) && contextWrapper.getBaseContext() instanceof ContextWrapper) {
                contextWrapper = (ContextWrapper) contextWrapper.getBaseContext();
            }
            return (Activity) contextWrapper.getBaseContext();
        }
    }

    /**
     * Dismisses only when a popup exists, is showing, and the Activity is neither collected nor
     * finishing; otherwise it does nothing.
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "fb4ae925", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }

        if (popupWindow != null && popupWindow.isShowing() && !isActivityGone()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Fills the one DYPopupWindow it creates. Each setter writes a field and returns this for
     * chaining, and create() builds the PopupWindow. Setters called after create() change fields
     * but not the popupWindow already built.
     */
    public static class Builder {
        public static PatchRedirect patchRedirect;
        public final DYPopupWindow window;


        public Builder(Activity context) {
            window = new DYPopupWindow(context);
        }


        public Builder setSize(int width, int height) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, patchRedirect, false, "08cdb2e5", new Class[]{Integer.TYPE, Integer.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }

            window.width = width;
            window.height = height;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            // Boolean arguments go to the proxy boxed as a Byte of 1 or 0.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(focusable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "9664ce58", new Class[]{Boolean.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }

            window.focusable = focusable;
            return this;
        }

        public Builder setIgnoreCheekPress(boolean ignoreCheekPress) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(ignoreCheekPress ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "b3eae09d", new Class[]{Boolean.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }

            window.ignoreCheekPress = ignoreCheekPress;
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(layoutId)}, this, patchRedirect, false, "b7bdb024", new Class[]{Integer.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }

            window.layoutId = layoutId;
            // Clearing contentView makes buildPopupWindow inflate the new layout instead of
            // reusing a view set earlier.
            window.contentView = null;
            return this;
        }

        public Builder setTouchable(boolean touchable) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(touchable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "c57fc0aa", new Class[]{Boolean.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }

            window.touchable = touchable;
            return this;
        }

        public Builder setInputMethodMode(int inputMethodMode) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(inputMethodMode)}, this, patchRedirect, false, "d2f24682", new Class[]{Integer.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }

            window.inputMethodMode = inputMethodMode;
            return this;
        }

        public Builder setSoftInputMode(int softInputMode) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(softInputMode)}, this, patchRedirect, false, "8aa3c688", new Class[]{Integer.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }

            window.softInputMode = softInputMode;
            return this;
        }

        public Builder setContentView(View contentView) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{contentView}, this, patchRedirect, false, "bdceaf54", new Class[]{View.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }

            window.contentView = contentView;
            // Marks that no layout will be inflated, since contentView now supplies the content.
            window.layoutId = -1;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(outsideTouchable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "846f3b57", new Class[]{Boolean.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }

            window.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * 设置PopupWindow展示动画
         */
        public Builder setAnimationStyle(int animationStyle) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(animationStyle)}, this, patchRedirect, false, "cdb66485", new Class[]{Integer.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }

            window.animationStyle = animationStyle;
            return this;
        }

        /**
         * 设置popupWindow 是否·能超出屏幕显示
         */
        public Builder setClippingEnabled(boolean clippingEnabled) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(clippingEnabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "47eed328", new Class[]{Boolean.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }

            window.clippingEnabled = clippingEnabled;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{onDismissListener}, this, patchRedirect, false, "af972dc1", new Class[]{PopupWindow.OnDismissListener.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }

            window.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable drawable) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, "8057f890", new Class[]{Drawable.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }

            window.backgroundDrawable = drawable;
            return this;
        }

        /**
         * setContentView内部View添加点击事件
         */
        public Builder setOnClickListener(View.OnClickListener clickListener) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{clickListener}, this, patchRedirect, false, "1bcab67b", new Class[]{View.OnClickListener.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }

            window.clickListener = clickListener;
            return this;
        }

        /**
         * PopupWindow 的触摸事件拦截
         */
        public Builder setTouchInterceptor(View.OnTouchListener touchInterceptor) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{touchInterceptor}, this, patchRedirect, false, "7eabb24b", new Class[]{View.OnTouchListener.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }

            window.touchInterceptor = touchInterceptor;
            return this;
        }

        /**
         * popw attach窗口是否为窗口中区
         *
         * @param isAttachedInDecor true区域是窗口装饰区，false区域是在android.R.id.content区域中
         */
        public Builder setAttachedInDecor(Boolean isAttachedInDecor) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{isAttachedInDecor}, this, patchRedirect, false, "1505bbcd", new Class[]{Boolean.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }

            // Unboxes the Boolean; the value takes effect only on API 22 and above.
            window.attachedInDecor = isAttachedInDecor;
            return this;
        }

        public DYPopupWindow create() {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "79f27857", new Class[]{}, DYPopupWindow.class);
            if (result.isSupport) {
                return (DYPopupWindow) result.result;
            }

            // Builds the popup from the fields as they are now. Calling create() again replaces
            // popupWindow with a new instance but returns the same DYPopupWindow.
            window.buildPopupWindow();
            return window;
        }
    }

}

/*
 * Shows a custom toast with text, an optional success or failure icon, a duration and a gravity
 * with offsets. All the show helpers lead to showToast. showToast cancels the toast held in
 * currentToast, builds a fresh one with createToast, fills it through the TextView stored as the
 * root view's tag, and shows it. showOnMainThread posts to mainHandler when the caller is not on
 * the main looper. On API 25 and below, injectHandlerProxy uses reflection to wrap the toast's
 * internal Handler in HandlerProxy, so exceptions thrown while it shows are logged rather than
 * propagated. Most methods first offer the call to PatchProxy and return early when it reports
 * isSupport.
 */
package com.evmeto.lib.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.Field;

public final class ToastUtils2 {
    /**
     * Wraps the Handler taken from a toast and overrides only handleMessage, so each message it
     * handles is forwarded to the wrapped handler.
     */
    public static class HandlerProxy extends Handler {

        public static PatchRedirect patchRedirect;

        public final Handler delegate;

        public HandlerProxy(final Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void handleMessage(final Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, "ab1e5632", new Class[]{Message.class}, Void.TYPE).isSupport) {
                return;
            }
            try {
                // Any Exception from the wrapped handler is caught and logged with a fixed
                // message. Errors are not caught.
                delegate.handleMessage(msg);
            } catch (final Exception e) {
                MasterLog.info("ToastUtils", "show toast and catch bad token error");
            }
        }

    }

    /**
     * A Gravity constant plus pixel offsets, which showToast passes to Toast.setGravity. The
     * offsets start at 0, and the setters return this so calls can be chained.
     */
    public static class ToastGravity {

        public static PatchRedirect patchRedirect;

        public int gravity;
        public int offsetX = 0;
        public int offsetY = 0;

        public ToastGravity(final int gravity) {
            this.gravity = gravity;
        }

        public ToastGravity setOffsetX(final int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public ToastGravity setOffsetY(final int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

    }

    /**
     * Chooses the icon in setToastIcon. A null type maps to no icon.
     */
    public static enum MSG_TYPE {
        SUCCESS,
        FAIL;

        public static PatchRedirect patch$Redirect;
    }

    public static PatchRedirect patchRedirect;

    /**
     * Bound to the main Looper, so runnables posted from other threads run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The toast shown most recently. showToast cancels it before replacing it, so a new toast from
     * this class hides the previous one.
     */
    public static Toast currentToast;

    /**
     * 创建Toast
     *
     * @return Toast
     */
    public static Toast createToast() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "f76ea5c3", new Class[0], Toast.class);
        if (result.isSupport) {
            return (Toast) result.result;
        }
        // Uses the context from DYLibUtilsConfig, which must already be set before any toast is
        // built.
        Toast toast = new Toast(DYLibUtilsConfig.getContext());
        View toastView = LayoutInflater.from(DYLibUtilsConfig.getContext()).inflate(R.layout.lib_utils_view_toast2, null);
        TextView mTvContent = toastView.findViewById(R.id.toast_content);
        // Android 9.0 及以上设置阴影颜色
        if (Build.VERSION.SDK_INT >= 28) {
            mTvContent.setOutlineSpotShadowColor(Color.parseColor("#80000000"));
            mTvContent.setOutlineAmbientShadowColor(Color.parseColor("#80000000"));
        }
        // 设置文本的左右及上下边距
        ViewGroup.LayoutParams params = mTvContent.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            // The side margins are 12% of the display width, truncated to an int; on a 1080 px
            // wide display, 1080 * 0.12 = 129.6, giving 129 px per side. These margins apply only
            // when the text view's layout params are LinearLayout params.
            int margin = (int) (DYWindowUtils.getDisplayWidth() * 0.12f);
            ((LinearLayout.LayoutParams) params).leftMargin = margin;
            ((LinearLayout.LayoutParams) params).rightMargin = margin;
            ((LinearLayout.LayoutParams) params).topMargin = DYDensityUtils.dpToPx(20.0F);
            ((LinearLayout.LayoutParams) params).bottomMargin = DYDensityUtils.dpToPx(20.0F);
            mTvContent.setLayoutParams(params);
        }
        // The text view is stored as a tag under its own id so getToastTextView can find it. The
        // text and icon helpers depend on this tag.
        toastView.setTag(R.id.toast_content, mTvContent);
        toast.setView(toastView);
        // Centered by default. showToast then replaces this with the caller's gravity.
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    /**
     * 替换 Toast 内部的 Handler，捕获显示时抛出的异常
     *
     * @param toast
     */
    public static void injectHandlerProxy(final Toast toast) {
        if (PatchProxy.proxy(new Object[]{toast}, null, patchRedirect, true, "d4d09bad", new Class[]{Toast.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // Reads the private fields mTN and mHandler by reflection. If either is missing, or
            // anything else fails, the exception is caught, the toast is shown unwrapped, and the
            // stack trace is printed only in debug builds.
            final Field mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);
            final Object mTN = mTNField.get(toast);
            final Field mHandlerField = mTN.getClass().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
            final Handler mHandler = (Handler) mHandlerField.get(mTN);
            // The original handler becomes the delegate, so normal message handling is kept and
            // only its exceptions are caught.
            mHandlerField.set(mTN, new HandlerProxy(mHandler));
        } catch (final Exception e) {
            if (DYEnvConfig.debug) {
                e.printStackTrace();
            }
        }
    }

    public static int getIconResId(MSG_TYPE type) {
        if (type == MSG_TYPE.FAIL) {
            return R.drawable.lib_utils_toast_fail_icon;
        } else if (type == MSG_TYPE.SUCCESS) {
            return R.drawable.lib_utils_toast_succ_icon;
        }
        // -1 means no icon, and setToastIcon clears the compound drawables when it sees it.
        return -1;
    }

    public static TextView getToastTextView(Toast toast) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{toast}, null, patchRedirect, true, "bd10534a", new Class[]{Toast.class}, TextView.class);
        if (result.isSupport) {
            return (TextView) result.result;
        }
        try {
            // Returns null when the view or tag is missing or is not a TextView, because the
            // resulting exception is caught.
            TextView textView = (TextView) toast.getView().getTag(R.id.toast_content);
            return textView;
        } catch (Exception e) {
        }
        return null;
    }

    public static void setToastText(Toast toast, CharSequence text) {
        if (PatchProxy.proxy(new Object[]{toast, text}, null, patchRedirect, true, "9ea40281", new Class[]{Toast.class, CharSequence.class}, Void.TYPE).isSupport) {
            return;
        }
        TextView textView = getToastTextView(toast);
        if (null == textView) {
            return;
        }
        if (text instanceof SpannableString) {
            textView.setText(text);
        } else {
            try {
                textView.setText(text);
            } catch (Exception e) {
                textView.setText(text);
            }
        }
    }

    public static void setToastIcon(final Toast toast, MSG_TYPE type) {
        if (PatchProxy.proxy(new Object[]{toast, type}, null, patchRedirect, true, "2113c290", new Class[]{Toast.class, MSG_TYPE.class}, Void.TYPE).isSupport) {
            return;
        }
        TextView textView = getToastTextView(toast);
        if (null == textView) {
            return;
        }
        int resId = getIconResId(type);
        if (resId == -1) {
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = DYResUtils.getDrawable(resId);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the icon is
            // sized to 16 dp square and placed to the left of the text.
            drawable.setBounds(0, 0, DYDensityUtils.dpToPx(16.0F), DYDensityUtils.dpToPx(16.0F));
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public static void show(final CharSequence msg, final int duration, final ToastGravity gravity, final MSG_TYPE type) {
        if (PatchProxy.proxy(new Object[]{msg, new Integer(duration), gravity, type}, null, patchRedirect, true, "a8a2eb48", new Class[]{CharSequence.class, Integer.TYPE, ToastGravity.class, MSG_TYPE.class}, Void.TYPE).isSupport) {
            return;
        }
        // Also the target of the runnable that showOnMainThread posts to the main thread.
        showToast(msg, duration, gravity, type);
    }

    public static void showToast(final CharSequence msg, final int duration, final ToastGravity gravity, final MSG_TYPE type) {
        if (PatchProxy.proxy(new Object[]{msg, new Integer(duration), gravity, type}, null, patchRedirect, true, "76387c67", new Class[]{CharSequence.class, Integer.TYPE, ToastGravity.class, MSG_TYPE.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            if (null != currentToast) {
                // Cancelling first keeps at most one toast from this class on screen.
                currentToast.cancel();
            }
            currentToast = createToast();
            setToastText(currentToast, msg);
            setToastIcon(currentToast, type);
            currentToast.setDuration(duration);
            // A null gravity throws here. The catch below logs the message, and the new toast is
            // never shown.
            currentToast.setGravity(gravity.gravity, gravity.offsetX, gravity.offsetY);
            // N_MR1 is API 25, so the handler wrapping is applied only up to that level.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                injectHandlerProxy(currentToast);
            }
            currentToast.show();
        } catch (Exception e) {
            MasterLog.info("Toast", e.getMessage());
        }
    }


    public static void showTopToast(final CharSequence message, final MSG_TYPE type) {
        if (PatchProxy.proxy(new Object[]{message, type}, null, patchRedirect, true, "0325734e", new Class[]{CharSequence.class, MSG_TYPE.class}, Void.TYPE).isSupport) {
            return;
        }
        final ToastGravity gravity = new ToastGravity(Gravity.TOP);
        // Offsets the toast 50 dp down from the top and shows it with a duration of 2000.
        gravity.setOffsetY(DYDensityUtils.dpToPx(50.0F));
        showOnMainThread(message, 2000, gravity, type);
    }

    public static void showOnMainThread(final CharSequence msg, final int duration, final ToastGravity gravity, final MSG_TYPE type) {
        if (PatchProxy.proxy(new Object[]{msg, new Integer(duration), gravity, type}, null, patchRedirect, true, "96018078", new Class[]{CharSequence.class, Integer.TYPE, ToastGravity.class, MSG_TYPE.class}, Void.TYPE).isSupport) {
            return;
        }
        // Off the main thread, the work is posted to mainHandler and goes through show, which
        // makes its own PatchProxy check before calling showToast. On the main thread, showToast
        // is called at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "75ddb976", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    show(msg, duration, gravity, type);
                }
            });
        } else {
            showToast(msg, duration, gravity, type);
        }
    }

    public static void showWithGravity(final CharSequence msg, final ToastGravity gravity, final MSG_TYPE type) {
        if (PatchProxy.proxy(new Object[]{msg, gravity, type}, null, patchRedirect, true, "17094712", new Class[]{CharSequence.class, ToastGravity.class, MSG_TYPE.class}, Void.TYPE).isSupport) {
            return;
        }
        showOnMainThread(msg, 2000, gravity, type);
    }

    public static void showTopWithMargin(final CharSequence msg, final MSG_TYPE type) {
        if (PatchProxy.proxy(new Object[]{msg, type}, null, patchRedirect, true, "08a9e0e6", new Class[]{CharSequence.class, MSG_TYPE.class}, Void.TYPE).isSupport) {
            return;
        }
        // The 18 dp offset is clamped by Math.max so the top offset is never negative.
        int margin = DYDensityUtils.dpToPx(18.0F);
        final ToastGravity gravity = new ToastGravity(Gravity.TOP);
        gravity.setOffsetY(Math.max(margin, 0));
        showWithGravity(msg, gravity, type);
    }
}

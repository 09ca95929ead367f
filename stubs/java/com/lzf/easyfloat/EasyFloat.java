package com.lzf.easyfloat;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the EasyFloat float-window library (served by no registry here): a float window is
 * its layout, inflated, bound by the OnInvokeView and laid over the activity's content, kept by
 * tag until dismissed. Only the members the app calls.
 */
public class EasyFloat {
    private static final Map<String, View> windows = new HashMap<>();

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static boolean appFloatIsShow(String tag) {
        View view = windows.get(tag);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void dismissAppFloat(String tag) {
        View view = windows.remove(tag);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void show(Activity activity, String tag) {
        View view = windows.get(tag);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static class Builder {
        private final Activity activity;
        private String tag = "default";
        private int gravity = Gravity.TOP | Gravity.START;
        private int layoutId;
        private OnInvokeView invokeView;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * EasyFloat uses the pattern to decide in which activities and app states the float shows,
         * but this stub ignores it, and show adds the view to this one activity's decor view.
         */
        public Builder setShowPattern(ShowPattern pattern) {
            return this;
        }

        /**
         * EasyFloat moves the float by offsetX and offsetY, but this stub ignores both and applies
         * only the gravity.
         */
        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            return this;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public void show() {
            dismissAppFloat(tag);
            View view = LayoutInflater.from(activity).inflate(layoutId, null);
            if (invokeView != null) {
                invokeView.invoke(view);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view, lp);
            windows.put(tag, view);
        }
    }
}

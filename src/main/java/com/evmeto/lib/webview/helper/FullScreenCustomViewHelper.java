/*
 * Shows a web page's full-screen custom view over the activity and restores the page afterwards.
 * onShowCustomView wraps the view in a black FullscreenHolder and adds it to the window's decor
 * FrameLayout. It then hides the WebView or its root, sets FLAG_FULLSCREEN, changes orientation
 * and registers a back callback. onHideCustomView undoes these steps and tells the page through
 * the stored CustomViewCallback. The customView field records whether a view is showing, and it
 * guards both methods against repeated calls.
 */
package com.evmeto.lib.webview.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYActivityUtils;
import com.evmeto.module.base.manager.DYActivityManager;

public class FullScreenCustomViewHelper {
    public static PatchRedirect patchRedirect;

    /**
     * The same match-parent params are shared by the custom view inside the holder and by the
     * holder inside the decor.
     */
    public static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    public final Context context;
    public final WebView webView;
    /**
     * Non-null exactly while a custom view is shown. onShowCustomView declines a second view, and
     * onHideCustomView does nothing while this is null.
     */
    public View customView;
    public FullscreenHolder fullscreenContainer;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Enabled only while a custom view is shown. It disables itself before hiding, so later back
     * presses go to the dispatcher's other callbacks.
     */
    public final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        public static PatchRedirect patchRedirect;

        @Override
        public void handleOnBackPressed() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0f728c9d", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            FullScreenCustomViewHelper.getBackPressedCallback(FullScreenCustomViewHelper.this).setEnabled(false);
            FullScreenCustomViewHelper.this.onHideCustomView();
        }
    };
    /**
     * Orientation used on show; null means landscape. Hiding always sets portrait, whatever this
     * holds.
     */
    public Integer requestedOrientation = null;

    public static OnBackPressedCallback getBackPressedCallback(FullScreenCustomViewHelper fullScreenCustomViewHelper) {
        return fullScreenCustomViewHelper.backPressedCallback;
    }

    public FullScreenCustomViewHelper(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{view, callback}, this, patchRedirect, false, "72da3800", new Class[]{View.class, WebChromeClient.CustomViewCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // A second show while one is active is declined by telling the new callback its view is
        // already hidden.
        if (customView != null) {
            DYLogSdk.info("WebLog", "onShowCustomView customView != null");
            callback.onCustomViewHidden();
            return;
        }
        Activity activity = getActivity();

        // If there is no Activity, no window or no FrameLayout decor, nothing is added and the
        // callback is neither stored nor answered.
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (!(decorView instanceof FrameLayout)) {
            return;
        }
        FrameLayout decor = (FrameLayout) decorView;

        fullscreenContainer = new FullscreenHolder(decorView.getContext(), backPressedCallback);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setFullscreenFlag(window, false);

        customViewCallback = callback;
        // When the WebView sits under a different root than the activity's decor, its whole root
        // view is hidden; otherwise only the WebView is.
        if (decorView.getRootView() != webView.getRootView() && webView.getRootView() != null) {
            webView.getRootView().setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.GONE);
        }

        if (requestedOrientation != null) {
            activity.setRequestedOrientation(requestedOrientation);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Back handling is registered only on a ComponentActivity; other activities get no back
        // callback.
        if (activity instanceof ComponentActivity) {
            OnBackPressedDispatcher onBackPressedDispatcher = ((ComponentActivity) activity).getOnBackPressedDispatcher();
            if (onBackPressedDispatcher != null) {
                backPressedCallback.setEnabled(true);
                onBackPressedDispatcher.addCallback(backPressedCallback);
            }
        }
    }

    public void setRequestedOrientation(int requestedOrientation) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestedOrientation)}, this, patchRedirect, false, "ea290c83", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.requestedOrientation = requestedOrientation;
    }

    private void setFullscreenFlag(Window window, boolean enable) {
        if (PatchProxy.proxy(new Object[]{window, new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "bdf18ae3", new Class[]{Window.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Only FLAG_FULLSCREEN is in the mask, so other window flags stay as they are.
        // enable=false passes FLAG_FULLSCREEN and sets it; enable=true passes 0 and clears it.
        window.setFlags(enable ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void onHideCustomView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "333616d8", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        if (customView == null) {
            return;
        }
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (!(decorView instanceof FrameLayout)) {
            return;
        }

        // Clears any focus held inside the custom view before it is detached along with its
        // container.
        View focusView = customView.findFocus();
        if (focusView != null) {
            focusView.clearFocus();
        }
        FrameLayout decor = (FrameLayout) decorView;
        setFullscreenFlag(window, true);
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // customViewCallback is non-null here, because onShowCustomView sets it in the same run
        // that sets customView.
        customViewCallback.onCustomViewHidden();
        // This mirrors the hide branch in onShowCustomView; the WebView itself is also made
        // visible in case only it was hidden.
        if (decorView.getRootView() != webView.getRootView() && webView.getRootView() != null) {
            webView.setVisibility(View.VISIBLE);
            webView.getRootView().setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
        }

        // Always portrait on hide, whatever orientation the activity had before the show.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (activity instanceof ComponentActivity) {
            OnBackPressedDispatcher onBackPressedDispatcher = ((ComponentActivity) activity).getOnBackPressedDispatcher();
            if (onBackPressedDispatcher != null) {
                // Disabling and removing detach the callback from the dispatcher; onShowCustomView
                // enables and adds it again on the next show.
                backPressedCallback.setEnabled(false);
                backPressedCallback.remove();
            }
        }
    }

    private Activity getActivity() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3aa875d1", new Class[0], Activity.class);
        if (proxyResult.isSupport) {
            return (Activity) proxyResult.result;
        }
        Activity activity = DYActivityUtils.getActivity(context);
        if (activity == null) {
            activity = DYActivityManager.getInstance().getTopActivity();
        }
        return activity;
    }

    /**
     * Black container for the custom view; it sits on top of the decor's other children.
     */
    public static class FullscreenHolder extends FrameLayout {
        public static PatchRedirect patchRedirect;

        public final OnBackPressedCallback backPressedCallback;

        public FullscreenHolder(Context ctx, OnBackPressedCallback callback) {
            super(ctx);
            backPressedCallback = callback;
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning true consumes every touch that reaches the holder, including any the
            // custom view leaves unhandled, so none pass to views beneath.
            return true;
        }

        /**
         * Runs the shared back callback directly, which disables it and hides the custom view,
         * just as a dispatched back press would.
         */
        public void dispatchBackPressed() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "acf82777", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            if (backPressedCallback != null) {
                backPressedCallback.handleOnBackPressed();
            }
        }
    }

}

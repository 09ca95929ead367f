/*
 * Runs the router-built H5 dialog end to end under Robolectric. It builds the dialog on a host
 * activity and idles the main looper so the dialog shows. It then works the child fragment's
 * WebView through its shadow, faking page callbacks and a bridge event. All steps share that one
 * WebView and must run in order. The page finishes once before the error callback, and the close
 * event only takes effect after the looper has run.
 */
package com.evmeto.module.h5.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5DialogParmasBuilder;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.webview.bridge.DYH5Bridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The half-screen H5 dialog from the router: its WebViewFragment loads the page, a failed load
 * shows the status view's error and retry reloads, and the page's WebView.dismissH5WebActivity
 * closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewDialogTest {
    private static final String URL = "https://m.streamsite.example/coupon";

    @Test
    public void halfScreenDialogLoadsThePageAndClosesOnItsEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The globals are set before anything builds the dialog, so code that reads these statics
        // sees this sandbox's application.
        DYEnvConfig.application = app;
        DYKV.initialize(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebViewDialog dialog = (WebViewDialog) DYRouter.getInstance().navigation(IModuleH5Provider.class)
                .createWebViewDialog(host, new H5DialogParmasBuilder().setUrl(URL));
        // Idling runs the queued work that shows the dialog; without it isDialogShowing would
        // still report false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isDialogShowing());
        WindowManager.LayoutParams lp = dialog.getDialog().getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM, lp.gravity);
        // A half-screen sheet needs a height that is positive and strictly below the display
        // height, so both a zero height and a full-screen height fail here.
        assertTrue(lp.height > 0 && lp.height < app.getResources().getDisplayMetrics().heightPixels);

        // The fragment is looked up by the tag "WebViewFragment" in the dialog's child manager;
        // any other tag gives null and a NullPointerException on the next line.
        WebViewFragment fragment = (WebViewFragment) dialog.getChildFragmentManager().findFragmentByTag("WebViewFragment");
        WebView webView = fragment.wrapper.getWebView();
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());

        // a loaded page that fails on its next load shows the error; retry reloads
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        // The request and error come from WebViewActivityTest's helpers for the same URL, as a
        // main-frame failure; that hides the WebView and shows the status view's error.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewActivityTest.mainFrame(URL), WebViewActivityTest.error());
        assertEquals(View.GONE, webView.getVisibility());
        fragment.statusView.findViewById(com.evmeto.lib.emptylayout.R.id.buttonError).performClick();
        // One click on the error button gives exactly one reload, as counted by the shadow.
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        DYH5Bridge bridge = (DYH5Bridge) shadowOf(webView).getJavascriptInterface("DYBridge");
        // The event is dispatched as module "WebView" and method "dismissH5WebActivity", with "{}"
        // as arguments and "d1" as the callback id.
        bridge.dispatchEvent("WebView", "dismissH5WebActivity", "{}", "d1");
        // Polls at most 200 rounds of 10 ms each, about 2 s, idling the main looper every round,
        // and stops as soon as the dialog is gone.
        for (int i = 0; i < 200 && dialog.isDialogShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(dialog.isDialogShowing());
    }
}

/*
 * Starts WebViewActivity from the router's H5 provider or from a plain intent, then plays the
 * page's side. It calls the "Command" JS interface and the WebView client's callbacks and taps the
 * screen's views, then checks what the activity shows, loads, evaluates or starts. setUp lets
 * SoraActivity skip its launch check, and tearDown restores the static flag. Effects of Command
 * calls are checked only after idle() runs the main looper. The three static helpers build the SSL
 * handler, request and error objects the client callbacks need.
 */
package com.evmeto.module.h5.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.evmeto.R;
import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.h5.basic.js.JsInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * WebViewActivity opened through the router's H5 provider; the test plays the page's part by
 * calling the "Command" interface and the WebView client's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {
    private static final String URL = "https://m.streamsite.example/shop";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        DYKV.initialize(app);
        SoraActivity.skipLaunchCheck = true;
    }

    @After
    public void tearDown() {
        SoraActivity.skipLaunchCheck = false;
    }

    private static void idle() {
        // Runs the work posted to the main looper, which Command calls and dialogs need before
        // their effect shows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageDrivesToolbarMorePopupRightButtonErrorViewAndBack() {
        Application app = RuntimeEnvironment.getApplication();
        // The H5 provider found through DYRouter starts the page from the application context, so
        // the intent is read back from the application's shadow.
        DYRouter.getInstance().navigation(IModuleH5Provider.class).startH5ActivityWithParams(app,
                new H5ActParamsBuilder().setUrl(URL).setTitle("Shop").setSupportShare(true));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity activity = controller.get();
        WebView webView = activity.webViewWrapper.getWebView();
        // The URL given to the builder is the one loaded into the WebView.
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Shop", activity.titleText.getText().toString());

        // the page sets the title and a right button; a tap on it calls back into the page
        JsInterface command = (JsInterface) shadowOf(webView).getJavascriptInterface("Command");
        command.setTitle("Cart");
        command.setRightButtonText("Done");
        // The title and button changes appear only after the main looper runs.
        idle();
        assertEquals("Cart", activity.titleText.getText().toString());
        assertEquals(View.VISIBLE, activity.rightButton3.getVisibility());
        assertEquals("Done", activity.rightButton3.getText().toString());
        activity.rightButton3.performClick();
        assertEquals("javascript:appRightButtonClick()", shadowOf(webView).getLastEvaluatedJavascript());

        // the more popup: the page's share handler and refresh; the gray cover follows the popup
        command.setRightButtonText("");
        // The handler name given here, onShare, is what the share item later evaluates.
        command.showShareDialog("onShare");
        idle();
        activity.moreImage3.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The gray layout shows while the more popup is open.
        assertEquals(View.VISIBLE, activity.grayLayout.getVisibility());
        popup.getContentView().findViewById(R.id.share).performClick();
        assertEquals("javascript:onShare()", shadowOf(webView).getLastEvaluatedJavascript());
        // Taking the share item closes the popup, and the gray layout is hidden again.
        assertEquals(View.GONE, activity.grayLayout.getVisibility());
        activity.moreImage3.performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.refresh).performClick();
        // The refresh item reloads the WebView once.
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // a loaded page that then fails shows the error view; retry reloads, the next start hides it
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        // The page finishes loading first, then a main-frame error arrives.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, mainFrame(URL), error());
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
        activity.errorButton.performClick();
        // errorButton reloads again, which brings the count to 2.
        assertEquals(2, shadowOf(webView).getReloadInvocations());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, URL, null);
        assertEquals(View.GONE, activity.errorLayout.getVisibility());

        // back with no history closes the page
        activity.backButton3.performClick();
        assertTrue(activity.isFinishing());
        // Destroying the controller ends the activity's lifecycle before the test returns.
        controller.destroy();
    }

    /** The page's common "Command" calls: local items kept and read back, a new page, a page opened from JSON, app info, close. */
    @Test
    public void commandInterfaceCommonCalls() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WebViewActivity.class).putExtras(new H5ActParamsBuilder().setUrl(URL).build());
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        JsInterface command = (JsInterface) shadowOf(activity.webViewWrapper.getWebView()).getJavascriptInterface("Command");

        // setLocalItem takes a JSON object with key and value; getLocalItem reads the value back
        // by key.
        command.setLocalItem("{\"key\":\"coupon\",\"value\":\"c-42\"}");
        assertEquals("c-42", command.getLocalItem("coupon"));
        assertNotNull(JSON.parseObject(command.getAppInfo()).getString("version"));

        // gotoWeb starts another WebViewActivity with the given URL.
        command.gotoWeb("https://m.streamsite.example/detail?id=7");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.streamsite.example/detail?id=7", new com.evmeto.module.h5.basic.params.WebActAttr(next).getUrl());

        // openPage opens the page its JSON names, and leaves the right button alone
        command.openPage("{\"url\":\"https://m.streamsite.example/detail?id=8\",\"title\":\"Detail\"}");
        idle();
        com.evmeto.module.h5.basic.params.WebActAttr opened = new com.evmeto.module.h5.basic.params.WebActAttr(shadowOf(activity).getNextStartedActivity());
        assertEquals("https://m.streamsite.example/detail?id=8", opened.getUrl());
        assertEquals("Detail", opened.title);
        assertTrue(!activity.rightButton3.isShown());

        command.finish();
        // finish() called from the page finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /** A plain-http page, even from a whitelisted host, gets neither of the app's JS interfaces. */
    @Test
    public void plainHttpPageOfAWhitelistedHostGetsNoJsInterface() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WebViewActivity.class).putExtras(new H5ActParamsBuilder().setUrl("http://m.streamsite.example/shop").build());
        WebView webView = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().webViewWrapper.getWebView();
        // The http URL is still loaded; only the JS interfaces are withheld.
        assertEquals("http://m.streamsite.example/shop", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(webView).getJavascriptInterface("Command"));
        assertNull(shadowOf(webView).getJavascriptInterface("DYBridge"));
    }

    /** Going on past one certificate error does not let the next one through without asking. */
    @Test
    public void eachCertificateErrorAsksTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WebViewActivity.class).putExtras(new H5ActParamsBuilder().setUrl(URL).build());
        WebView webView = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().webViewWrapper.getWebView();
        // Each handler adds "name proceed" or "name cancel", so the list shows which handler was
        // answered and in what order.
        List<String> answers = new ArrayList<>();
        // A null SslError is passed, and the dialog only appears after the main looper runs.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, sslHandler(answers, "first"), null);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(tv.douyu.lib.ui.R.id.cm_dialog_right_btn).isShown());
        // The dialog's right button proceeds.
        dialog.findViewById(tv.douyu.lib.ui.R.id.cm_dialog_right_btn).performClick();
        assertEquals("[first proceed]", answers.toString());

        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, sslHandler(answers, "second"), null);
        idle();
        // The second error gets no answer by itself: the list is unchanged until the user chooses.
        assertEquals("[first proceed]", answers.toString());
        Dialog second = ShadowDialog.getLatestDialog();
        // A new dialog is shown for the second error, and its left button cancels.
        assertTrue(second != dialog && second.findViewById(tv.douyu.lib.ui.R.id.cm_dialog_left_btn).isShown());
        second.findViewById(tv.douyu.lib.ui.R.id.cm_dialog_left_btn).performClick();
        assertEquals("[first proceed, second cancel]", answers.toString());
    }

    /**
     * The handler does nothing but record the given name with the choice made.
     */
    static SslErrorHandler sslHandler(List<String> answers, String name) {
        return new SslErrorHandler() {
            public void proceed() {
                answers.add(name + " proceed");
            }

            public void cancel() {
                answers.add(name + " cancel");
            }
        };
    }

    /**
     * A main-frame GET request with no redirect, no gesture and no headers.
     */
    static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /**
     * An error with code -2 and a name-not-resolved description.
     */
    static WebResourceError error() {
        return new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
    }
}

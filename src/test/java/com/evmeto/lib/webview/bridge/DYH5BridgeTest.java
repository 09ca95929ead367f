/*
 * Drives DYH5Bridge directly against a Robolectric WebView that has no page loaded, and reads each
 * answer from the last JavaScript the WebView was asked to evaluate. setUp points DYEnvConfig at
 * the test application and initializes DYKV before the activity, WebView or bridge exists. Each
 * test gives every call its own callback id and waits for that answer before sending the next
 * call, so the answers are checked in the order the calls were made.
 */
package com.evmeto.lib.webview.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The page's side of the "DYBridge" interface: each call names a module.bridge class and method,
 * and the answer comes back through DYBridge.__callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYH5BridgeTest {
    private WebView webView;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        DYKV.initialize(app);
        // The WebView gets a real activity context that has gone through Robolectric's full
        // lifecycle setup.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
    }

    /** Waits for the bridge's answer to the call with this id and returns it. */
    static String answer(WebView webView, String callbackId) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, about five seconds in all, and drains the main
        // looper each round so work posted there runs. Only the last evaluated script is visible,
        // so a later answer could hide an earlier one; callers therefore wait for each answer
        // before making the next call.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            // The match includes the closing quote after the id, so an answer for "c10" is never
            // taken for "c1".
            if (js != null && js.contains("__callback('" + callbackId + "'")) {
                return js;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer for " + callbackId);
    }

    @Test
    public void storageSetGetRemoveAnswerThePage() throws Exception {
        DYH5Bridge bridge = new DYH5Bridge(webView, "https://m.streamsite.example/shop");
        // dispatchEvent answers with type 'event', so "'event',0," checks for code 0 directly
        // after the type.
        bridge.dispatchEvent("Storage", "set", "{\"key\":\"cart\",\"value\":\"3 boxes\"}", "c1");
        assertTrue(answer(webView, "c1").contains("'event',0,"));
        bridge.dispatchInvocation("Storage", "get", "{\"key\":\"cart\"}", "c2");
        assertTrue(answer(webView, "c2").contains("\"value\":\"3 boxes\""));
        bridge.dispatchInvocation("Storage", "remove", "{\"key\":\"cart\"}", "c3");
        // The remove answer is not checked. Waiting for it makes sure the remove has answered
        // before the following get is sent.
        answer(webView, "c3");
        bridge.dispatchInvocation("Storage", "get", "{\"key\":\"cart\"}", "c4");
        String last = answer(webView, "c4");
        // The script is passed as the message, so a failure shows what came back.
        assertTrue(last, !last.contains("3 boxes"));
    }

    @Test
    public void unknownNamesAndHostsOutsideTheWhitelistAreRefused() throws Exception {
        DYH5Bridge bridge = new DYH5Bridge(webView, "https://evil.example/page");
        bridge.dispatchInvocation("User", "getToken", "{}", "t1");
        // The page's host is outside the whitelist, so User.getToken is expected to answer with
        // DYBridgeCallback.ERROR_PERMISSION. The commas around each code tie it to the code
        // argument, not to digits in the message or data.
        assertTrue(answer(webView, "t1").contains("," + DYBridgeCallbackCodes.permission() + ","));
        bridge.dispatchInvocation("NoSuchModule", "x", "{}", "t2");
        assertTrue(answer(webView, "t2").contains(",10101,"));
        bridge.dispatchInvocation("Storage", "noSuchMethod", "{}", "t3");
        assertTrue(answer(webView, "t3").contains(",10102,"));
        // Params that are not JSON are expected to answer 10201, the same code the quote test
        // expects.
        bridge.dispatchInvocation("Storage", "get", "not json", "t4");
        assertEquals(true, answer(webView, "t4").contains(",10201,"));
    }

    /** A quote in the error text stays inside the answer's message string. */
    @Test
    public void errorTextWithAQuoteStaysInsideItsString() throws Exception {
        DYH5Bridge bridge = new DYH5Bridge(webView, "https://m.streamsite.example/shop");
        bridge.dispatchInvocation("Storage", "get", "{'key':}", "q1");
        // Regex for one single-quoted JS string: any character except a quote or backslash, or a
        // backslash followed by any character. An escaped \' therefore stays inside the literal.
        String literal = "'(?:[^'\\\\]|\\\\.)*'";
        String js = answer(webView, "q1");
        // The whole script must be exactly __callback('q1','invoke',10201, literal, literal). An
        // error text that broke out of its quotes would split the literal, and the match would
        // fail.
        assertTrue(js, js.matches("javascript:DYBridge\\.__callback\\('q1','invoke',10201," + literal + "," + literal + "\\);"));
    }

    /** The permission code the bridge answers with. */
    static final class DYBridgeCallbackCodes {
        static int permission() {
            return com.evmeto.lib.bridge.DYBridgeCallback.ERROR_PERMISSION;
        }
    }
}

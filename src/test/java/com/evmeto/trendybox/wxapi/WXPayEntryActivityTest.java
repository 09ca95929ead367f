/*
 * Drives one cancelled WeChat payment end to end under Robolectric. It sets the app-wide globals,
 * builds a bridge on a WebView inside a host activity, and starts a pay call. It then feeds a
 * cancelled PayResp to a real WXPayEntryActivity and polls the WebView's last evaluated JavaScript
 * until the callback for "pay1" shows up. The static SoraActivity.skipLaunchCheck flag is shared
 * across tests, so it is reset in a finally block.
 */
package com.evmeto.trendybox.wxapi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.webview.bridge.DYH5Bridge;
import com.evmeto.module.base.SoraActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A page pays with WeChat through the bridge's Router.thirdpay; WeChat's pay response reaches
 * WXPayEntryActivity, which closes and hands it on, and the page gets the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXPayEntryActivityTest {

    @Test
    public void cancelledWechatPayReachesThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        DYKV.initialize(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebView webView = new WebView(host);
        DYH5Bridge bridge = new DYH5Bridge(webView, "https://m.streamsite.example/order");
        // The ext field is a JSON string inside JSON, hence the doubled escapes. Its prepayid "p9"
        // and out_trade_no "o-77" match the PayResp below, and "pay1" is the callback id searched
        // for later.
        bridge.dispatchEvent("Router", "thirdpay",
                "{\"method\":8,\"data\":{\"ext\":\"{\\\"appid\\\":\\\"wx1\\\",\\\"prepayid\\\":\\\"p9\\\"}\",\"out_trade_no\":\"o-77\"}}", "pay1");
        // Runs the work the dispatch posted to the main looper before the pay response arrives.
        shadowOf(Looper.getMainLooper()).idle();

        SoraActivity.skipLaunchCheck = true;
        try {
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            PayResp resp = new PayResp();
            // -2 is the cancel code, which leads to the cancel toast checked below.
            resp.errCode = -2;
            resp.extData = "o-77";
            resp.prepayId = "p9";
            entry.onResp(resp);
            assertTrue(entry.isFinishing());
            assertTrue(ShadowToast.showedToast("您已取消支付"));
        } finally {
            SoraActivity.skipLaunchCheck = false;
        }
        String js = null;
        // Polls at most 300 times with a 10 ms sleep, about 3 s in all, because the result can
        // reach the page after a delay.
        for (int i = 0; i < 300 && (js == null || !js.contains("'pay1'")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            js = shadowOf(webView).getLastEvaluatedJavascript();
            Thread.sleep(10);
        }
        assertTrue(js, js.contains("\"errCode\":-2") && js.contains("\"out_trade_no\":\"o-77\""));
        // a cancelled payment is a fail, not a success
        assertTrue(js, js.contains("'pay1','event',10000,"));
    }
}

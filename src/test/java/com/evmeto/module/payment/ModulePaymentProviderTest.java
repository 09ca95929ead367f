/*
 * Checks payment through the provider that DYRouter resolves for IModulePaymentProvider, with
 * every callback appending to one shared list. Alipay (type 9) answers asynchronously, so
 * awaitResult polls the main looper until the list is long enough. WeChat (type 8) completes only
 * when ThirdPayManager receives a PayResp whose extData matches the order's out_trade_no. The
 * single test makes its calls in order and depends on list positions 0, 1 and 2.
 */
package com.evmeto.module.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.evmeto.api.payment.IModulePaymentProvider;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.payment.manager.ThirdPayManager;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment through the router's payment provider: Alipay (9) answers unpaid unless the test sets
 * the stand-in's answer; WeChat (8) reports when its pay response comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModulePaymentProviderTest {
    /**
     * Each callback adds "ok json", so each index matches the order of the calls.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Polls at most 500 times with a 10 ms sleep, about five seconds, idling the main looper each
     * round; if fewer than count results have arrived by then, get throws and the test fails.
     */
    private String awaitResult(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return results.get(count - 1);
    }

    @Test
    public void alipayUnpaidThenPaidAndWechatResponseReachTheCaller() throws Exception {
        // Set before the router lookup so the provider code can reach the application.
        DYEnvConfig.application = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IModulePaymentProvider provider = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
        JSONObject order = JSON.parseObject("{\"ext\":{\"payment_token\":\"tok-1\"},\"out_trade_no\":\"o-1\"}");

        provider.startPayment(activity, "9", order, (ok, json) -> results.add(ok + " " + json));
        String unpaid = awaitResult(1);
        // With no preset answer the call must fail, and its json must carry 6001.
        assertTrue(unpaid, unpaid.startsWith("false") && unpaid.contains("6001"));

        // A preset answer for the next PayTask call with status 9000, which the second call must
        // report as success.
        PayTask.answerNext("resultStatus={9000};memo={};result={paid}");
        provider.startPayment(activity, "9", order, (ok, json) -> results.add(ok + " " + json));
        assertTrue(awaitResult(2).startsWith("true"));

        // WeChat is not installed here: no request goes out, and support is refused
        assertFalse(provider.isPaymentSupported(activity, "8"));
        assertTrue(provider.isPaymentSupported(activity, "9"));
        JSONObject wx = JSON.parseObject("{\"ext\":\"{\\\"appid\\\":\\\"wx1\\\",\\\"prepayid\\\":\\\"p1\\\"}\",\"out_trade_no\":\"o-8\"}");
        provider.startPayment(activity, "8", wx, (ok, json) -> results.add(ok + " " + json));
        shadowOf(Looper.getMainLooper()).idle();
        PayResp resp = new PayResp();
        // A response for a different order must be ignored, so the result count stays at two.
        resp.extData = "o-other";
        ThirdPayManager.getInstance().handleWxResponse(resp);
        assertEquals(2, results.size());
        // A matching extData with errCode 0 and the prepay id produces the third result: a success
        // whose json includes the prepayId.
        resp.extData = "o-8";
        resp.errCode = 0;
        resp.prepayId = "p1";
        ThirdPayManager.getInstance().handleWxResponse(resp);
        assertTrue(results.get(2), results.get(2).startsWith("true") && results.get(2).contains("\"prepayId\":\"p1\""));
    }
}

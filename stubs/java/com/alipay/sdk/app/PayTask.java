package com.alipay.sdk.app;

import android.app.Activity;

/**
 * STAND-IN for the Alipay SDK's PayTask (the SDK is served by no registry). It does no payment:
 * every pay() answers unpaid ("6001"), unless a test's own call to answerNext() has set the
 * answer of the next payment.
 */
public class PayTask {
    private static final String UNPAID = "resultStatus={6001};memo={unpaid};result={}";
    private static String next;

    public PayTask(Activity activity) {
    }

    /**
     * Sets the raw result the next pay() returns, e.g. "resultStatus={9000};memo={};result={...}".
     */
    public static synchronized void answerNext(String rawResult) {
        next = rawResult;
    }

    public synchronized String pay(String orderInfo, boolean showLoading) {
        // Ignores orderInfo and showLoading; the real PayTask runs the payment and returns its
        // outcome.
        String result = next == null ? UNPAID : next;
        next = null;
        return result;
    }
}

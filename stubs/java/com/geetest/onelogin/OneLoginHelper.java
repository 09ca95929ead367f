package com.geetest.onelogin;

import android.content.Context;

import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the GeeTest OneLogin (carrier one-click login) SDK, a sign-in service that can't be
 * had here. The device has no SIM the carrier knows, so a pre-fetch fails (status 500), unless a
 * test has put the SIM's number with setSimNumber. The carrier's token for that number is
 * "carrier:" + number, which the stand-in server reads as the carrier's check would.
 */
public class OneLoginHelper {
    private static final OneLoginHelper INSTANCE = new OneLoginHelper();
    private static String simNumber;
    private static String simOperator;

    private boolean initSuccess;
    private boolean preGetComplete;
    private boolean preGetSuccess;

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    /** The SIM the carrier knows (a test's call); null removes it. */
    public static void setSimNumber(String number, String operatorType) {
        simNumber = number;
        simOperator = operatorType;
        INSTANCE.preGetComplete = false;
        INSTANCE.preGetSuccess = false;
    }

    public OneLoginHelper init(Context context) {
        initSuccess = true;
        return this;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * Unlike the OneLogin SDK, which asks the carrier over the network and calls back later, this
     * stub ignores appId and timeout and runs the listener at once on the caller's thread.
     */
    public void preGetToken(String appId, int timeout, AbstractOneLoginListener listener) {
        preGetComplete = true;
        preGetSuccess = simNumber != null;
        JSONObject result = new JSONObject();
        try {
            result.put("status", preGetSuccess ? 200 : 500);
            if (preGetSuccess) {
                result.put("number", mask(simNumber));
                result.put("operatorType", simOperator);
            } else {
                result.put("errorCode", "-20200");
                result.put("msg", "no carrier SIM");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onResult(result);
    }

    public boolean isPreGetTokenComplete() {
        return preGetComplete;
    }

    public boolean isPreGetTokenSuccess() {
        return preGetSuccess;
    }

    /**
     * The SDK reports true once a pre-fetched code has outlived its validity, but this stub always
     * returns false, so a caller that pre-fetches again on expiry never does so here.
     */
    public boolean isAccessCodeExpired() {
        return false;
    }

    /**
     * The SDK opens its one-click login page and calls back only after the user acts, but this
     * stub shows no page and runs the listener at once.
     */
    public void requestToken(AbstractOneLoginListener listener) {
        JSONObject result = new JSONObject();
        try {
            if (preGetSuccess && simNumber != null) {
                result.put("status", 200);
                result.put("token", "carrier:" + simNumber);
                result.put("process_id", Long.toHexString(System.nanoTime()));
                result.put("authcode", "");
                result.put("operatorType", simOperator);
            } else {
                result.put("status", 500);
                result.put("errorCode", "-20200");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onResult(result);
    }

    private static String mask(String number) {
        return number.length() < 7 ? number : number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }
}

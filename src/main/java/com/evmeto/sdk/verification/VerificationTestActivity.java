/*
 * Debug activity that fetches a verification payload and hands it to DYVerification. onCreate
 * attaches itself first, then posts the current token to the mobile API host through TestApi. The
 * returned string goes to startVerify, and a failed call closes the screen.
 */
package com.evmeto.sdk.verification;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.verification.test.TestApi;

/**
 * Debug screen opened by DYVerification.startTestActivity: asks the verification box for a check
 * for the signed-in user and starts it.
 */
public class VerificationTestActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the request is made, so the attach has already happened when onNext starts
        // the check.
        DYVerification.attachActivity(this);
        ServiceGenerator.createService(TestApi.class)
                .postBizApi(DYHostAPI.mobileApiHost, ComponentHelper.getInstance().getToken())
                .subscribe(new APISubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        // The response string is passed on unchanged, with null as the second
                        // argument.
                        DYVerification.startVerify(data, null);
                    }

                    @Override
                    public void onError(int code, String message, Throwable t) {
                        // Only failure closes the activity; after a success it stays open.
                        finish();
                    }
                });
    }
}

package com.geetest.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the GeeTest 3.x captcha SDK (the registries serve only the 4.x API). There is no
 * puzzle to show: getGeetest reports the dialog ready and then, posted to the main thread, the check as passed, answering the
 * server's challenge with validate = challenge + "_validate" and seccode = validate + "|jordan",
 * which the stand-in server checks. Without start data it reports an error.
 */
public class GT3GeetestUtils {

    public interface GT3Listener {
        void gt3CancelDialog();

        void gt3CloseDialog(int num);

        void gt3DialogOnError(String error);

        void gt3DialogReady();

        void gt3FirstResult(JSONObject jsonObject);

        Map<String, String> gt3SecondResult();

        void gt3GetDialogResult(String result);

        boolean gtSetIsCustom();

        void gt3GetDialogResult(boolean status, String result);

        void gt3DialogSuccessResult(String result);

        Map<String, String> captchaHeaders();
    }

    private GT3Listener listener;
    private JSONObject api1;

    public GT3GeetestUtils(Context context) {
    }

    public void setGtListener(GT3Listener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub, while the captcha SDK applies the value as its request timeout.
     */
    public void settimeout(int millis) {
    }

    public void setDialogTouch(boolean touch) {
    }

    public JSONObject getISonto() {
        return api1;
    }

    public void setISonto(JSONObject api1) {
        this.api1 = api1;
    }

    /**
     * The GeeTest 3.x SDK loads its start data from captchaUrl and shows a puzzle dialog, but this
     * stub ignores the context and both URLs and reads only the JSON given to setISonto.
     */
    public void getGeetest(Context context, String captchaUrl, String validateUrl) {
        String challenge = api1 == null ? "" : api1.optString("challenge");
        if (challenge.isEmpty()) {
            listener.gt3DialogOnError("no challenge");
            return;
        }
        listener.gt3DialogReady();
        listener.gt3FirstResult(api1);
        final JSONObject result = new JSONObject();
        try {
            String validate = challenge + "_validate";
            result.put("geetest_challenge", challenge);
            result.put("geetest_validate", validate);
            result.put("geetest_seccode", validate + "|jordan");
        } catch (JSONException e) {
            listener.gt3DialogOnError(e.getMessage());
            return;
        }
        // the answer comes after the call returns, as it does when a user solves the puzzle
        new Handler(Looper.getMainLooper()).post(() -> listener.gt3GetDialogResult(true, result.toString()));
    }

    public void changeDialogLayout() {
    }

    public void gt3TestFinish() {
    }

    public void cancelAllTask() {
    }
}

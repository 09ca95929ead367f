/*
 * Supplies do-nothing defaults for every hook, so a subclass overrides only the steps it needs;
 * each default returns null or false, or does nothing.
 */
package com.evmeto.api.user.callback;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import rx.Observable;

/**
 * A SignCallBack for the picture (nine-grid) sign check: the check page loads its picture through
 * getSignOperationBuilder, signs the chosen order key through onSign, and reports the result of
 * that request to signDone(T) or signFailed; cancel is called when the user closes it.
 */
public abstract class SignCallBackEx<T> implements SignCallBack {

    /**
     * By default no Observable is returned, so a subclass that really signs must override this.
     */
    public Observable onSign(HashMap signResult) {
        return null;
    }

    public boolean signFailed(String errorCode, String msg) {
        return false;
    }

    public void signDone(T data) {
    }

    public void cancel() {
    }

    public Call<ResponseBody> getSignOperationBuilder() {
        return null;
    }
}

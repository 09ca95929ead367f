/*
 * An OkHttp interceptor that lets the call run first and then looks only at the status of the
 * final response, which it passes on untouched.
 */
package com.evmeto.sdk.net.interceptor;

import android.content.Context;

import com.evmeto.sdk.net.business.DyNetworkBusinessManager;
import com.evmeto.sdk.net.eventlistener.AnalysisListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Reports each HTTP error answer (status 400 and up) to the app's HTTP exception callback.
 */
public class AnalysisInterceptor implements Interceptor {
    public final Context context;
    public final AnalysisListener analysisListener;

    public AnalysisInterceptor(Context context, AnalysisListener analysisListener) {
        this.context = context;
        this.analysisListener = analysisListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Any status from 400 up counts, so both client and server errors are reported; the body
        // is never read, so the caller still gets it whole.
        if (response.code() >= 400) {
            DyNetworkBusinessManager.notifyHttpException(response.code(), response.request().url().toString(), response.message());
        }
        return response;
    }
}

/*
 * Turns load results into ImageLog lines under the DYImageLoader tag: successes at INFO, failures
 * at ERROR. Each callback checks the log on every call, so a null or disabled log writes nothing.
 */
package com.evmeto.lib.image.monitor;

import android.util.Log;
import android.view.View;

import com.evmeto.lib.image.ImageLog;

/**
 * Writes each load's end to the app's ImageLog, when one is set and enabled.
 */
public class LogObserver implements ILoadObserver {
    public static final String TAG = "DYImageLoader";
    public final ImageLog imageLog;

    public LogObserver(ImageLog imageLog) {
        this.imageLog = imageLog;
    }

    @Override
    public void onLoadSuccess(View view, String url) {
        if (imageLog != null && imageLog.isEnabled()) {
            imageLog.log(Log.INFO, TAG, "load success: " + url);
        }
    }

    @Override
    public void onLoadFailed(View view, String url, String message) {
        if (imageLog != null && imageLog.isEnabled()) {
            // A null message prints as "null" through string concatenation.
            imageLog.log(Log.ERROR, TAG, "load failed: " + url + " " + message);
        }
    }
}

/*
 * Callbacks for the end of an image load; the failure message may be null.
 */
package com.evmeto.lib.image.monitor;

import android.view.View;

/**
 * Told of each Fresco load's end.
 */
public interface ILoadObserver {
    void onLoadSuccess(View view, String url);

    void onLoadFailed(View view, String url, String message);
}

/*
 * Callback base with one method for a download's success and one for its failure; subclasses must
 * implement both.
 */
package com.evmeto.sdk.download.listener;

import com.evmeto.sdk.download.DYDownloadTask;

/**
 * Told, on the main thread, when a download has ended: completed with its average speed in bytes
 * per second, or failed.
 */
public abstract class SimpleDYDownloadListener {
    public abstract void completed(DYDownloadTask task, long averageSpeed);

    public abstract void error(DYDownloadTask task, Exception e);
}

/*
 * A callback with a single method, so a lambda can implement it.
 */
package com.evmeto.sdk.rn.update;

/** Told the appCode of each assets bundle put in place, then "" when all are done. */
public interface AssetsJsBundleLoadFinishListener {
    void onFinish(String appCode);
}

/*
 * A single-method callback; its boxed Boolean can hold null, unlike a boolean.
 */
package com.evmeto.sdk.rn.update;

/** Told when the bundles shipped in assets are in place (true) or could not be (false). */
public interface AssetsLoadFinishListener {
    void onFinish(Boolean finish);
}

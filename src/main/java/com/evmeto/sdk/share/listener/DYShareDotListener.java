/*
 * Receives a dot code with its parameter, optionally with an extra string.
 */
package com.evmeto.sdk.share.listener;

public interface DYShareDotListener {
    void onShareDot(String dotCode, String dotParam);

    void onShareDotWithExtra(String dotCode, String dotParam, String extra);
}

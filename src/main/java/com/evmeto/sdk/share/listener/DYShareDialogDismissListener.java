/*
 * A single callback with no arguments and no result.
 */
package com.evmeto.sdk.share.listener;

/** Told when the share panel closes. */
public interface DYShareDialogDismissListener {
    void onDismiss();
}

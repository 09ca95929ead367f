/*
 * Implemented by ShareWebWindow, which shares to the chosen type at once.
 */
package com.evmeto.sdk.share.listener;

import com.evmeto.sdk.share.model.DYShareType;

/** Told which platform of the share panel was chosen. */
public interface DYShareClickListener {
    void onShareClick(DYShareType shareType);
}

/*
 * Receives the resolved share type bean of a clicked share item.
 */
package com.evmeto.sdk.share.listener;

import com.evmeto.sdk.share.model.DYShareTypeBean;

public interface OnShareItemClickListener {

    void onShareItemClick(DYShareTypeBean shareTypeBean);
}

/*
 * Receives the start, success and failure of a share for one share type, with a message on
 * failure.
 */
package com.evmeto.sdk.share.listener;

import com.evmeto.sdk.share.model.DYShareType;

public interface DYShareStatusCallback {

    void onShareStart(DYShareType shareType);

    void onShareSucceed(DYShareType shareType);

    void onShareFailed(DYShareType shareType, String msg);

}

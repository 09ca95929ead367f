/*
 * Reports download events keyed by an event id: start, completion carrying a DownloadBean, or
 * error.
 */
package com.evmeto.module.h5.basic.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.bean.DownloadBean;

public interface IDownLoadCallBack {
    PatchRedirect patchRedirect = null;

    void onDownloadStart2(String eventId);

    void onDownloadComplete(String eventId, DownloadBean downloadBean);

    void onDownloadError(String eventId);
}

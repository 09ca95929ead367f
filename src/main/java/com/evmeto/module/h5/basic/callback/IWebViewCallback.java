/*
 * Groups the four callback roles a web view host can supply; WrapperWebviewCallback returns null
 * for each role that a subclass does not provide.
 */
package com.evmeto.module.h5.basic.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IWebViewCallback {
    PatchRedirect patchRedirect = null;

    IActivityCallback getActivityCallback();

    IFragmentCallback getFragmentCallback();

    ICommonCallback getCommonCallback();

    IDialogCallback getDialogCallback();

}

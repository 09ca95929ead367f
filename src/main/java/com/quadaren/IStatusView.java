/*
 * Contract for a page-state view: show loading, empty or error, hide them, and deliver retry
 * callbacks.
 */
package com.quadaren;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IStatusView {
    PatchRedirect patchRedirect = null;
    void hide();
    void showLoading();
    void showEmpty();
    void showError();
    void hideError();
    void hideEmpty();
    void setErrorListener(DYStatusView.ErrorEventListener errorListener);
}

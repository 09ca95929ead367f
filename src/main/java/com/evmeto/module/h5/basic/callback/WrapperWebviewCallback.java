/*
 * Base holder for IWebViewCallback that keeps the common callback and returns null for every other
 * role. Subclasses override only the getter for the role they carry.
 */
package com.evmeto.module.h5.basic.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public abstract class WrapperWebviewCallback implements IWebViewCallback {
    public static PatchRedirect patchRedirect;
    /**
     * Set once in the constructor and shared by both subclasses through getCommonCallback.
     */
    public final ICommonCallback commonCallback;

    public WrapperWebviewCallback(ICommonCallback commonCallback) {
        this.commonCallback = commonCallback;
    }

    @Override
    public ICommonCallback getCommonCallback() {
        return this.commonCallback;
    }

    /**
     * Neither ActivityWebViewCallback nor FragmentWebViewCallback overrides this, so callers get
     * null from both and must check before use.
     */
    @Override
    public IDialogCallback getDialogCallback() {
        return null;
    }

    @Override
    public IActivityCallback getActivityCallback() {
        return null;
    }

    @Override
    public IFragmentCallback getFragmentCallback() {
        return null;
    }
}

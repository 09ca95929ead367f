/*
 * Wraps a common callback together with a fragment callback, so getFragmentCallback returns the
 * supplied object instead of the base class's null; the dialog and activity getters still return
 * null.
 */
package com.evmeto.module.h5.basic.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * fragment回调
 */
public class FragmentWebViewCallback extends WrapperWebviewCallback {
    public static PatchRedirect patchRedirect;
    public final IFragmentCallback fragmentCallback;

    public FragmentWebViewCallback(IFragmentCallback fragmentCallback, ICommonCallback commonCallback) {
        super(commonCallback);
        this.fragmentCallback = fragmentCallback;
    }

    @Override
    public IFragmentCallback getFragmentCallback() {
        return fragmentCallback;
    }

}

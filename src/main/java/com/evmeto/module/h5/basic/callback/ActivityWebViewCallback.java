/*
 * Wraps a common callback together with an activity callback, so getActivityCallback returns the
 * supplied object instead of the base class's null.
 */
package com.evmeto.module.h5.basic.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class ActivityWebViewCallback extends WrapperWebviewCallback {
    public static PatchRedirect patchRedirect;
    /**
     * Returned unchanged by getActivityCallback; the constructor does not check it.
     */
    public final IActivityCallback activityCallback;

    public ActivityWebViewCallback(IActivityCallback activityCallback, ICommonCallback commonCallback) {
        super(commonCallback);
        this.activityCallback = activityCallback;
    }

    @Override
    public IActivityCallback getActivityCallback() {
        return this.activityCallback;
    }

}

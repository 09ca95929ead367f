/*
 * Inflates a ViewStub by its id on the first call and finds the inflated view by its new id
 * afterwards.
 */
package com.evmeto.lib.utils;

import android.view.View;
import android.view.ViewStub;

/**
 * Inflates a ViewStub once: later calls find the view it became.
 */
public class DYViewStubUtils {

    public static View inflateStub(View parent, int stubId, int inflatedId) {
        View stub = parent.findViewById(stubId);
        // Inflating removes the stub from the tree, so on later calls its id finds nothing and the
        // view is found by inflatedId; the result is null when neither exists.
        if (stub instanceof ViewStub) {
            ((ViewStub) stub).setInflatedId(inflatedId);
            return ((ViewStub) stub).inflate();
        }
        return parent.findViewById(inflatedId);
    }
}

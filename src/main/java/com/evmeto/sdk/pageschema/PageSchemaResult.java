/*
 * Integer codes used by PageSchemaJumper and SwitchPageUtil: 1 jumped, 2 handed to the host
 * callback, 3 empty URL, 4 no callback registered, 5 error. Result is a marker annotation kept
 * only in source.
 */
package com.evmeto.sdk.pageschema;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PageSchemaResult {
    PatchRedirect patchRedirect = null;

    int RESULT_CALLBACK_HANDLED = 2;
    int RESULT_EMPTY_URL = 3;
    int RESULT_ERROR = 5;
    int RESULT_JUMPED = 1;
    int RESULT_NO_HANDLER = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Result {
        PatchRedirect patch$Redirect = null;
    }
}

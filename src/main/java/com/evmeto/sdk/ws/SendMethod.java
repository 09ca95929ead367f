/*
 * Source-only annotation holding the two HTTP method names used in request lines; WsSend defaults
 * to POST.
 */
package com.evmeto.sdk.ws;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SendMethod {
    public static final String GET = "GET";
    public static final String POST = "POST";
    PatchRedirect patch$Redirect = null;
}

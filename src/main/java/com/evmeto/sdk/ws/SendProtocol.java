/*
 * Source-only annotation naming four payload formats as strings; SendParse builds JSON text and
 * protobuf (PB) payloads.
 */
package com.evmeto.sdk.ws;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SendProtocol {
    public static final String STRING = "STRING";
    public static final String JSON = "JSON";
    public static final String XML = "XML";
    public static final String PB = "PB";
    PatchRedirect patch$Redirect = null;
}

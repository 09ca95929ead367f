/*
 * Offers a log tag and two reportException overloads, taking a message alone or with a Throwable.
 */
package com.evmeto.sdk.download.util;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class DYDownloadBuglyUtil {
    public static final String TAG = "DYDownloadBuglyUtil";
    public static PatchRedirect patch$Redirect;

    public static void reportException(String message){

    }
    public static void reportException(String message,Throwable t){

    }
}

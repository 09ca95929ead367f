/*
 * Declares a single boolean back-press hook for implementers.
 */
package com.evmeto.lib.webview;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface WebViewCallback {

	PatchRedirect patchRedirect = null;

	boolean handleBackPress();
}

/*
 * Single-method callback DYIdentifyHelper calls when an OAID request ends.
 */
package com.evmeto.lib.identify;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface RequestOaidCallback {

	PatchRedirect patchRedirect = null;

	public void onCompleted();
}

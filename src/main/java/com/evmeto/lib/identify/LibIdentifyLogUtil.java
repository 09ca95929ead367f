/*
 * Sends the identify library's log lines to StepLog.log under the given tag, unless the patch
 * proxy handles the call.
 */
package com.evmeto.lib.identify;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class LibIdentifyLogUtil {

	/**
	 * Mirrors BuildConfig.DEBUG, which is false here.
	 */
	public static final boolean DEBUG = BuildConfig.DEBUG;
	public static PatchRedirect patchRedirect;

	public static void log(String tag, String message) {

		if (PatchProxy.proxy(new Object[]{tag, message}, null, patchRedirect, true, "9216596f", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
			return;
		}

		StepLog.log(tag, message);

	}
}

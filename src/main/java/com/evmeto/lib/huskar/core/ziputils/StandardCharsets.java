/*
 * Exposes a shared UTF-8 Charset constant, looked up by name once when the class loads.
 */
package com.evmeto.lib.huskar.core.ziputils;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.nio.charset.Charset;

public final class StandardCharsets {
	public static PatchRedirect patch$Redirect;

	/**
	 * Eight-bit Unicode transformation format.
	 */
	public static final Charset UTF_8 = Charset.forName("UTF-8");
}

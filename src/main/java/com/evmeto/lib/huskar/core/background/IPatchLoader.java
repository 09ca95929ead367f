/*
 * Receives the previously applied local patches and the newly fetched network patches so they can
 * be applied in one call.
 */
package com.evmeto.lib.huskar.core.background;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.Patch;

import java.util.List;

public interface IPatchLoader {
    PatchRedirect patch$Redirect = null;

    void loadPatch(List<Patch> localPatches, List<Patch> netPatches)throws Exception;
}

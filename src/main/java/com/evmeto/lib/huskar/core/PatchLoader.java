/*
 * Source of a patch list, chosen by the NET, LOCAL and MOCK codes that PatchLoaderProxy switches
 * on.
 */
package com.evmeto.lib.huskar.core;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.List;

public interface PatchLoader {

    int NET = 1;
    int LOCAL = 2;
    int MOCK = 3;
    PatchRedirect patch$Redirect = null;

    List<Patch> load(Context context, PatchLoadCallback patchLoadCallback);
}

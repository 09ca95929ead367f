/*
 * Used by the executor to fetch patch lists by type and to check a patch before it is unzipped and
 * applied.
 */
package com.evmeto.lib.huskar.core;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.List;

/**
 * 补丁操作
 */
public interface PatchManipulate {

    PatchRedirect patch$Redirect = null;

    List<Patch> fetchPatchList(Context context, PatchLoadCallback patchLoadCallback, int type);

    boolean verifyPatch(Context context, Patch patch, PatchLoadCallback patchLoadCallback);
}

/*
 * The contract implemented inside each patch dex; it lists each app class paired with the patch
 * class that serves it.
 */
package com.evmeto.lib.huskar.core;

import java.util.List;

/**
 * Implemented in each patch dex (Patch.getPatchesInfoImplClassFullName): the classes it patches.
 */
public interface PatchInfos {
    List<PatchClassInfo> getPatchedClassesInfo();
}

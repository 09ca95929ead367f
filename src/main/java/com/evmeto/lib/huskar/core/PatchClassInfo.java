/*
 * Pairs one app class with the patch class that serves it; instances come from
 * PatchInfos.getPatchedClassesInfo in a patch dex. Both fields are public and can be changed.
 */
package com.evmeto.lib.huskar.core;

/**
 * A class of the app (patchedClassName) and the PatchRedirect class in the patch dex that takes
 * over its methods (patchClassName).
 */
public class PatchClassInfo {
    public String patchedClassName;
    public String patchClassName;

    public PatchClassInfo(String patchedClassName, String patchClassName) {
        this.patchedClassName = patchedClassName;
        this.patchClassName = patchClassName;
    }
}

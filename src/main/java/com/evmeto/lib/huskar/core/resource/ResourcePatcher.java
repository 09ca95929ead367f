/*
 * Runs at start: when ResourcePatch's file exists, it is added to the context's AssetManager
 * through the hidden addAssetPath method, called by reflection.
 */
package com.evmeto.lib.huskar.core.resource;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.lang.reflect.Method;

/**
 * At start, adds the patched resources prepared by ResourcePatch to the app's assets, so they
 * are found before the installed ones. Nothing happens when no resource patch is prepared.
 */
public class ResourcePatcher {

    public static boolean resourcePatchProcess(Context context) {
        File patched = ResourcePatch.patchedResources(context);
        if (!patched.isFile()) {
            return false;
        }
        try {
            AssetManager assets = context.getAssets();
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.setAccessible(true);
            // addAssetPath returns a cookie that is 0 on failure, so a non-zero value means the
            // path was added; any reflection or call error also gives false.
            return ((Integer) addAssetPath.invoke(assets, patched.getPath())) != 0;
        } catch (Throwable e) {
            return false;
        }
    }
}

/*
 * Copies a patch's native libraries out of its unpacked folder under
 * LocalPatchCache.PATCH_LOCAL_DEX_PATH into the app's private lib/compose directory. Errors and
 * the final count are reported through the PatchLoadCallback.
 */
package com.evmeto.lib.huskar.core.so;

import android.content.Context;

import com.evmeto.lib.huskar.core.PatchLoadCallback;
import com.evmeto.lib.huskar.core.local.LocalPatchCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The native-library part of a patch: the .so files in the unpacked patch's "so" folder are
 * copied to the app's lib/compose folder (which LocalPatchCache.clean removes). A patch without
 * native libraries succeeds at once.
 */
public class SoDiffCompose {

    public static boolean load(Context context, PatchLoadCallback callback, String patchName) {
        File soDir = new File(LocalPatchCache.PATCH_LOCAL_DEX_PATH + File.separator + patchName, "so");
        // listFiles returns null when the so folder is missing, and only names ending in .so are
        // taken, so a patch with no such folder or files returns true without touching compose.
        File[] libs = soDir.listFiles((dir, name) -> name.endsWith(".so"));
        if (libs == null || libs.length == 0) {
            return true;
        }
        File compose = new File(context.getDir("lib", Context.MODE_PRIVATE), "compose");
        compose.mkdirs();
        byte[] buffer = new byte[8192];
        for (File lib : libs) {
            try (InputStream in = new FileInputStream(lib); OutputStream out = new FileOutputStream(new File(compose, lib.getName()))) {
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } catch (Exception e) {
                callback.exceptionNotify(e, "SoDiffCompose.load " + lib.getName());
                // The first failing copy stops the loop, and libraries copied before it stay in
                // compose.
                return false;
            }
        }
        // Reached only after every library was copied; libs.length is the number written into
        // compose.
        callback.logNotify("[SoDiffCompose]: " + libs.length + " native libraries of patch " + patchName + " ready", "");
        return true;
    }
}

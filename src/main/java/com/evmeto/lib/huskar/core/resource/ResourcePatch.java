/*
 * Copies a resources apk into the private huskar_res directory. The copy goes first into a .tmp
 * sibling and is then renamed to resources.apk, so a half-written copy never sits at the final
 * path.
 */
package com.evmeto.lib.huskar.core.resource;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares a patch's resources.apk for the next start: it is copied into the app's private
 * huskar_res folder, where ResourcePatcher finds it.
 */
public class ResourcePatch {
    public static final String DIR = "huskar_res";
    public static final String FILE = "resources.apk";

    public static File patchedResources(Context context) {
        return new File(context.getDir(DIR, Context.MODE_PRIVATE), FILE);
    }

    public boolean process(Context context, String resourcePath) {
        File target = patchedResources(context);
        File tmp = new File(target.getPath() + ".tmp");
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(resourcePath); OutputStream out = new FileOutputStream(tmp)) {
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // On any failure the partial copy is removed, and any earlier resources.apk is left as
            // it was.
            tmp.delete();
            return false;
        }
        // Success is only reported once the rename to resources.apk has worked.
        return tmp.renameTo(target);
    }
}

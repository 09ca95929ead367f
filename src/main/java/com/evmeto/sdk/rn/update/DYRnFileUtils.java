/*
 * Static, stateless file helpers; failures come back as null or false instead of exceptions,
 * except that a null path string throws.
 */
package com.evmeto.sdk.rn.update;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The file work of the RN bundle manager: reading configs and route maps, checking a bundle file,
 * removing a bundle directory.
 */
public class DYRnFileUtils {

    /** The file as UTF-8 text; null when it can't be read. */
    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFileToString(String path) {
        return readFile(path);
    }

    /** A bundle path holds something: a directory, or a file that isn't empty. */
    public static boolean isBundleFileValid(File file) {
        // A zero-length file counts as empty, and a path that doesn't exist has length 0, so it
        // fails too.
        return file != null && (file.isDirectory() || file.length() > 0);
    }

    /** Removes the directory and everything in it; true when nothing is left. */
    public static boolean deleteDirectory(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles returns null for a plain file, so a file is deleted directly; children are
        // deleted first, so the directory is empty when its own turn comes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The children's results are ignored, and success is judged only by this path; a path that
        // is already gone counts as true.
        return !file.exists() || file.delete();
    }
}

/*
 * Static state shared by the whole process: the list is copy-on-write, so iteration sees a
 * snapshot even while other threads add or remove patches, and the flag is volatile, so a write
 * from one thread is seen by the others.
 */
package com.evmeto.lib.huskar.core;

import com.evmeto.lib.huskar.core.net.RequestHistory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process's patch state: the patches applied by the last load, whether a load has ended, and
 * the last patch request made.
 */
public class PatchCache {
    public static final List<Patch> patches = new CopyOnWriteArrayList<>();
    public static volatile boolean IS_PATCH_LOAD_END = false;
    public static final RequestHistory REQUEST_HISTORY = new RequestHistory();
}

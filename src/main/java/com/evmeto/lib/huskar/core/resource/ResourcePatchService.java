/*
 * Holds static settings and launches the work: setPatchProcessor swaps in the processor and result
 * class that later runPatchService calls use. Each runPatchService call starts its own named
 * thread, which copies the resources and then reports through a fresh result instance.
 */
package com.evmeto.lib.huskar.core.resource;

import android.content.Context;

/**
 * Runs the resource part of an applied patch on a worker thread: the processor prepares the
 * resources, then a new result service is told how it went.
 */
public class ResourcePatchService {
    private static ResourcePatch processor;
    private static Class<? extends DefaultResourceResultService> resultService = DefaultResourceResultService.class;

    public static void setPatchProcessor(ResourcePatch patchProcessor, Class<? extends DefaultResourceResultService> resultServiceClass) {
        processor = patchProcessor;
        resultService = resultServiceClass;
    }

    public static void runPatchService(final Context context, final String resourcePath) {
        // The processor is read once here, so a later setPatchProcessor call doesn't affect this
        // run; with none set, a new default ResourcePatch is used.
        final ResourcePatch patch = processor != null ? processor : new ResourcePatch();
        new Thread(() -> {
            boolean success = patch.process(context, resourcePath);
            try {
                // Any failure to create or call the result service is swallowed, and the outcome
                // then goes unreported.
                resultService.newInstance().onPatchResult(context, success, resourcePath);
            } catch (Exception ignored) {
            }
        }, "HuskarResourcePatch").start();
    }
}

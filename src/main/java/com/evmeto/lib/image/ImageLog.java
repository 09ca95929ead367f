package com.evmeto.lib.image;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Custom image loading log and navigate to other components
 */
public interface ImageLog {
    /**
     * Implicitly static final, so always null.
     */
    PatchRedirect patchRedirect = null;

    /**
     * Whether image loading logs are enabled
     */
    boolean isEnabled();

    /**
     * Load logs and transfer to other components
     *
     * @param priority
     * @param tag
     * @param msg
     */
    void log(int priority, String tag, String msg);
}

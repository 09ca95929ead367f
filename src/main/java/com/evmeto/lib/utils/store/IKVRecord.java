/*
 * Record handle exposing its path and timestamp and a release call.
 */
package com.evmeto.lib.utils.store;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IKVRecord {
    public static PatchRedirect patchRedirect = null;

    String getPath();

    long getTimestamp();

    void release();
}

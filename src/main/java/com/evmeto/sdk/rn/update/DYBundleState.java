/*
 * Adding a state shifts the ordinals after it, so a new state must be inserted at its place in the
 * progress.
 */
package com.evmeto.sdk.rn.update;

/**
 * Where a bundle stands; BundleManager compares ordinals, so the order is the order of progress.
 */
public enum DYBundleState {
    None, NeedUpdate, Downloading, DownloadFailed, Downloaded, Loading, Loaded
}

/*
 * Single callback with no arguments, invoked once loading completes.
 */
package com.evmeto.lib.webaccelerator.loader.load;

/**
 * Told when a page the accelerator loads in its hidden web view has finished loading.
 */
public interface LoadStateListener {
    void onLoadComplete();
}

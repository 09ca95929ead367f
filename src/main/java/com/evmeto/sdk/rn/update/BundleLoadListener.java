/*
 * A filter in front of two abstract hooks: subclasses implement onLoadSuccess and onLoadError,
 * while callers use loadSuccess and loadError.
 */
package com.evmeto.sdk.rn.update;

/**
 * Told when the bundle it waits for has loaded or failed; the host reports every bundle to every
 * listener, and only this listener's own bundle reaches it.
 */
public abstract class BundleLoadListener {
    public final DYBundle bundle;

    public BundleLoadListener(DYBundle bundle) {
        this.bundle = bundle;
    }

    public void loadSuccess(DYBundle loaded) {
        // Enum constants are singletons, so an identity comparison is enough; another bundle's
        // result is ignored silently.
        if (loaded == bundle) {
            onLoadSuccess(loaded);
        }
    }

    public void loadError(DYBundle failed, int status) {
        if (failed == bundle) {
            onLoadError(status);
        }
    }

    public abstract void onLoadSuccess(DYBundle bundle);

    public abstract void onLoadError(int status);
}

/*
 * A mutable holder: the bundle is fixed, both configs start null and the state starts at None.
 */
package com.evmeto.sdk.rn.update;

/**
 * What BundleManager knows of one bundle: the server's and the local config, and its state.
 */
public class DYBundleInfo {
    public final DYBundle mBundle;
    public RnPackageConfig mServerInfo;
    public RnPackageConfig mLocalInfo;
    public DYBundleState mBundleLoadState = DYBundleState.None;

    public DYBundleInfo(DYBundle bundle) {
        this.mBundle = bundle;
    }
}

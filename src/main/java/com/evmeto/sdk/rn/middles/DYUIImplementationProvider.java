package com.evmeto.sdk.rn.middles;

import com.facebook.react.uimanager.UIImplementationProvider;

/**
 * The UI implementation the RN hosts use: RN's own.
 */
public class DYUIImplementationProvider extends UIImplementationProvider {
}

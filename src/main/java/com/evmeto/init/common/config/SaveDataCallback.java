/*
 * Single-method completion hook passed to IConfig.saveDataAsync.
 */
package com.evmeto.init.common.config;

/**
 * Told when a config value has been written.
 */
public interface SaveDataCallback {
    void onSaved();
}

package com.evmeto.lib.dylog;

/**
 * Extra logging settings an app may register in DYLogExtraManager; the app registers none.
 */
public interface IDYLogExtraConfig {
}

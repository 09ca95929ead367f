package com.evmeto.lib.dyrouter.api;

/**
 * The interface of every module provider that DYRouter serves.
 */
public interface IDYProvider {
}

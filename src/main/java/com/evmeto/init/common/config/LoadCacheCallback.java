/*
 * BaseConfigInit's onSuccess keeps the data in memory, and its onFailure only logs the message.
 */
package com.evmeto.init.common.config;

/**
 * Result of reading a cached config: the parsed value and the raw text, or why there is none.
 */
public interface LoadCacheCallback<T> {
    void onSuccess(T data, String raw);

    void onFailure(String message);
}

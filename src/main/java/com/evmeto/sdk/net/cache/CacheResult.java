/*
 * Generic holder pairing a success flag with an optional payload. Both fields are public and
 * mutable, so the setters and direct field writes have the same effect.
 */
package com.evmeto.sdk.net.cache;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 缓存结果的封装
 */

public class CacheResult<T> {
    public static PatchRedirect patchRedirect;
    public T data;
    public boolean success;

    public CacheResult(boolean success, T data) {
        this.success = success;
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return this.data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

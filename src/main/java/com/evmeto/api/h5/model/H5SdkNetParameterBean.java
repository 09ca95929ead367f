/*
 * Mutable pair: both fields are public, can be reassigned after construction, and are never
 * checked for null.
 */
package com.evmeto.api.h5.model;

/**
 * One key/value parameter that an H5 url is built with.
 */
public class H5SdkNetParameterBean {
    public String key;
    public String value;

    public H5SdkNetParameterBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}

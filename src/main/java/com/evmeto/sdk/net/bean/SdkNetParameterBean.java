/*
 * Mutable name-value pair whose public fields may be changed or left null after construction; it
 * can also be serialized.
 */
package com.evmeto.sdk.net.bean;

import java.io.Serializable;

/**
 * One request parameter, name and value, kept in the order it is added.
 */
public class SdkNetParameterBean implements Serializable {
    public String key;
    public String value;

    public SdkNetParameterBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}

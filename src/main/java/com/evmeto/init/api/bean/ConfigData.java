/*
 * Serializable bean whose fields are all strings, each left null until a response is parsed into
 * it.
 */
package com.evmeto.init.api.bean;

import java.io.Serializable;

/**
 * One static config as the config server sends it: key, status ("1" online), version and data.
 */
public class ConfigData implements Serializable {
    public String key;
    public String status;
    public String version;
    public String data;
}

/*
 * Serializable bean in which type, status and version all stay strings, so checks against codes
 * such as "1" are string comparisons.
 */
package com.evmeto.init.api.bean;

import java.io.Serializable;

/**
 * One entry of the config server's check-update list: a config's key, id, type ("1" static),
 * status ("1" online, "2" offline), latest version and data url.
 */
public class ConfigInfo implements Serializable {
    public String key;
    public String id;
    public String type;
    public String status;
    public String version;
    public String url;
}

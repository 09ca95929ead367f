/*
 * Plain bean of string fields, version code included, each left null until filled.
 */
package com.evmeto.lib.dylog.bean;

/**
 * The install's basic facts, logged once by BlockInfoLog.
 */
public class BlockInfoBean {
    public String did;
    public String model;
    public String versionCode;
    public String versionName;
    public String osVersion;
    public String platform;
    public String channel;
}

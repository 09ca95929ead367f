/*
 * Both fields start at their defaults, false and null, until the caller fills them.
 */
package com.evmeto.lib.bridge;

/**
 * The outcome of one reflective bridge call: whether the method ran, and what it returned.
 */
public class RefResult {
    public boolean success;
    public Object value;
}

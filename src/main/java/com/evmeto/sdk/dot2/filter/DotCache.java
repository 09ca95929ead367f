package com.evmeto.sdk.dot2.filter;

/**
 * A dot held back by an interceptor, by key.
 */
public class DotCache {
}

/*
 * Chains pairs into one line: format starts a new builder, add appends to it and build reads it.
 * For example, format("a", 1).add("b", null).build() gives "a=1, b=null".
 */
package com.evmeto.sdk.net.utils;

/**
 * Builds one log line of key=value pairs.
 */
public class LogFormatUtils {
    private final StringBuilder builder = new StringBuilder();

    public static LogFormatUtils format(String key, Object value) {
        return new LogFormatUtils().add(key, value);
    }

    public LogFormatUtils add(String key, Object value) {
        if (builder.length() > 0) {
            builder.append(", ");
        }
        builder.append(key).append('=').append(value);
        return this;
    }

    public String build() {
        return builder.toString();
    }
}

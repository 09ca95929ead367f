/*
 * Immutable key and priority pair that sorts ascending by priority; toString gives, for example,
 * "5 theme" for priority 5 and key "theme".
 */
package com.evmeto.init.common.config;

/**
 * One config item in the start-config order, listed by priority.
 */
public class ConfigInitItem implements Comparable<ConfigInitItem> {
    public final String key;
    public final int priority;

    public ConfigInitItem(String key, int priority) {
        this.key = key;
        this.priority = priority;
    }

    @Override
    public int compareTo(ConfigInitItem other) {
        return Integer.compare(priority, other.priority);
    }

    @Override
    public String toString() {
        return priority + " " + key;
    }
}

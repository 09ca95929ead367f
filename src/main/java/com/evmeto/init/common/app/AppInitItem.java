/*
 * Immutable record of one start-up item built from string settings. The flags are parsed with
 * Boolean.parseBoolean, so anything but "true" (case ignored), null included, becomes false. Items
 * sort ascending by priority, and only processStage and time can change after construction.
 */
package com.evmeto.init.common.app;

/**
 * One registered start-up item with its settings, as AppInitTask lists them; ordered by priority.
 */
public class AppInitItem implements Comparable<AppInitItem> {
    public final IAppInit appInit;
    public final String className;
    public final int priority;
    public final String description;
    public final boolean asyncInit;
    public final String processes;
    public final boolean onlyForDebug;
    public final boolean singleInstance;
    public final boolean independentThread;
    public int processStage;
    /**
     * This item's own init duration in milliseconds, filled in after it runs and printed by
     * timeInfo.
     */
    public long time;

    public AppInitItem(IAppInit appInit, String className, int priority, String description, String asyncInit,
                       String processes, String onlyForDebug, String singleInstance, String independentThread,
                       int processStage) {
        this.appInit = appInit;
        this.className = className;
        this.priority = priority;
        this.description = description;
        this.asyncInit = Boolean.parseBoolean(asyncInit);
        this.processes = processes;
        this.onlyForDebug = Boolean.parseBoolean(onlyForDebug);
        this.singleInstance = Boolean.parseBoolean(singleInstance);
        this.independentThread = Boolean.parseBoolean(independentThread);
        this.processStage = processStage;
    }

    /**
     * One log line: the item, its own time and the time since the stage's start.
     */
    public String timeInfo(long elapsed) {
        // Example: description "Push", className "a.B", time 12 and elapsed 340 give "Push(a.B)
        // 12ms, 340ms since start".
        return description + "(" + className + ") " + time + "ms, " + elapsed + "ms since start";
    }

    @Override
    public int compareTo(AppInitItem other) {
        // A lower priority sorts first. Integer.compare avoids the overflow that subtracting two
        // ints could cause. Equal priorities compare as 0, so their relative order depends on the
        // sort used.
        return Integer.compare(priority, other.priority);
    }

    @Override
    public String toString() {
        return priority + " " + className + " " + description;
    }
}

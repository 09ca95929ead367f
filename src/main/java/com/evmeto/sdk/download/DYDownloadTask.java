/*
 * Holds one download's settings, set once through Builder and fixed after build, with the target
 * file formed from parentPath and fileName. When no unique tag is given, one is made from the URL
 * and the full path, so two tasks for the same URL and target file share it.
 */
package com.evmeto.sdk.download;

import java.io.File;

/**
 * One file to download: its URL, the folder and name it is saved under, and tags that group
 * (type) or identify (unique) tasks.
 */
public class DYDownloadTask {
    public final String url;
    public final String parentPath;
    public final String fileName;
    public final int taskFileType;
    /**
     * Builder starts this at 1 when it is not set; no range is checked here.
     */
    public final int connectionCount;
    public final String taskTypeTag;
    public final String taskUniqueTag;

    private DYDownloadTask(Builder builder) {
        this.url = builder.url;
        this.parentPath = builder.parentPath;
        this.fileName = builder.fileName;
        this.taskFileType = builder.taskFileType;
        this.connectionCount = builder.connectionCount;
        this.taskTypeTag = builder.taskTypeTag;
        // Example: url "u", parentPath "/d", fileName "f" and no tag set give "u|/d/f". A tag set
        // on Builder is kept as it is, even an empty one.
        this.taskUniqueTag = builder.taskUniqueTag != null ? builder.taskUniqueTag : builder.url + "|" + new File(builder.parentPath, builder.fileName).getPath();
    }

    /**
     * Where the file is (or will be) saved.
     */
    public File getFile() {
        return new File(parentPath, fileName);
    }

    /**
     * Takes the three required values in its constructor, and each setter returns the same Builder
     * so calls chain. build may be called more than once, each time giving a new task from the
     * current values.
     */
    public static class Builder {
        final String url;
        final String parentPath;
        final String fileName;
        int taskFileType;
        int connectionCount = 1;
        String taskTypeTag;
        String taskUniqueTag;

        public Builder(String url, String parentPath, String fileName) {
            this.url = url;
            this.parentPath = parentPath;
            this.fileName = fileName;
        }

        public Builder setTaskFileType(int taskFileType) {
            this.taskFileType = taskFileType;
            return this;
        }

        public Builder setConnectionCount(int connectionCount) {
            this.connectionCount = connectionCount;
            return this;
        }

        public Builder setTaskTypeTag(String taskTypeTag) {
            this.taskTypeTag = taskTypeTag;
            return this;
        }

        public Builder setTaskUniqueTag(String taskUniqueTag) {
            this.taskUniqueTag = taskUniqueTag;
            return this;
        }

        public DYDownloadTask build() {
            return new DYDownloadTask(this);
        }
    }
}

/*
 * Immutable page settings copied field by field from a mutable Builder in one constructor call, so
 * changing a Builder afterwards leaves existing PageParams untouched.
 */
package com.evmeto.module.base.mvpextends.params;

/**
 * Settings shared by the MVP pages: paging (on, page size), whether to follow the network state,
 * title and full-screen display, the page index and refresh.
 */
public class PageParams {
    public final boolean pagingEnabled;
    public final int pageSize;
    public final boolean listenNetState;
    public final boolean titleVisible;
    public final boolean fullScreen;
    public final int pageIndex;
    public final boolean refresh;

    public PageParams(Builder builder) {
        this.pagingEnabled = builder.pagingEnabled;
        this.pageSize = builder.pageSize;
        this.listenNetState = builder.listenNetState;
        this.titleVisible = builder.titleVisible;
        this.fullScreen = builder.fullScreen;
        this.pageIndex = builder.pageIndex;
        this.refresh = builder.refresh;
    }

    /**
     * Unset fields keep these defaults: paging off, 20 items per page, title shown, no network
     * listening, not full screen, page index 0 and no refresh.
     */
    public static class Builder {
        public boolean pagingEnabled;
        public int pageSize = 20;
        public boolean listenNetState;
        public boolean titleVisible = true;
        public boolean fullScreen;
        public int pageIndex;
        public boolean refresh;
    }
}

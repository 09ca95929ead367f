/*
 * Keeps one process-wide page id. Each non-empty value it receives is forwarded to PointManager,
 * which is where Dot.getId reads a page id for studio and anchor pages.
 */
package com.evmeto.sdk.dot;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class DYRoomInfoDotManager {
    public static PatchRedirect patchRedirect;

    public String pageId;

    public static DYRoomInfoDotManager instance;

    /**
     * Creates the single instance lazily. The method is synchronized on the class, so two threads
     * calling it first cannot each create their own instance.
     */
    public static synchronized DYRoomInfoDotManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "b75c1837", new Class[0], DYRoomInfoDotManager.class);
        if (proxy.isSupport) {
            return (DYRoomInfoDotManager) proxy.result;
        }
        if (instance == null) {
            instance = new DYRoomInfoDotManager();
        }
        return instance;
    }

    public String getPageId() {
        // pageId stays null until a non-empty id is set, and that null is reported as "".
        return pageId == null ? "" : pageId;
    }

    public void setPageId(String pageId) {
        if (PatchProxy.proxy(new Object[]{pageId}, this, patchRedirect, false, "e4847ce2", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Null or "" is ignored, so the previous id stays in place both here and in PointManager.
        if(TextUtils.isEmpty(pageId)){
            return;
        }

        this.pageId = pageId;

        PointManager.getInstance().setPageId(pageId);
    }
}

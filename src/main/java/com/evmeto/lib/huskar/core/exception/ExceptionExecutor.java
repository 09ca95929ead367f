/*
 * Decides at run time whether locally cached patches survive. If a mock debug patch file exists,
 * it only sets the preload tag; otherwise it fetches the network patch list, and an empty list
 * wipes the whole local patch cache.
 */
package com.evmeto.lib.huskar.core.exception;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.Huskar;
import com.evmeto.lib.huskar.core.Patch;
import com.evmeto.lib.huskar.core.PatchLoadCallback;
import com.evmeto.lib.huskar.core.PatchLoaderProxy;
import com.evmeto.lib.huskar.core.local.LocalPatchCache;

import java.io.File;
import java.util.List;

public class ExceptionExecutor {
    public Context context;
    public static PatchRedirect patch$Redirect;
    public static final String TAG = "ExceptionExecutor";
    public PatchLoadCallback patchLoadCallback;

    public ExceptionExecutor(Context context,PatchLoadCallback patchLoadCallback) {
        this.context = context;
        this.patchLoadCallback = patchLoadCallback;
    }


    public void run() {
        try {
            //存在Mock本地调试补丁时只保存预加载标记
            String mockPatchName = "huskar_mock_patch.json";
            File mockPatchFile = new File(LocalPatchCache.PATCH_LOCAL_PATH_PRE + File.separator + mockPatchName);
            // The mock file is looked up in the same external patch directory that LocalPatchCache
            // uses.
            if (mockPatchFile.exists()) {
                Huskar.savePreloadTag(context, true);
                patchLoadCallback.logNotify("ExceptionExecutor" + "mock patch", "ExceptionExecutor run");
            } else {
                PatchLoaderProxy netPatchLoader = new PatchLoaderProxy(1);
                List<Patch> netPatches = netPatchLoader.load(context,patchLoadCallback);
                // A null list is treated as an unknown result and leaves the cache alone, whereas
                // an empty list means the server offers no patches.
                if (netPatches == null) {
                    patchLoadCallback.logNotify("ExceptionExecutor" + "netPatch get empty", "ExceptionExecutor run");
                    return;
                }
                if (netPatches.size() == 0) {
                    LocalPatchCache.clean(context);
                    return;
                }

            }
        } catch (Exception e) {
            // Any failure, including one raised while fetching or cleaning, goes to
            // exceptionNotify instead of propagating.
            patchLoadCallback.exceptionNotify(e, TAG + " run failed");
        }
    }
}

/*
 * Maps a type code to a fresh loader of that kind on each load call and returns the list that
 * loader produces.
 */
package com.evmeto.lib.huskar.core;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.local.LocalPatchLoader;
import com.evmeto.lib.huskar.core.mock.MockPatchLoader;
import com.evmeto.lib.huskar.core.net.NetworkPatchLoader;

import java.util.List;

/**
 * 补丁加载代理，按类型选择具体的加载器
 */
public class PatchLoaderProxy implements PatchLoader {

    public static PatchRedirect patch$Redirect;
    public int type;

    public PatchLoaderProxy(int type) {
        this.type = type;
    }

    @Override
    public List<Patch> load(Context context, PatchLoadCallback patchLoadCallback) {
        List<Patch> patchList = null;

        PatchLoader patchLoader = null;
        switch (type) {
            case NET:
                patchLoader = new NetworkPatchLoader();
                break;
            case LOCAL:
                patchLoader = new LocalPatchLoader();
                break;
            case MOCK:
                patchLoader = new MockPatchLoader();
                break;
            default:
                break;
        }

        // A type other than NET, LOCAL or MOCK yields null rather than an empty list, so callers
        // must handle null.
        if (patchLoader == null) {
            return patchList;
        }
        patchList = patchLoader.load(context, patchLoadCallback);
        return patchList;
    }
}

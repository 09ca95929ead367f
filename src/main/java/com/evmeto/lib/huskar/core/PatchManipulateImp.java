/*
 * Fetches lists through PatchLoaderProxy and verifies a patch by comparing the MD5 of its local
 * zip with the md5 the patch carries.
 */
package com.evmeto.lib.huskar.core;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.local.LocalPatchCache;
import com.evmeto.lib.utils.DYMD5Utils;

import java.io.File;
import java.util.List;

public class PatchManipulateImp implements PatchManipulate {

    public static final String TAG = "[PatchManipulateImp]: ";
    public static PatchRedirect patch$Redirect;

    @Override
    public List<Patch> fetchPatchList(final Context context, final PatchLoadCallback patchLoadCallback, int type) {

        List<Patch> patchList = null;

        PatchLoaderProxy patchLoader = new PatchLoaderProxy(type);
        patchList = patchLoader.load(context, patchLoadCallback);

        return patchList;
    }

    @Override
    public boolean verifyPatch(Context context, Patch patch, PatchLoadCallback patchLoadCallback) {
        // Mock patches skip the file and checksum check and always pass.
        if (patch.isMock()) {
            patchLoadCallback.logNotify(TAG + "verifyPatch failure, patch.isMock = " + patch.isMock(), "");
            return true;
        }

        // The zip is expected at PATCH_LOCAL_PATH_PRE/patch<name>.zip, the same path the executor
        // unzips; a missing file fails verification.
        File file = new File(LocalPatchCache.PATCH_LOCAL_PATH_PRE + File.separator + "patch" + patch.getName() + ".zip");
        if (file.exists()) {
            String realMD5 = DYMD5Utils.getFileMd5(file);
            // Exact string comparison, so the expected md5 must match the format getFileMd5
            // returns, including letter case.
            boolean equals = realMD5.equals(patch.getMd5());
            patchLoadCallback.logNotify(TAG + "patch "+patch.getName()+" verifyPatch " + (equals? "success":"md5 failure"), "");
            return equals;
        } else {
            patchLoadCallback.logNotify(TAG + "patch " + patch.getName() + " verifyPatch failure, file is not exists, path = " + file.getAbsolutePath(), "");
            return false;
        }
    }
}

/*
 * Rebuilds the list of patches applied in an earlier run from the metadata kept by
 * LocalPatchCache. Each outcome is reported through onPatchFetched, and the method returns null
 * when nothing can be reused.
 */
package com.evmeto.lib.huskar.core.local;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.Patch;
import com.evmeto.lib.huskar.core.PatchLoadCallback;
import com.evmeto.lib.huskar.core.PatchLoader;
import com.evmeto.lib.utils.DYAppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalPatchLoader implements PatchLoader {
    public static final String TAG = "[LocalPatchLoader]: ";
    public static PatchRedirect patch$Redirect;
    /*
    获取上次已经应用的本地补丁
    */
    @Override
    public List<Patch> load(Context context, PatchLoadCallback patchLoadCallback) {
        patchLoadCallback.logNotify(TAG + "start to load local path", "");
        int oldVersionCode = LocalPatchCache.getVersionCode(context);
        // Zero means nothing was saved and a mismatch means the installed build changed; both wipe
        // all patch data before returning null.
        if (oldVersionCode == 0 || oldVersionCode != DYAppUtils.getVersionCode()) {//版本变化时清空本地补丁
            LocalPatchCache.clean(context);
            patchLoadCallback.logNotify(TAG + "local patch is not to apply ,versionCode = " + oldVersionCode, "");
            patchLoadCallback.onPatchFetched(false, false, null);
            return null;
        }
        List<Integer> localPatchTagList = LocalPatchCache.getCurrentPatchVersionList(context);//获取补丁版本列表
        if (localPatchTagList == null || localPatchTagList.size() == 0) {
            patchLoadCallback.logNotify(TAG + "local patch size = 0", "");
            // Unlike the version check above, this path returns null without calling
            // onPatchFetched.
            return null;
        }
        List<Patch> patchList = new ArrayList<>();
        for (Integer patchVersion : localPatchTagList) {
            // Example: version 7 looks for patch7.zip in the patch directory, and its metadata
            // keys end in 7.
            File patchFile = new File(LocalPatchCache.PATCH_LOCAL_PATH_PRE + File.separator + "patch" + patchVersion + ".zip");
            if (!patchFile.exists()) {//本地补丁文件不存在则跳过
                patchLoadCallback.logNotify(TAG + "patch file in local is not exists, version = " + patchVersion, "");
                patchLoadCallback.onPatchFetched(false, false, null);
                // A missing file is reported as a failed fetch and skipped, so the returned list
                // can be empty but is never null here.
                continue;
            }
            Patch patch = new Patch();
            patch.setPatchVersion(String.valueOf(patchVersion));
            patch.setMd5(LocalPatchCache.getMD5(context, patchVersion));
            patch.setName(LocalPatchCache.getName(context, patchVersion));
            patch.setType(LocalPatchCache.getType(context, patchVersion));

            patchLoadCallback.onPatchFetched(true, false, patch);
            patchList.add(patch);
        }
        patchLoadCallback.logNotify(TAG + "get all local patch = " + patchList.toString() + " versionCode is " + oldVersionCode, "");
        return patchList;
    }
}

/*
 * Stores patch metadata in a private shared-preferences file and owns the external directory that
 * holds patch files. The saved app version code tells loaders whether the cached patches belong to
 * the installed build. A JSON list of patch versions names the patches to reload, and per-patch
 * entries are keyed by appending a suffix to a fixed prefix. Writers use apply, so changes are
 * committed asynchronously, and both clean methods remove preferences and files.
 */
package com.evmeto.lib.huskar.core.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.Patch;
import com.evmeto.lib.huskar.core.net.PatchBean;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalPatchCache {
    public static PatchRedirect patch$Redirect;
    public static final String HUSKAR_KEY = "huskar_key";
    public static final String HUSKAR_VERSIONCODE_KEY = "huskar_versioncode_key";
    public static final String HUSKAR_PATCH_VERSION_KEY = "huskar_patch_version_key";
    public static final String HUSKAR_PATCH_VERSION_LIST_KEY = "huskar_patch_version_list_key";
    public static final String HUSKAR_NAME_KEY = "huskar_name_key";
    public static final String HUSKAR_MD5_KEY = "huskar_md5_key";
    public static final String HUSKAR_TYPE_KEY = "huskar_type_key";

    public static final String PATCH_LOCAL_PATH_STR = File.separator + "douyu" + File.separator + "huskar" + File.separator + DYAppUtils.getPackageName2();
    /**
     * PATCH_LOCAL_PATH_PRE and PATCH_LOCAL_DEX_PATH resolve the same relative path, so patch zips
     * and per-name files share one directory.
     */
    public static final String PATCH_LOCAL_PATH_PRE = DYFileUtils.getStorageFile(PATCH_LOCAL_PATH_STR).getAbsolutePath();
    public static final String PATCH_LOCAL_DEX_PATH = DYFileUtils.getStorageFile(PATCH_LOCAL_PATH_STR).getAbsolutePath();

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(HUSKAR_KEY, Context.MODE_PRIVATE);
    }

    public static int getVersionCode(Context context) {
        // Zero is the default when nothing was saved, and loaders treat it as no valid cache.
        return getSharedPreferences(context).getInt(HUSKAR_VERSIONCODE_KEY, 0);
    }

    public static String getPatchVersion(Context context) {
        int oldVersionCode = getVersionCode(context);
        // Returns "0" when no version code is stored; otherwise it returns the stored string, or
        // null if that key was never written.
        if (oldVersionCode != 0) {
            return getSharedPreferences(context).getString(HUSKAR_PATCH_VERSION_KEY, null);
        }

        return "0";
    }


    //获取已保存的补丁版本列表
    public static List<Integer> getCurrentPatchVersionList(Context context) {
        String data = getSharedPreferences(context).getString(HUSKAR_PATCH_VERSION_LIST_KEY, "");
        if (TextUtils.isEmpty(data)) {
            // A missing key and an empty string both give null, while a stored "[]" parses to an
            // empty list.
            return null;
        }
        List<Integer> patchVersionList = JSON.parseArray(data, Integer.class);
        return patchVersionList;
    }

    //补丁包的md5
    public static String getMD5(Context context, int patchVersion) {
        // Each key is the prefix plus the version, e.g. version 7 reads "huskar_md5_key7"; an
        // absent entry gives an empty string.
        return getSharedPreferences(context).getString(HUSKAR_MD5_KEY + patchVersion, "");
    }

    //补丁的名字
    public static String getName(Context context, int pathVersion) {
        return getSharedPreferences(context).getString(HUSKAR_NAME_KEY + pathVersion, "");
    }

    //补丁包的类型
    public static int getType(Context context, int pathVersion) {
        return getSharedPreferences(context).getInt(HUSKAR_TYPE_KEY + pathVersion, 0);
    }

    //把补丁版本及对应versionCode写入本地配置，通过versionCode可以识别是否整包更新，更新则清空本地的补丁
    public static void saveCurrentPatchVersion(Context context, List<PatchBean> netPatchList) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // The version code is written even for a null list, so this call alone marks the cache as
        // belonging to the current build.
        editor.putInt(HUSKAR_VERSIONCODE_KEY, DYAppUtils.getVersionCode());
        if (netPatchList != null && netPatchList.size() != 0) {
            List<Integer> patchVersions = new ArrayList<>();
            // Example: versions 3, 4 and 5 with statuses 0, 1 and 0 store "[3,5]".
            for (PatchBean patch : netPatchList) {//收集状态为0的补丁版本
                if (patch.status == 0) {
                    patchVersions.add(patch.patchVersion);
                }
            }
            editor.putString(HUSKAR_PATCH_VERSION_LIST_KEY, JSON.toJSONString(patchVersions));
        } else if (netPatchList != null) {
            editor.remove(HUSKAR_PATCH_VERSION_LIST_KEY);
        }
        editor.apply();
    }

    //写入本地配置（patchVersion、name、md5、type）
    public static void savePatch(Context context, Patch patch) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // Each entry takes the patch name as its suffix, and clean(context, name) removes exactly
        // these four keys.
        editor.putString(HUSKAR_PATCH_VERSION_KEY + patch.getName(), patch.getPatchVersion());
        editor.putString(HUSKAR_NAME_KEY + patch.getName(), patch.getName());
        editor.putString(HUSKAR_MD5_KEY + patch.getName(), patch.getMd5());
        editor.putInt(HUSKAR_TYPE_KEY + patch.getName(), patch.getType());
        editor.apply();
    }

    //根据name清除补丁
    public static void clean(Context context, String name) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(HUSKAR_PATCH_VERSION_KEY + name);
        editor.remove(HUSKAR_NAME_KEY + name);
        editor.remove(HUSKAR_MD5_KEY + name);
        editor.remove(HUSKAR_TYPE_KEY + name);
        editor.apply();

        File dexPath = new File(PATCH_LOCAL_DEX_PATH + File.separator + name);//删除文件
        DYFileUtils.deleteFile(dexPath.getPath());
        //删除lib目录下的compose文件
        DYFileUtils.deleteFile(new File(context.getDir("lib", 0), "compose").getPath());
    }

    //全部清除
    public static void clean(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // clear also drops the saved version code, so the next LocalPatchLoader.load sees zero and
        // cleans again.
        editor.clear();
        editor.apply();
        DYFileUtils.deleteFile(new File(PATCH_LOCAL_DEX_PATH).getPath());//删除文件
        DYFileUtils.deleteFile(new File(context.getDir("lib", 0), "compose").getPath());//删除lib目录下的compose文件
    }
}

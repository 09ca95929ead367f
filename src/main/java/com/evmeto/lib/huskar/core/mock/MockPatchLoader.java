/*
 * When the marker file huskar_mock_patch.json exists in the local patch directory, a toast is
 * shown and every file in that directory whose name matches the patch pattern is returned as a
 * mock patch. The version is cut out of the file name. Names that do not match, including the
 * marker file itself, are only reported through the callback. If the marker is absent, an empty
 * list is returned.
 */
package com.evmeto.lib.huskar.core.mock;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.Patch;
import com.evmeto.lib.huskar.core.PatchLoadCallback;
import com.evmeto.lib.huskar.core.PatchLoader;
import com.evmeto.lib.huskar.core.local.LocalPatchCache;
import com.evmeto.lib.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Description : 用于检查mock补丁时获取本地补丁文件的loader
 */
public class MockPatchLoader implements PatchLoader {

    public static final String TAG = "MockPatchLoader";
    public static PatchRedirect patch$Redirect;


    public MockPatchLoader() {

    }

    /**
     * 获取补丁文件的版本号
     *
     * @param name 补丁文件名称
     * @return 补丁文件的版本号
     */
    private String getPatchFileVersion(String name) {

        // For example, "patch12.zip" passes the check and yields "12": the text from index 5, just
        // after "patch", up to the first dot.
        if (!isPatchNameCorrect(name)) {
            return "";
        }

        // A plain "patch.zip" has nothing between the prefix and the extension, so it gets an
        // empty version.
        if ("patch.zip".equals(name)) {
            return "";
        } else {
            return name.substring(5, name.indexOf("."));
        }
    }

    /**
     * 校验补丁文件名称是否合法
     *
     * @param name 补丁文件名称
     * @return 补丁文件名称是否合法
     */
    private boolean isPatchNameCorrect(String name) {
        // The whole name must match: it must start with "patch" and end with "zip". The unescaped
        // dots in the pattern match any character.
        return Pattern.matches("patch.*.zip", name);
    }

    @Override
    public List<Patch> load(Context context, PatchLoadCallback callback) {

        List<Patch> result = new ArrayList<>();

        // The marker's presence alone switches this mode on, and its parent directory is the one
        // scanned. That is the same directory and "patch<version>.zip" naming that
        // NetworkPatchLoader downloads into.
        File mockFile = new File(LocalPatchCache.PATCH_LOCAL_PATH_PRE + File.separator + "huskar_mock_patch.json");

        if (mockFile.exists()) {
            ToastUtils.show("已进入补丁本地验证模式!");

            if (mockFile.getParentFile().isDirectory()) {
                File[] files = mockFile.getParentFile().listFiles();

                for (File f : files) {
                    String name = f.getName();

                    if (isPatchNameCorrect(name)) {
                        String version = getPatchFileVersion(name);
                        Patch patch = new Patch();
                        patch.setName(version);
                        // Every mock patch gets the same fixed type, name and version. Unlike
                        // network patches, no md5 is set.
                        patch.setType(9);
                        patch.setMock(true);
                        patch.setPatchVersion(version);
                        result.add(patch);
                    } else {
                        callback.logNotify("MockPatchLoader" + "mockPatchName is incorrect = " + name, "");
                    }
                }
            }
        }

        callback.logNotify("MockPatchLoader" + " getLocalPushPatchs = " + result.toString(), "");

        return result;

    }
}

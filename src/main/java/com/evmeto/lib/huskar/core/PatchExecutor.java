/*
 * Runs on its own thread to choose which patches to apply and to apply them: run first tries mock
 * patches, then applies local patches once per process, then fetches net patches and lets
 * loadPatch compare them with the local list. Each patch goes through applyPatchList, which calls
 * patch to verify and unzip it; patchDex then loads its class.dex in a DexClassLoader and stores a
 * redirect object in the static PatchRedirect field of each listed original class, while the so
 * and resource parts are handled alongside. Classes that received a redirect are collected in
 * patchedClassInfo so that withdrawn can later replace their redirects with one that supports
 * nothing. IS_LOAD_LOCAL_PATCH and IS_LOAD_MOCK_PATCH are static and are only ever set here, never
 * cleared, so they are shared by every executor in the process.
 */
package com.evmeto.lib.huskar.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.background.IPatchLoader;
import com.evmeto.lib.huskar.core.local.LocalPatchCache;
import com.evmeto.lib.huskar.core.resource.ResourcePatchService;
import com.evmeto.lib.huskar.core.so.SoDiffCompose;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.lib.utils.DYZipUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PatchExecutor extends Thread implements IPatchLoader {

    public static final String TAG = "[PatchExecutor]: ";
    /**
     * Prefix of a private app directory name; getPatchCacheDirPath appends a key to it, and
     * patchDex uses the patch name plus md5 as that key.
     */
    public static final String HUSKAR_PATCH_CACHE_DIR = "patch_cache";
    public static PatchRedirect patch$Redirect;

    public Context context;
    public PatchManipulate patchManipulate;
    public PatchLoadCallback patchLoadCallback;
    public PatchServiceCallBack patchServiceCallBack;

    /**
     * Set after the first applyPatchList of local patches; later calls in the same process still
     * fetch and return the local list but do not apply it.
     */
    public static boolean IS_LOAD_LOCAL_PATCH = false;
    /**
     * Set only after a non-empty mock list was withdrawn-then-applied; while it is true, run
     * returns before touching local or net patches.
     */
    public static boolean IS_LOAD_MOCK_PATCH = false;

    /**
     * Entries whose redirect field patchDex actually set, accumulated across patches; withdrawn
     * walks this list and then clears it. It stays null until a patchDex run reaches its class
     * loop.
     */
    public List<PatchClassInfo> patchedClassInfo;
    /**
     * Path of the most recent resources.apk found; each patch that has one overwrites it, so only
     * the last one reaches ResourcePatchService.
     */
    public String resourcePath;

    public PatchExecutor(Context context, PatchManipulate patchManipulate, PatchLoadCallback patchLoadCallback, PatchServiceCallBack patchServiceCallBack) {
        this.context = context;
        this.patchManipulate = patchManipulate;
        this.patchLoadCallback = patchLoadCallback;
        this.patchServiceCallBack = patchServiceCallBack;
    }

    /**
     * The type is one of the PatchLoader constants; the returned list may be null, which
     * applyPatchList and loadPatch both handle.
     */
    private List<Patch> fetchPatchList(int type) {
        return patchManipulate.fetchPatchList(context, patchLoadCallback, type);
    }

    /**
     * Despite the parameter name, patchDex passes patch name plus md5, so each distinct patch
     * content gets its own optimized-dex folder.
     */
    public static File getPatchCacheDirPath(Context context, String versionCode) {
        File cache = context.getDir(HUSKAR_PATCH_CACHE_DIR + versionCode, Context.MODE_PRIVATE);
        if (!cache.exists()) {
            cache.mkdir();
        }
        return cache;
    }

    /**
     * Records the path only when a regular file exists there, so a patch without resources.apk
     * leaves any earlier path in place.
     */
    private void handleResourcePatch(String resourcesPatchPath) {
        File resourcePatchFile = new File(resourcesPatchPath);
        if (resourcePatchFile.exists() && resourcePatchFile.isFile()) {
            this.resourcePath = resourcesPatchPath;
        }
    }

    /**
     * Verifies, unpacks and applies the dex and so parts of a patch.
     *
     * @param p the patch to apply
     */
    private boolean patch(Context app, Patch p) {
        boolean result = false;
        // A failed verification returns before anything is unzipped, so no doc_type is recorded
        // for that patch.
        boolean verifyPatch = patchManipulate.verifyPatch(app, p, patchLoadCallback);
        if (!verifyPatch) {
            return result;
        }
        String masFolderPath = LocalPatchCache.PATCH_LOCAL_DEX_PATH + File.separator + p.getName();
        try {
            // An unzip failure is only reported; the steps below still run, and patchDex returns
            // false if class.dex is then absent.
            DYZipUtil.unZipFolder(LocalPatchCache.PATCH_LOCAL_PATH_PRE + File.separator + "patch"+ p.getName() + ".zip", masFolderPath);
        } catch (Throwable throwable) {
            patchLoadCallback.exceptionNotify(throwable, "unZipFolder");
        }

        // dex patch
        boolean dexPatchApplied = patchDex(p, masFolderPath);
        // so patch
        boolean soPatchApplied = SoDiffCompose.load(app, patchLoadCallback, p.getName());
        //resourcePatch
        String resourcePath = masFolderPath + File.separator + "resources.apk";
        handleResourcePatch(resourcePath);
        // Names the parts that failed, e.g. dex failing with so succeeding stores ["dex"] as JSON
        // under doc_type in the ext map; nothing is stored when both succeed.
        List<String> docType = new ArrayList<>();
        if (!dexPatchApplied) {
            docType.add("dex");
        }
        if (!soPatchApplied) {
            docType.add("so");
        }
        if (!docType.isEmpty()) {
            p.getExt().put("doc_type", JSON.toJSONString(docType));
        }

        // Resources play no part in the result; both dex and so must report success.
        if (dexPatchApplied && soPatchApplied) {
            result = true;
        }
        return result;
    }

    /**
     * Returns false when class.dex is missing, when the loader or the PatchInfos object cannot be
     * created, or when any original class is not found. Returns true for an empty info list, and
     * also when entries are only skipped for empty names or a missing redirect field, or fail to
     * instantiate.
     */
    private boolean patchDex(Patch p, String masFolderPath) {

        String dexFile = masFolderPath + File.separator + "class.dex";
        File file = new File(dexFile);
        if (!file.exists()) {
            patchLoadCallback.logNotify(TAG + "dex file is not exit, file path = " + file.getAbsolutePath(), "patchDex");
            return false;
        }
        if (patchServiceCallBack != null) {
            patchServiceCallBack.onLoadPatch(p, dexFile);
        }

        ClassLoader cl = null;
        try {
            // optimized dex output goes to a cache dir keyed by patch name and md5
            File dexOutputDir = getPatchCacheDirPath(context, p.getName() + p.getMd5());
            // The parent is this class's own loader, so under parent-first delegation the original
            // names resolve to the app's loaded classes, while the patch classes come from the
            // dex.
            cl = new DexClassLoader(dexFile, dexOutputDir.getAbsolutePath(), null, PatchExecutor.class.getClassLoader());
        } catch (Throwable tr) {
            patchLoadCallback.exceptionNotify(tr, "class:DexClassLoader");
            tr.printStackTrace();
        }
        if (cl == null) {
            return false;
        }

        PatchInfos patchesInfo = null;
        try {
            patchLoadCallback.logNotify(TAG + "patch content: patch_info_name = " + p.getPatchesInfoImplClassFullName(), "loadClass start");
            Class<?> patchInfoCls = cl.loadClass(p.getPatchesInfoImplClassFullName());
            // The named entry class must implement PatchInfos and have an accessible no-arg
            // constructor; any failure leaves patchesInfo null.
            patchesInfo = (PatchInfos) patchInfoCls.newInstance();
        } catch (Throwable th) {
            patchLoadCallback.exceptionNotify(th, "class:loadClass");
        }

        if (patchesInfo == null) {
            patchLoadCallback.logNotify(TAG + "patch content: patchesInfo is null, patch info:id = " + p.getName() + ",md5 = " + p.getMd5(), "class:PatchExecutor method:patch");
            return false;
        }

        List<PatchClassInfo> patchedClassesInfo = patchesInfo.getPatchedClassesInfo();
        if (patchedClassesInfo == null || patchedClassesInfo.isEmpty()) {
            patchLoadCallback.logNotify(TAG + "patch content: patchedClasses is empty or null", "class:getPatchedClassesInfo");
            return true;
        }

        // Set when an original class is missing; the loop keeps going so the other classes are
        // still patched, but the dex result becomes false.
        boolean isClassNotFoundException = false;
        List<PatchClassInfo> appliedClassesInfo = new ArrayList<>();

        for (PatchClassInfo patchedClassInfo : patchedClassesInfo) {
            String originalClassName = patchedClassInfo.patchedClassName;
            String patchClassName = patchedClassInfo.patchClassName;
            if (TextUtils.isEmpty(originalClassName) || TextUtils.isEmpty(patchClassName)) {
                patchLoadCallback.logNotify(TAG + "patch content: patchedClasses or patchClassName is empty, patch info:id = " + p.getName() + ",md5 = " + p.getMd5(), "class:PatchExecutor method:patch");
                continue;
            }

            patchLoadCallback.logNotify(TAG + "patch content: current path = " + originalClassName + " || " + patchClassName, "class:loadClass start");

            try {
                Class originClass = null;

                try {
                    originClass = cl.loadClass(originalClassName.trim());
                } catch (ClassNotFoundException classLoadEx) {
                    isClassNotFoundException = true;
                    continue;
                }

                // find the PatchRedirect field declared by the original class itself
                Field changeQuickRedirectField = null;
                Field[] declaredFields = originClass.getDeclaredFields();
                for (Field field : declaredFields) {
                    // Types are compared by canonical name, and the first matching field wins.
                    String filedType = field.getType().getCanonicalName();
                    String declareBy = field.getDeclaringClass().getCanonicalName();
                    if (TextUtils.equals(filedType, PatchRedirect.class.getCanonicalName()) && TextUtils.equals(declareBy, originClass.getCanonicalName())){
                        changeQuickRedirectField = field;
                        break;
                    }
                }

                if (changeQuickRedirectField == null) {
                    patchLoadCallback.logNotify(TAG + "patch content: changeQuickRedirectField  is null, patch info:id = " + p.getName() + ",md5 = " + p.getMd5(), "class:PatchExecutor method:patch");
                    continue;
                }
                try {
                    Class patchedClass = cl.loadClass(patchClassName);
                    // The patch class needs a no-arg constructor; its instance becomes the value
                    // of the original class's static redirect field.
                    Object patchRedirect = patchedClass.newInstance();
                    changeQuickRedirectField.setAccessible(true);

                    // static field, so the target object is null
                    changeQuickRedirectField.set(null, patchRedirect);
                    // Only entries whose field was really set are recorded, so withdrawn touches
                    // only the classes changed here.
                    appliedClassesInfo.add(patchedClassInfo);
                    patchLoadCallback.logNotify(TAG + "patch content: changeQuickRedirectField set success ", "");
                } catch (Throwable th) {
                    patchLoadCallback.exceptionNotify(th, "loadClass failed!");
                }
            } catch (Throwable th) {
                patchLoadCallback.exceptionNotify(th, "patch failed!");
            }
        }

        // Appends to the shared list so that several patches in one run accumulate; the first run
        // that gets here adopts the local list instead.
        if (patchedClassInfo != null) {
            patchedClassInfo.addAll(appliedClassesInfo);
        } else {
            patchedClassInfo = appliedClassesInfo;
        }
        // A missing class fails the dex part even when others were redirected, e.g. 3 entries with
        // 1 not found returns false while 2 classes stay patched.
        return !isClassNotFoundException;
    }

    /**
     * Resets the redirect fields of all patched classes to an empty redirect.
     *
     * @throws ClassNotFoundException if a patched class can no longer be found
     */
    private void withdrawn() throws ClassNotFoundException {
        if (patchedClassInfo != null) {
            for (PatchClassInfo patchInfo : patchedClassInfo) {
                String originClassName = patchInfo.patchedClassName;
                // Class.forName uses this class's defining loader; a missing class throws out of
                // withdrawn, so the remaining entries, the clear and onRetrieve are skipped.
                Class originalClass = Class.forName(originClassName);
                Field changeQuickRedirectField = null;

                // getFields lists only public fields, inherited ones included; the declaring-class
                // check keeps only a field that the class itself declares.
                Field[] fields = originalClass.getFields();
                for (Field field : fields) {
                    String filedType = field.getType().getCanonicalName();
                    String declareBy = field.getDeclaringClass().getCanonicalName();

                    if (TextUtils.equals(filedType, PatchRedirect.class.getCanonicalName()) && TextUtils.equals(declareBy, originalClass.getCanonicalName())){
                        changeQuickRedirectField = field;
                        break;
                    }
                }
                if (changeQuickRedirectField != null) {
                    try {
                        // isSupport is always false, so PatchProxy.proxy reports every method of
                        // the class as unsupported from now on.
                        PatchRedirect emptyRedirect = new PatchRedirect() {

                            @Override
                            public Object accessDispatch(String methodName, Object[] paramArrayOfObject) {
                                return null;
                            }

                            @Override
                            public boolean isSupport(String methodName, Object[] paramArrayOfObject) {
                                return false;
                            }
                        };
                        changeQuickRedirectField.setAccessible(true);
                        changeQuickRedirectField.set(null, emptyRedirect);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        // Clearing happens after the loop, so entries are dropped even when their field could not
        // be reset.
        if (patchedClassInfo != null) {
            patchedClassInfo.clear();
        }
        if (patchServiceCallBack != null) {
            patchServiceCallBack.onRetrieve();
        }
    }

    /**
     * Clears PatchCache.patches first, so a null or empty list leaves it empty. Null entries,
     * withdrawn patches and patches already marked applied are skipped and not cached; for a
     * withdrawn patch, the local cache for its patch version is also cleaned.
     */
    public void applyPatchList(List<Patch> p) {
        PatchCache.patches.clear();
        if (p == null || p.isEmpty()) {
            return;
        }
        patchLoadCallback.logNotify(TAG + "start to apply pathList, patches list size = " + p.size(), "");
        for (Patch patch : p) {
            patchLoadCallback.logNotify(TAG + "start to apply patch " + (patch == null ? "null" : patch.getName()), "");
            if (patch == null) {
                continue;
            }
            if (patch.isWithdrawn()) {
                LocalPatchCache.clean(context, patch.getPatchVersion());
                patchLoadCallback.logNotify(TAG + "patches patches is withdrawn", "");
                continue;
            }

            boolean isApplySuc = false;
            if (patch.isAppliedSuccess()) {
                patchLoadCallback.logNotify(TAG + "p.isAppliedSuccess() skip ", LocalPatchCache.PATCH_LOCAL_PATH_PRE + File.separator + "patch" + patch.getName() + ".zip");
                continue;
            }
            // A throw from patch counts as a failure: onPatchApplied still gets false, and the
            // patch is still cached.
            try {
                isApplySuc = patch(context, patch);
            } catch (Throwable throwable) {
                patchLoadCallback.exceptionNotify(throwable, "class:PatchExecutor method:applyPatchList");
            }

            if (isApplySuc) {
                patch.setAppliedSuccess(true);
                patchLoadCallback.onPatchApplied(true, patch);
            } else {
                patchLoadCallback.onPatchApplied(false, patch);
            }
            //Cache fetched patches
            PatchCache.patches.add(patch);

            patchLoadCallback.logNotify(TAG + "end apply patch " + patch.getName() + ", path = " + LocalPatchCache.PATCH_LOCAL_PATH_PRE + File.separator + "patch" + patch.getName() + ".zip" + ", apply result " + isApplySuc, "");
        }
        // Runs once after the loop. The field is not reset here, so a path recorded in an earlier
        // call is reused.
        if (!TextUtils.isEmpty(resourcePath)) {
            ResourcePatchService.runPatchService(context, resourcePath);
        }
    }

    /**
     * Always fetches and returns the local list but applies it only on the first call; run passes
     * the list to loadPatch for comparison.
     */
    public List<Patch> loadLocalPatch() {
        List<Patch> localPatches = fetchPatchList(PatchLoader.LOCAL);
        if (!IS_LOAD_LOCAL_PATCH) {
            applyPatchList(localPatches);
            IS_LOAD_LOCAL_PATCH = true;
        }
        return localPatches;
    }

    /**
     * Returns true if mock patches were applied now or in an earlier call. An empty or null mock
     * list leaves the flag false, so run goes on to local and net patches; an exception, including
     * one from withdrawn, is reported and leaves the flag unchanged.
     */
    public boolean loadMockPatch() {
        try {
            if (!IS_LOAD_MOCK_PATCH) {
                List<Patch> localPushPatch = fetchPatchList(PatchLoader.MOCK);
                if (DYListUtils.isNotEmpty(localPushPatch)) {
                    patchLoadCallback.logNotify(TAG + "localPushPatch is not empty, patchs = " + localPushPatch.toString(), "");
                    // withdrawn
                    withdrawn();
                    // mock patch loading
                    applyPatchList(localPushPatch);
                    IS_LOAD_MOCK_PATCH = true;
                }
            }
        } catch (Throwable t) {
            patchLoadCallback.exceptionNotify(t, "class:PatchExecutor,method:loadMockPatch");
        }
        return IS_LOAD_MOCK_PATCH;
    }

    @Override
    public void loadPatch(List<Patch> localPatches, List<Patch> netPatches) throws Exception {

        if (netPatches == null) {
            patchLoadCallback.logNotify(TAG + "netPatch get empty", "");
            return;
        }
        if (netPatches.size() == 0) {
            withdrawn();
            LocalPatchCache.clean(context);
            patchLoadCallback.logNotify(TAG + "netPatch size is 0, clean local path, ", "");
            return;
        }

        if (localPatches == null || netPatches.size() != localPatches.size()) {
            patchLoadCallback.logNotify(TAG + "size is different, apply netPatchList", "");
            withdrawn();
            applyPatchList(netPatches);
            return;
        }

        for (Patch patch : netPatches) {
            if (!localPatches.contains(patch)) {
                patchLoadCallback.logNotify(TAG + "size equal but content is different, apply netPatchList", "");
                withdrawn();
                applyPatchList(netPatches);
                return;
            }
        }
        patchLoadCallback.logNotify(TAG + "local and net patches are the same, netPatch not need to load", "");
    }

    /**
     * A null or empty list counts as not all applied. Withdrawn patches are ignored, so a list
     * holding only withdrawn patches gives true.
     */
    private boolean isAllPatchApplySuc(List<Patch> pathList) {
        if (DYListUtils.isEmpty(pathList)) {
            return false;
        }
        for (Patch patch : pathList) {
            if (!patch.isWithdrawn() && !patch.isAppliedSuccess()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void run() {
        try {
            patchLoadCallback.logNotify(TAG + "run start------", "");

            // a loaded mock patch takes precedence over local and net patches
            if (loadMockPatch()) {
                return;
            }

            // Reached only when no mock patch is active; local patches are applied first, so
            // loadPatch can skip an identical net list.
            List<Patch> localPatchList = loadLocalPatch();

            List<Patch> netPatchList = fetchPatchList(PatchLoader.NET);

            loadPatch(localPatchList, netPatchList);

            // Uses the net list's own appliedSuccess flags, so when loadPatch skipped loading,
            // those patches count as applied only if their flags are already set.
            patchLoadCallback.onPatchLoadEnd(isAllPatchApplySuc(netPatchList), netPatchList);
        } catch (Throwable t) {
            patchLoadCallback.exceptionNotify(t, "class:PatchExecutor,method:run");
        } finally {
            // Runs on every exit, including the mock early return and exceptions, so onLoadEnd and
            // IS_PATCH_LOAD_END are always signalled.
            if (patchServiceCallBack != null) {
                patchServiceCallBack.onLoadEnd();
            }
            PatchCache.IS_PATCH_LOAD_END = true;
        }
    }
}

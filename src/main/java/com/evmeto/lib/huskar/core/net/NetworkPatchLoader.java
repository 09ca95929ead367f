/*
 * Fetches the patch list from the server and downloads or reuses each patch, keeping the local
 * cache in step. requestData builds a signed GET and runs it synchronously, so the calling thread
 * blocks. load then reads the body, records it in PatchCache.REQUEST_HISTORY and hands it to
 * fetchNetPatch. fetchNetPatch withdraws, reuses or downloads each listed patch and reports each
 * usable one through the callback. It saves the set that ended up usable as the current local
 * versions and returns it, or null when the server signals an error.
 */
package com.evmeto.lib.huskar.core.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.Huskar;
import com.evmeto.lib.huskar.core.Patch;
import com.evmeto.lib.huskar.core.PatchCache;
import com.evmeto.lib.huskar.core.PatchLoadCallback;
import com.evmeto.lib.huskar.core.PatchLoader;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.local.LocalPatchCache;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.sdk.net.DYHostAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * description 通过网络获取补丁的Loader，所有补丁文件做了本地缓存
 *
 */

public class NetworkPatchLoader implements PatchLoader {

    public static final String BASE_UPLOAD_LOG = "patch.example";
    public static final String BASE_UPLOAD_LOG_DEV = "patch-dev.example";
    public static final String BASE_UPLOAD_LOG_LIVE = "patch-live.example";
    public static final int RELEASE = 0;
    public static final int DEBUG = 1;
    public static final int TEST = 2;
    public static final String TAG = "[NetworkPatchLoader]: ";
    /**
     * This is static and shared by all instances, and getHostUrl overwrites it in debug builds
     * from the stored setting.
     */
    public static int RUN_MODE = RELEASE; // 打补丁测试服务环境
    public static PatchRedirect patch$Redirect;

    public OkHttpClient okHttpClient;

    public NetworkPatchLoader() {
        okHttpClient = new OkHttpClient.Builder().build();
    }

    /**
     * Only in debug builds is the "run_mode" value read from the "DebugSp" preferences. DEBUG
     * selects the dev host, TEST the live host, and anything else keeps the default host.
     */
    private String getHostUrl() {
        String host = BASE_UPLOAD_LOG;
        if (DYEnvConfig.debug) {
            SharedPreferences sp = DYEnvConfig.application.getSharedPreferences("DebugSp", Context.MODE_PRIVATE);
            RUN_MODE = sp.getInt("run_mode", RUN_MODE);
            if (RUN_MODE == DEBUG) {
                host = BASE_UPLOAD_LOG_DEV;
            } else if (RUN_MODE == TEST) {
                host = BASE_UPLOAD_LOG_LIVE;
            }
        }
        return host;
    }

    /**
     * The response must carry an "error" field. "0" means success, with the patch list under
     * "data". Any other value makes this return null, and the local version record is left as it
     * was.
     */
    public List<Patch> fetchNetPatch(Context context, String responseString, PatchLoadCallback callback) {

        List<Patch> list = null;
        List<PatchBean> patchBeanList = null;
        JSONObject jsonObject = JSON.parseObject(responseString);
        String error = jsonObject.getString("error");
        // 解析结果
        if (error.equals("0")) {
            String data = jsonObject.getString("data");
            PatchListBean patchListBean = JSON.parseObject(data, PatchListBean.class);
            // The preload tag is saved as true when any listed patch has isPreload equal to 1.
            Huskar.savePreloadTag(context, patchListBean.isPreload());
            patchBeanList = patchListBean.patchList;
            // The server's method list replaces the static list held by PatchProxy.
            PatchProxy.logProxyList = patchListBean.methodList;

            list = new ArrayList<>();
            //获取本地补丁版本号
            List<Integer> localVersionList = LocalPatchCache.getCurrentPatchVersionList(context);
            callback.logNotify(TAG + "localVersionList  = " + (null == localVersionList ? "null" : (localVersionList.toString())) + ",VersionCode = " + DYAppUtils.getVersionCode(), "");
            callback.logNotify(TAG + "net patches = " + patchBeanList.toString(), "");
            List<PatchBean> newVersionList = new ArrayList<>();
            for (int i = 0; i < patchBeanList.size(); i++) {
                PatchBean patchBean = patchBeanList.get(i);
                // 判断当前补丁版本号的状态
                if (patchBean.status == PatchBean.STATUS_NOT_CONFIG) { // 配置状态
                    // 清除补丁相关信息 - 撤回
                    callback.logNotify(TAG + "撤回并清除 patchVersion = " + patchBean.patchVersion, "");
                    LocalPatchCache.clean(context, String.valueOf(patchBean.patchVersion));
                } else {
                    // 判断当前本地缓存是否已经存在当前版本号
                    boolean currentPatchExist = localVersionList != null && localVersionList.size() != 0 && localVersionList.contains(patchBean.patchVersion);
                    if (currentPatchExist && isLocalPatchFileExist(patchBean)) {
                        Patch currentPatch = new Patch();
                        currentPatch.setName(String.valueOf(patchBean.patchVersion));
                        currentPatch.setMd5(patchBean.md5);
                        currentPatch.setPatchVersion(String.valueOf(patchBean.patchVersion));
                        currentPatch.setType(patchBean.type);
                        // Reused and freshly downloaded patches are reported the same way.
                        callback.onPatchFetched(true, true, currentPatch);
                        // 每次都保存当前补丁
                        LocalPatchCache.savePatch(context, currentPatch);
                        // 保存到内存中
                        list.add(currentPatch);
                        // newVersionList holds only patches that ended usable in this pass. It
                        // replaces the saved version record after the loop.
                        newVersionList.add(patchBean);
                        callback.logNotify(TAG + "the patchVersion " + patchBean.patchVersion + " already exist locally", "");
                    } else { // 不存在，则开始下载补丁
                        callback.logNotify(TAG + "start downloading patch version = " + patchBean.patchVersion + " ,url=" + patchBean.fileUrl, "");
                        Request.Builder builder = new Request.Builder();
                        Request request = builder.url(patchBean.fileUrl).build();
                        Call call = okHttpClient.newCall(request);
                        // For example, version 12 is written to "patch12.zip" in the local patch
                        // directory, and any existing file there is overwritten.
                        File localFile = new File(LocalPatchCache.PATCH_LOCAL_PATH_PRE + File.separator + "patch" + patchBean.patchVersion + ".zip");
                        if (!localFile.getParentFile().exists()) {
                            localFile.getParentFile().mkdirs();
                        }
                        InputStream inputStream = null;
                        FileOutputStream fileOut = null;
                        try {
                            // The download runs synchronously, one patch after another, on the
                            // calling thread.
                            Response response = call.execute();
                            // A non-2xx code closes the response and throws. The catch below then
                            // skips this patch, which is neither returned nor saved as a version.
                            if (!response.isSuccessful()) {
                                response.close();
                                throw new IOException("patch download failed, code = " + response.code());
                            }
                            inputStream = response.body().byteStream();// 输入流
                            fileOut = new FileOutputStream(localFile); // 文件输出流
                            byte[] bytes = new byte[2048];
                            int length;
                            // The body is streamed in 2048-byte chunks until read returns -1.
                            while ((length = inputStream.read(bytes)) != -1) {
                                fileOut.write(bytes, 0, length);
                            }
                            fileOut.flush();
                            inputStream.close();
                            fileOut.close();
                            callback.logNotify(TAG + "end downloading patch version = " + patchBean.patchVersion, "");

                            Patch patch = new Patch();
                            patch.setName(String.valueOf(patchBean.patchVersion));
                            patch.setMd5(patchBean.md5);
                            patch.setPatchVersion(String.valueOf(patchBean.patchVersion));
                            patch.setType(patchBean.type);
                            callback.onPatchFetched(true, true, patch);
                            // 每次都保存当前补丁
                            LocalPatchCache.savePatch(context, patch);
                            list.add(patch);
                            newVersionList.add(patchBean);
                        } catch (Exception e) {
                            callback.exceptionNotify(e, "network patch exception");
                        } finally {
                            // The streams are closed again here so they are released on the
                            // failure path too. Closing an already closed stream again has no
                            // effect.
                            try {
                                if (fileOut != null) {
                                    fileOut.close();
                                }
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (Exception e) {
                                callback.exceptionNotify(e, "network patch exception");
                            }
                        }

                    }


                }
            }
            // 更新本地补丁版本号
            LocalPatchCache.saveCurrentPatchVersion(context, newVersionList);
            callback.logNotify(TAG + "save patchversion to sp = " + newVersionList.toString(), "");
            callback.logNotify(TAG + "get all net patch = " + list.toString(), "");
        } else { // 处理非0状态情况
            // A non-numeric error string throws NumberFormatException, which load catches. Codes
            // 1000 to 1003 are logged, and other codes return null silently.
            switch (Integer.valueOf(error)) {
                case 1002:
                    callback.logNotify(TAG + "后端限流，暂不投放", "");
                    break;
                case 1003:
                    callback.logNotify(TAG + "version error", "");
                    break;
                case 1000:
                    callback.logNotify(TAG + "version not match", "");
                    break;
                case 1001:
                    callback.logNotify(TAG + "sign error", "");
                    break;
            }
            return null;
        }
        return list;
    }

    /**
     * 本地补丁存在判定 - 版本号是否存在
     *
     * @return 是否已经下载过补丁到本地
     */
    private boolean isLocalPatchFileExist(PatchBean bean) {
        // This checks for a directory named after the version under the dex path, not for the
        // downloaded zip.
        File patchFile = new File(LocalPatchCache.PATCH_LOCAL_DEX_PATH + File.separator + bean.patchVersion);
        return patchFile.exists();
    }

    /**
     * Returns null when the request yields no response or when any exception is raised. Only the
     * exception path also reports a failed fetch, since requestData already reports the offline
     * case itself.
     */
    @Override
    public List<Patch> load(Context context, PatchLoadCallback callback) {
        try {
            Response response = requestData(callback);
            if (response != null) {
                // string() reads the whole body into memory and closes it, so nothing else closes
                // this response.
                String result = response.body().string();// 返回的为全部json数据
                callback.logNotify(TAG + "request url = " + response.request().url(), "");
                callback.logNotify(TAG + "result = " + result, "");
                // 保存当前请求url和返回数据到实体中
                PatchCache.REQUEST_HISTORY.reqeustUrl = response.request().url().toString();
                PatchCache.REQUEST_HISTORY.responseData = result;
                PatchCache.REQUEST_HISTORY.requestNetPatchTime = System.currentTimeMillis();
                List<Patch> patches = fetchNetPatch(context, result, callback);
                return patches;
            } else {
                callback.logNotify(TAG + "response ==null!", "network patch");
            }
        } catch (Exception e) {
            callback.exceptionNotify(e, "network patch exception");
            callback.onPatchFetched(false, true, null);
        }
        return null;
    }

    /**
     * Returns null when the network is unavailable, after reporting a failed fetch, or when the
     * call throws IOException. Otherwise it returns the response whatever its HTTP code, and the
     * caller must consume the body.
     */
    public Response requestData(PatchLoadCallback call) {
        Response response = null;
        try {
            if (!DYNetUtils.isNetworkAvailable()) {
                call.logNotify(TAG + "network is unavailable", "");
                call.onPatchFetched(false, true, null);
                return null;
            }

            call.logNotify(TAG + "start to request network patch list", "");
            // The comparator gives plain string order. The TreeMap keeps keys sorted, so the
            // signature and the query string list parameters in the same order.
            TreeMap<String, String> sortedMap = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            sortedMap.put("wifi", String.valueOf(DYNetUtils.isWifiConnected()));
            sortedMap.put("versionCode", String.valueOf(DYAppUtils.getVersionCode()));    // app版本号
            sortedMap.put("nickName", call.getNickName());
            sortedMap.put("uid", call.getUid());
            sortedMap.put("did", call.getDid());
            sortedMap.put("imei", DYDeviceUtils.getImei());

            sortedMap.put("channel", DYManifestUtil.getChannel());
            sortedMap.put("model", DYDeviceUtils.getModel());
            sortedMap.put("system", String.valueOf(DYDeviceUtils.getSystemVersion()));
            // The server is always told the current patch version is "0".
            sortedMap.put("patchVersion", "0");

            sortedMap.put("pkgName", DYAppUtils.getPackageName2());

            // 按键名排序拼接后加盐做md5签名
            StringBuilder sb = new StringBuilder();
            for (String key : sortedMap.keySet()) {
                sb.append(key).append(sortedMap.get(key));
            }
            String secret = DYMD5Utils.md5(sb.append("YOUR_SIGN_SALT").toString());

            // The request path is the venus host plus /venus/android/multiPatch, carrying the same
            // parameters in the same order plus "sign".
            HttpUrl.Builder builder = HttpUrl.parse(DYHostAPI.venusHost).newBuilder()
                    .addPathSegment("venus")
                    .addPathSegment("android")
                    .addPathSegment("multiPatch");

            for (String key : sortedMap.keySet()) {
                builder.addQueryParameter(key, sortedMap.get(key));
            }
            builder.addQueryParameter("sign", secret);

            Request request = new Request.Builder().get().url(builder.build()).build();
            response = okHttpClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;

    }

}

/*
 * Launches the camera or the system picker for a photo or video, then uploads the resulting file
 * for a bridge caller. open() validates host, path and name, stores them with the callback and a
 * weak context, checks the needed permission, and starts one of four activities with its own
 * request code. onActivityResult maps that code back to either the stored cameraUri (captures) or
 * the returned data Uri (picks), resolves it to a File through FileUtilsP, and postFile hands it
 * to Request.fetchData with the stored callback. open() must therefore run before any result
 * arrives, and onDestroy drops the callback so later results are not reported through it.
 */
package com.evmeto.module.bridge.customer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.bridge.Request;
import com.evmeto.module.bridge.utils.FileUtilsP;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.lib.ui.imagecroppicker.ImageLaunchUtil;

/**
 * Fragment 唤起拍照
 */
public class MediaHelpFragment extends Fragment {
    /**
     * Log tag shared by every log line in this fragment.
     */
    public final static String TAG = "photoAndGallery";
    /**
     * TAKE_PHOTO and RECORD_VIDEO are capture codes that write to cameraUri; TAKE_PICTURE and
     * SELECT_VIDEO are picker codes whose file comes back in the result Intent.
     */
    public static final int TAKE_PHOTO = 10010;
    public static final int TAKE_PICTURE = 10100;
    /**
     * Passed to onError as an error code, never used as a request code.
     */
    public static final int TAKE_ERROR = 10012;
    //拍视频
    public static final int RECORD_VIDEO = 10200;
    //选视频
    public static final int SELECT_VIDEO = 10300;
    /**
     * Handed to every PatchProxy.proxy call in this class.
     */
    public static PatchRedirect patch$Redirect;

    /**
     * Set by checkUri just before a capture starts; for capture codes, onActivityResult reads this
     * field instead of the result Intent.
     */
    public Uri cameraUri;

    /**
     * Stored only after open() validates its parameters; postFile and onActivityResult report
     * through it, and onDestroy clears it.
     */
    public DYBridgeCallback callback;
    public String requestHost;
    public String requestPath;
    public String postName;
    public WeakReference<Context> mContext;
    /**
     * Defaults to an empty string and is only overwritten when the params carry a tokenType.
     */
    public String tokenType = "";
    /**
     * Chooses the photo or video branch inside open().
     */
    public enum MediaType {
        PHOTO, VIDEO;

        public static PatchRedirect patch$Redirect;
    }

    //返回可用的Uri
    private Uri checkUri(String dir, String fileName) {
        // Every method starts this way: when PatchProxy reports isSupport, its result replaces the
        // rest of the method body.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dir, fileName}, this, patch$Redirect, false,
                "9d06ed38", new Class[]{String.class, String.class}, Uri.class);
        if (result.isSupport) {
            return (Uri) result.result;
        }
        File cameraFile = new File(dir, fileName);
        cameraUri = Uri.fromFile(cameraFile);
        DYLogSdk.info(TAG, "想打开系统相机，此处设置的uri：" + cameraUri);
        return cameraUri;
    }

    /**
     * Requires the fragment to be attached, since getActivity() and getContext() are used. Every
     * params value read here is cast to String.
     */
    public void open(Map params, DYBridgeCallback callback, MediaType mediaType) {
        if (PatchProxy.proxy(new Object[]{params, callback, mediaType}, this, patch$Redirect, false, "1a69c1bf",
                new Class[]{Map.class, DYBridgeCallback.class, MediaType.class}, void.class).isSupport) {
            return;
        }
        // The camera is used only when isOpenCamera is exactly "1"; any other value, or no value,
        // opens the picker.
        boolean isOpenCamera = TextUtils.equals("1", (String) params.get("isOpenCamera"));
        requestHost = (String) params.get("host");
        requestPath = (String) params.get("path");
        postName = (String) params.get("name");

        if (params.get("tokenType") != null) {
            tokenType = (String) params.get("tokenType");
        }

        // If host, path or name is missing, the error is reported and the callback is not stored,
        // so no activity is started.
        if (TextUtils.isEmpty(requestHost) || TextUtils.isEmpty(requestPath)
                || TextUtils.isEmpty(postName)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "参数host或path或postName参数为空");
            return;
        }
        this.callback = callback;
        // Held weakly so the fragment does not keep the context alive while the external activity
        // is open.
        mContext = new WeakReference<>(getContext());

        if (isOpenCamera) {
            // If camera permission is missing, it is requested with code 1001 and ERROR_PERMISSION
            // is reported at once. This class does not continue the flow after a grant.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        1001);

                callback.onError(DYBridgeCallback.ERROR_PERMISSION, "申请相机权限");
                return;
            }
            if (mediaType == MediaType.PHOTO) {
                openCameraForPicture();
            } else if (mediaType == MediaType.VIDEO) {
                openCameraForVideo();
            }
        } else {
            // The picker branch needs read-storage permission and requests both read and write
            // together under code 1002, again reporting ERROR_PERMISSION immediately.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1002);

                callback.onError(DYBridgeCallback.ERROR_PERMISSION, "申请查询本地图库权限");
                return;
            }
            if (mediaType == MediaType.PHOTO) {
                openCapture();
            } else if (mediaType == MediaType.VIDEO) {
                selectVideo();
            }
        }
    }

    //打开系统相册选择
    public void openCapture() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "69e52502", new Class[0],
                void.class).isSupport) {
            return;
        }
        // Tries a direct image pick first and falls back to a chooser; an error is reported only
        // when both launches return false.
        if (!ImageLaunchUtil.startImagePick(this, TAKE_PICTURE)) {
            if (!ImageLaunchUtil.startImageChooser(this, TAKE_PICTURE)) {
                callback.onError(DYBridgeCallback.ERROR_PERMISSION, "打开相机动作异常");
            }
        }
    }

    //拍照
    public void openCameraForPicture() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "b2926d3a", new Class[0],
                void.class).isSupport) {
            return;
        }
        // The output file is "<nickname>_<current millis>.jpg" in the storage directory, so
        // repeated shots get distinct names.
        ImageLaunchUtil.startCameraCapture(this, TAKE_PHOTO,
                checkUri(DYFileUtils.getStorageDirectory().getPath(),
                        UserBox.getUserInfoApi().getNickName() + "_" + System.currentTimeMillis()
                                + ".jpg"));
    }

    //选择视频
    private void selectVideo() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "d4d8b3dc", new Class[0],
                void.class).isSupport) {
            return;
        }
        if (!ImageLaunchUtil.startPickWithMimeType(this, SELECT_VIDEO, "video/*")) {
            if (!ImageLaunchUtil.startContentChooser(this, SELECT_VIDEO, "video/*")) {
                callback.onError(DYBridgeCallback.ERROR_PERMISSION, "打开相册动作异常");
            }
        }
    }

    //拍摄视频
    public void openCameraForVideo() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "1f905e1c", new Class[0],
                void.class).isSupport) {
            return;
        }
        // Same naming scheme as photos with ".mp4", launched with the platform video-capture
        // action.
        ImageLaunchUtil.startCaptureIntent(this, RECORD_VIDEO,
                checkUri(DYFileUtils.getStorageDirectory().getPath(),
                        UserBox.getUserInfoApi().getNickName() + "_" + System.currentTimeMillis()
                                + ".mp4"), MediaStore.ACTION_VIDEO_CAPTURE);
    }

    /**
     * Packs the stored request data into a map for Request.fetchData: host, path, tokenType,
     * method "post", authType 2, and a one-element files list of a JSONObject with name and path,
     * the shape doPostFileRequest reads.
     */
    private void postFile(File file) {
        if (PatchProxy.proxy(new Object[]{file}, this, patch$Redirect, false, "f24f73ff",
                new Class[]{File.class}, void.class).isSupport) {
            return;
        }
        // A file that FileUtilsP could not resolve ends the upload with TAKE_ERROR.
        if (file == null) {
            callback.onError(TAKE_ERROR, "图片文件为空！");
            return;
        }

        if (callback != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("host", requestHost);
            params.put("path", requestPath);
            // Turns a null tokenType into an empty string so the map always carries a String
            // value.
            params.put("tokenType", tokenType == null ? "" : tokenType);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", postName);
            jsonObject.put("path", file.getPath());
            params.put("files", Collections.singletonList(jsonObject));
            params.put("method", "post");
            params.put("authType", 2);
            Request.fetchData(mContext.get(), params, callback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode),
                data}, this, patch$Redirect, false, "0630557d",
                new Class[]{int.class, int.class, Intent.class}, void.class).isSupport) {
            return;
        }
        // The superclass is called only after the patch check, so a patched override skips it too.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Capture results are read from cameraUri; if it is null, nothing is uploaded or
            // reported.
            if (TAKE_PHOTO == requestCode || RECORD_VIDEO == requestCode) {
                DYLogSdk.debug(TAG, "拍照/拍视频 返回成功！" + (cameraUri == null ? "null" : cameraUri));
                if (cameraUri != null) {
                    postFile(FileUtilsP.getFile(mContext.get(), cameraUri));
                }
            } else if ((TAKE_PICTURE == requestCode || SELECT_VIDEO == requestCode)
                    && data != null && data.getData() != null) {
                Uri uri = data.getData();

                File file = FileUtilsP.getFile(mContext.get(), uri);
                postFile(file);
                DYLogSdk.debug(TAG, "照片/视频 选择返回成功！uri不为空+" + uri);
            }
        } else if (callback != null) {
            callback.onError(TAKE_ERROR, "选择图片异常");
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "2ea2e128",
                new Class[0], void.class).isSupport) {
            return;
        }
        // Clearing the callback here keeps later paths from calling back into a caller whose
        // fragment is already destroyed.
        if (callback != null) {
            callback = null;
        }

        super.onDestroy();
    }


}

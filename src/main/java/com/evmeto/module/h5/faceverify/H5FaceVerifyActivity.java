/*
 * Hosts a face-verification web page: onCreate reads the "type" extra, and initWebView binds a
 * WebViewClient, an H5FaceWebChromeClient and the WBH5FaceVerifySDK setup to the layout's WebView,
 * then loads the URL that launch put under KEY_INTENT_URL. Camera-only and combined camera, audio
 * and storage requests start from the public request methods, come back through
 * onRequestPermissionsResult, and report grants to webChromeClient. A denial that may not be asked
 * again shows a dialog leading to app settings, and onActivityResult re-runs the matching request
 * under the same code. Every method first calls PatchProxy.proxy and returns early when isSupport
 * is set.
 */
package com.evmeto.module.h5.faceverify;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evmeto.R;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class H5FaceVerifyActivity extends Activity {
    /**
     * Passed to every PatchProxy.proxy call below; static, so all instances share it.
     */
    public static PatchRedirect patchRedirect;
    public static final String TAG = "MainActivity";//日志标签
    /**
     * These request codes serve both requestPermissions and startActivityForResult, so one value
     * names the flow in onRequestPermissionsResult and in onActivityResult: 12 is camera only, and
     * 11 is camera, audio and storage.
     */
    public static final int REQUEST_CODE_CAMERA = 12;
    public static final int REQUEST_CODE_CAMERA_AND_SOME = 11;
    public static final String KEY_INTENT_URL = "key_intent_url"; //进入页面携带的url
    /**
     * Holds the "type" intent extra, or null when the starting intent has no such extra.
     */
    public String verifyType;
    /**
     * Holds the last flag given to requestCameraAndSomePermissions, because the asynchronous
     * permission result and the return from settings both need it after the original call has
     * finished.
     */
    public boolean requestAllPermissions;
    /**
     * Created in initWebView; the grant paths call it without a null check, so initWebView must
     * have run before any permission result arrives.
     */
    public H5FaceWebChromeClient webChromeClient;
    /**
     * It is non-null only while the settings dialog is up; both buttons and onDestroy dismiss it
     * and set it back to null.
     */
    public AlertDialog permissionDialog;//权限弹框

    /**
     * Static accessor that the anonymous back-button listener uses to reach the webView field of
     * the enclosing activity.
     */
    public static WebView getWebView(H5FaceVerifyActivity h5FaceVerifyActivity) {
        return h5FaceVerifyActivity.webView;
    }

    public WebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When PatchProxy reports isSupport, the whole body is skipped, including super.onCreate.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "82b645d2", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initWebView and the findViewById calls, which look up
        // main_webview and main_left_button in it.
        setContentView(R.layout.activity_faceverify);
        verifyType = getIntent().getStringExtra("type");
        //初始化webview
        initWebView();
        // The back button walks the WebView history first and closes the activity only when there
        // is no earlier page.
        LinearLayout btn_left = findViewById(R.id.main_left_button);
        btn_left.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "a30da380", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (getWebView(H5FaceVerifyActivity.this).canGoBack()) {
                    getWebView(H5FaceVerifyActivity.this).goBack();
                } else {
                    H5FaceVerifyActivity.this.finish();
                }
            }
        });
    }

    private void initWebView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4d6fb498", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Looked up in activity_faceverify, so this relies on setContentView having run first.
        webView = findViewById(R.id.main_webview);
        // onPageFinished only defers to the base class, and shouldOverrideUrlLoading returns the
        // base result, so links keep loading inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            public static PatchRedirect patchRedirect;
            @Override
            public void onPageFinished(WebView view, String url) {
                if (PatchProxy.proxy(new Object[]{view, url}, this, patchRedirect, false, "b489d1a5", new Class[]{WebView.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Non-void methods take the proxy's result object and cast it to the declared
                // return type when isSupport is set.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view, request}, this, patchRedirect, false, "a4d31c0a", new Class[]{WebView.class, WebResourceRequest.class}, Boolean.TYPE);
                if (result.isSupport) {
                    return (Boolean) result.result;
                }
                view.getUrl();
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // The chrome client is built with this activity and kept in webChromeClient so the
        // permission paths can report grants to it.
        webChromeClient = new H5FaceWebChromeClient(this);
        webView.setWebChromeClient(webChromeClient);
        // SDK setup runs after both clients are set and before loadUrl, so the first page loads
        // with that configuration; it receives the application context, not the activity.
        WBH5FaceVerifySDK.getInstance().setupWebView(webView, this.getApplicationContext());
        String url = getIntent().getStringExtra(KEY_INTENT_URL);
        webView.loadUrl(url);
    }


    /**
     * Returns PERMISSION_GRANTED or PERMISSION_DENIED for one permission. On API 23 and up,
     * ContextCompat.checkSelfPermission gives the runtime state; below that,
     * PackageManager.checkPermission gives the install-time state for this package. Each result is
     * logged.
     */
    private int checkPermissionStatus(String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{permission}, this, patchRedirect, false, "66c8f08b", new Class[]{String.class}, Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        int permissionStatus;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionStatus = ContextCompat.checkSelfPermission(this, permission);
            DYLog.debug(TAG, "checkSdkPermission >=23 " + permissionStatus + " permission=" + permission);
        } else {
            permissionStatus = getPackageManager().checkPermission(permission, this.getPackageName());
            DYLog.debug(TAG, "checkSdkPermission <23 =" + permissionStatus + " permission=" + permission);
        }
        return permissionStatus;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Arguments are boxed and parameter types listed to match (int, int, Intent); with a void
        // return, isSupport alone decides the early exit.
        Object[] objArr = {new Integer(requestCode), new Integer(resultCode), data};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class[] clsArr = new Class[3];
        clsArr[0] = Integer.TYPE;
        clsArr[1] = Integer.TYPE;
        clsArr[2] = Intent.class;
        if (PatchProxy.proxy(objArr, this, patchRedirect2, false, "447451ba", clsArr, Void.TYPE).isSupport) {
            return;
        }
        DYLog.debug(TAG, "onActivityResult --------" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Results under request code 17 are not matched by this class's constants; they go
        // unchanged to the SDK's handleActivityResult.
        if (requestCode == 17) {//录制视频
            DYLog.debug(TAG, "onActivityResult recordVideo");
            WBH5FaceVerifySDK.getInstance().handleActivityResult(requestCode, resultCode, data);
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            DYLog.debug(TAG, "onActivityResult camera");
            //从设置界面返回
            requestCameraPermission();
        } else if (requestCode == REQUEST_CODE_CAMERA_AND_SOME) {
            // This re-check passes the requestAllPermissions saved by the first request, so the
            // caller's flag is kept.
            DYLog.debug(TAG, "onActivityResult cameraAndSome");
            //从设置界面返回
            requestCameraAndSomePermissions(requestAllPermissions);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect, false, "47f9de21", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupport) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // An empty grantResults does nothing here: no grant, no dialog and no finish.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//权限被赋予
                        DYLog.debug(TAG, "onRequestPermissionsResult grant");
                        webChromeClient.onCameraPermissionGranted();
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        //勾选了不再提醒且彻底拒绝
                        DYLog.debug(TAG, "onRequestPermissionsResult deny");
                        // Opens the settings dialog; its confirm button comes back through
                        // onActivityResult with REQUEST_CODE_CAMERA.
                        showPermissionRationale(REQUEST_CODE_CAMERA);
                    } else {
                        DYLog.debug(TAG, "拒绝权限并且之前没有点击不再提醒");
                        // A denial that may still be asked again ends the flow by finishing the
                        // activity instead of asking once more.
                        onPermissionDenied();
                    }
                }
                break;
            case REQUEST_CODE_CAMERA_AND_SOME:
                // Entries follow the array order used in requestCameraAndSomePermissions: index 0
                // is camera, 1 is record audio and 2 is write storage. Checks go in that order, so
                // the first denied entry decides the outcome.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//权限被赋予
                        if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {//权限被赋予
                            if (grantResults[2] == PackageManager.PERMISSION_GRANTED) {//权限被赋予
                                //3个权限全部被赋予
                                DYLog.debug(TAG, "onRequestPermissionsResult all grant");
                                // Reports the stored requestAllPermissions flag, since this
                                // callback receives no such argument.
                                webChromeClient.onPermissionsGranted(requestAllPermissions);
                            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // For storage, a rationale of false after denial means it will not
                                // be asked again, so a toast names the permission and the settings
                                // dialog opens under REQUEST_CODE_CAMERA_AND_SOME.
                                Toast.makeText(this, "请前往设置->应用->权限中打开存储权限，否则功能无法正常运行", Toast.LENGTH_LONG).show();
                                DYLog.debug(TAG, "onRequestPermissionsResult  sdcard shouldShowRequest false");
                                showPermissionRationale(REQUEST_CODE_CAMERA_AND_SOME);
                            } else {
                                DYLog.debug(TAG, "onRequestPermissionsResult  sdcard deny");
                                onPermissionDenied();
                            }
                        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                            // For example, grants {GRANTED, DENIED, GRANTED} with the audio
                            // rationale false show this recording toast and the dialog, and entry
                            // 2 is never read.
                            Toast.makeText(this, "请前往设置->应用->权限中打开录制权限，否则功能无法正常运行", Toast.LENGTH_LONG).show();
                            showPermissionRationale(REQUEST_CODE_CAMERA_AND_SOME);
                        } else {
                            DYLog.debug(TAG, "onRequestPermissionsResult  record deny");
                            onPermissionDenied();
                        }
                    } else {
                        // Same rule for the camera entry: a false rationale leads to a toast and
                        // settings, and a true one finishes through onPermissionDenied.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            Toast.makeText(this, "请前往设置->应用->权限中打开相机权限，否则功能无法正常运行", Toast.LENGTH_LONG).show();
                            showPermissionRationale(REQUEST_CODE_CAMERA_AND_SOME);
                        } else {
                            DYLog.debug(TAG, "onRequestPermissionsResult  camera deny");
                            onPermissionDenied();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared end for a denial that is not permanent: it shows a short toast and finishes, skipping
     * finish if the activity is already finishing.
     */
    private void onPermissionDenied() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b29e5085", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Toast.makeText(this, "用户拒绝了权限,退出刷脸", Toast.LENGTH_SHORT).show();
        if (!isFinishing()) {
            finish();
        }
    }


    /**
     * Camera-only entry point. If the camera is granted, webChromeClient is told at once;
     * otherwise on API 23 and up the system is asked under REQUEST_CODE_CAMERA whatever the
     * rationale state, and the answer comes back in onRequestPermissionsResult.
     */
    public void requestCameraPermission() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7bce28ee", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        int status = checkPermissionStatus(Manifest.permission.CAMERA);
        if (status != PackageManager.PERMISSION_GRANTED) {//相机权限
            DYLog.debug(TAG, "checkSelfPermission false");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    DYLog.debug(TAG, "shouldShowRequestPermissionRationale true");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                } else {
                    //请求权限,回调状态
                    DYLog.debug(TAG, "shouldShowRequestPermissionRationale false");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                }
            } else {
                showPermissionRationale(REQUEST_CODE_CAMERA);
            }
        } else {
            //相机权限已允许
            DYLog.debug(TAG, "checkSelfPermission true");
            webChromeClient.onCameraPermissionGranted();
        }
    }


    /**
     * Combined entry point for camera, record audio and write storage. It stores the flag first,
     * then requests all three together when any one is missing, or reports the flag to
     * webChromeClient when all three are granted. Requesting all three, even those already
     * granted, keeps grantResults indexed as onRequestPermissionsResult reads it.
     */
    public void requestCameraAndSomePermissions(final boolean requestAllPermissions) {
        if (PatchProxy.proxy(new Object[]{new Byte(requestAllPermissions ? (byte) 1 : 0)}, this, patchRedirect, false, "e4e07b3f", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        DYLog.debug(TAG, "requestCameraAndSomePermissionsNew");
        this.requestAllPermissions = requestAllPermissions;
        if (checkPermissionStatus(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                checkPermissionStatus(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                checkPermissionStatus(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //有权限没有开通，统一申请
            DYLog.debug(TAG, "checkSelfPermissionNew false");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(H5FaceVerifyActivity.this, Manifest.permission.CAMERA)
                        || ActivityCompat.shouldShowRequestPermissionRationale(H5FaceVerifyActivity.this, Manifest.permission.RECORD_AUDIO)
                        || ActivityCompat.shouldShowRequestPermissionRationale(H5FaceVerifyActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    DYLog.debug(TAG, "shouldShowRequestPermissionRationale true");
                    ActivityCompat.requestPermissions(H5FaceVerifyActivity.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_CAMERA_AND_SOME);
                } else {
                    DYLog.debug(TAG, "shouldShowRequestPermissionRationale false");
                    ActivityCompat.requestPermissions(H5FaceVerifyActivity.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_CAMERA_AND_SOME);
                }
            } else {
                // Below API 23 there is no runtime request, so a missing permission goes straight
                // to the settings dialog.
                showPermissionRationale(REQUEST_CODE_CAMERA_AND_SOME);
            }
        } else {
            //3个权限全部允许
            webChromeClient.onPermissionsGranted(requestAllPermissions);
        }
    }

    /**
     * Every path for a permanent denial goes through here to showPermissionDialog with its request
     * code unchanged.
     */
    private void showPermissionRationale(int requestCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode)}, this, patchRedirect, false, "383ac872", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        showPermissionDialog(requestCode);
    }

    private void showPermissionDialog(final int requestCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode)}, this, patchRedirect, false, "d7499ae9", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The dialog is not cancelable, so the user must pick confirm, which opens settings with
        // requestCode for onActivityResult, or cancel, which finishes the activity.
        permissionDialog = new AlertDialog.Builder(H5FaceVerifyActivity.this)
                .setTitle("权限申请提示")
                .setMessage("请前往设置->应用->权限中打开相关权限，否则功能无法正常运行！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "9ad427e9", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupport) {
                            return;
                        }
                        if (null != permissionDialog && permissionDialog.isShowing()) {
                            permissionDialog.dismiss();
                        }
                        // Cleared so onDestroy does not try to dismiss a dialog that is already
                        // gone.
                        permissionDialog = null;
                        openSettingsForResult(H5FaceVerifyActivity.this, requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "c92cf79a", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupport) {
                            return;
                        }
                        if (null != permissionDialog && permissionDialog.isShowing()) {
                            permissionDialog.dismiss();
                        }
                        permissionDialog = null;
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Opens this app's details page in system settings with startActivityForResult, so the return
     * arrives in onActivityResult with the same requestCode.
     */
    private void openAppSettings(int requestCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode)}, this, patchRedirect, false, "9524cc10", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        Uri packageURI = Uri.fromParts("package", this.getApplicationContext().getPackageName(), null);
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
        // When no activity resolves, nothing starts; the dialog is already closed and the activity
        // stays open with no further prompt.
        if (this.getPackageManager().resolveActivity(intent, 0) != null) {
            // 有这个页面才能跳转
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Static wrapper that calls openAppSettings on the given activity; the dialog's confirm
     * listener passes the enclosing instance.
     */
    public static void openSettingsForResult(H5FaceVerifyActivity permissionActivity, int requestCode) {
        // For a static method, PatchProxy gets null as the instance and true as the static flag.
        if (PatchProxy.proxy(new Object[]{permissionActivity, new Integer(requestCode)}, null, patchRedirect, true, "e4c194d2", new Class[]{H5FaceVerifyActivity.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        permissionActivity.openAppSettings(requestCode);
    }


    private int isPermissionGranted(String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{permission}, this, patchRedirect, false, "60e8f9e5", new Class[]{String.class}, Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(permission);
        } else {
            return getPackageManager().checkPermission(permission, getPackageName());
        }
    }


    //跳入这个Acticity的方法
    public static void launch(Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, null, patchRedirect, true, "f4388cb9", new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only the URL extra is set, so on this path verifyType stays null.
        Intent intent = new Intent(context,H5FaceVerifyActivity.class);
        intent.putExtra(KEY_INTENT_URL,url);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3d1e892d", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        // A dialog still on screen is dismissed so its window is not left on a destroyed activity,
        // and then the reference is dropped.
        if (null != permissionDialog) {
            if(permissionDialog.isShowing()){
                permissionDialog.dismiss();
            }
            permissionDialog = null;
        }
    }
}

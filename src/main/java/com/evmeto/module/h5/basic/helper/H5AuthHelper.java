/*
 * Runs an app authorization for a web page: requestAuth launches an auth activity for an app id,
 * and the host activity must forward onActivityResult here so the outcome reaches the listener. A
 * successful grant is cached per app and user, which lets later requests skip the screen. The
 * appId field connects the two calls, so a second request made before the first result arrives
 * changes the cache key used for the first result.
 */
package com.evmeto.module.h5.basic.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.user.UserBox;
import com.orhanobut.logger.MasterLog;

import tv.douyu.misc.helper.SpHelper;

/**
 * 认证
 */
public class H5AuthHelper {
    public static PatchRedirect patchRedirect;
    /**
     * Request code passed to startActivityForResult; onActivityResult ignores every other code.
     */
    public final static int requestCode = 111;
    /**
     * The only result code treated as a successful grant.
     */
    public final static int resultCodeSuccess = 4096;
    public final Activity activity;
    public final H5AuthResultListener listener;
    /**
     * Holds the id from the most recent valid requestAuth; onActivityResult uses it to build the
     * cache key.
     */
    public String appId;

    public H5AuthHelper(Activity activity, H5AuthResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Results are dropped when no listener was given; status 1 means granted and 0 means failed.
     */
    private void deliverResult(String code, int status) {
        if (PatchProxy.proxy(new Object[]{code, new Integer(status)}, this, patchRedirect, false, "da8836c7", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (listener != null)
            listener.onAuthResult(code, status);
    }

    /**
     * Status 1 in originStatus forces the auth screen and skips the cached grant; any other value
     * lets a cached grant answer at once.
     */
    public void requestAuth(final String appId, final int originStatus) {
        if (PatchProxy.proxy(new Object[]{appId, new Integer(originStatus)}, this, patchRedirect, false, "33bc896f", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        //强制主线程
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A supported PatchProxy result on the runnable skips the whole request.
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "dbf6a0d3", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // An empty or null app id shows a toast and returns without calling the listener,
                // so callers get no result.
                if (TextUtils.isEmpty(appId)) {
                    ToastUtils.show("应用的appid为空！");
                    return;
                }
                // Stored before the cache check so that a later onActivityResult can build the key
                // for this app.
                H5AuthHelper.this.appId = appId;
                //当前用户已授权过该应用时直接回调成功
                if (originStatus != 1) {
                    // Cached key format is appId-uid; for example app "abc" and uid "42" give
                    // "abc-42", and a match reports success with an empty code.
                    SpHelper spHelper = new SpHelper();
                    if (UserBox.getUserInfoApi().isLogin()) {
                        String literatureAuthKey = spHelper.getString("dy-literature-book", "");
                        // Only a logged-in user can match, since the key includes the current uid;
                        // another user's key or a different app falls through to the auth screen.
                        if (!TextUtils.isEmpty(literatureAuthKey) && literatureAuthKey.equals(appId + "-" + UserBox.getUserInfoApi().getUid())) {
                            H5AuthHelper.this.deliverResult("", 1);
                            return;
                        }
                    }
                }
                // Any exception while launching is only printed, so the listener gets no result
                // for this request.
                try {

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The component is built from the app's own package name and a fixed activity
                    // class name.
                    ComponentName mComponentName = new ComponentName(DYAppUtils.getPackageName2(), "tv.douyu.view.activity.SocialAuthActivity");
                    intent.setComponent(mComponentName);
                    MasterLog.info("requestAuth appid:" + appId);
                    // appId
                    intent.putExtra("DOUYU_APP_ID", appId);
                    //scope
                    intent.putExtra("DOUYU_APP_SCOPE", "snsapi_userinfo");
                    // The scope and SDK version extras travel with the app id to the auth
                    // activity.
                    intent.putExtra("sdk_version", "Android SDK V1.0.3");
                    // The result returns through the host's onActivityResult using requestCode
                    // 111.
                    H5AuthHelper.this.activity.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    // On failure here appId has still been updated, although no activity was
                    // started.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Must be called by the host activity with its own result arguments; calls with other request
     * codes pass through untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "52e98073", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        if (requestCode == H5AuthHelper.requestCode) {
            MasterLog.info("onActivityResult resultCode:" + resultCode);
            // Success needs result code 4096, non-null data and a DY_Social bundle; any missing
            // piece counts as a failure.
            if (resultCode == resultCodeSuccess && null != data && null != data.getBundleExtra("DY_Social")) {
                if (UserBox.getUserInfoApi().isLogin()) {
                    SpHelper spHelper = new SpHelper();
                    // Saves the appId-uid key so the next request for this app by this user skips
                    // the screen; nothing is saved when logged out.
                    spHelper.putString("dy-literature-book", appId + "-" + UserBox.getUserInfoApi().getUid());
                }
                // The code string comes from the DY_Social bundle and may be null if that key is
                // absent.
                deliverResult(data.getBundleExtra("DY_Social").getString("code"), 1);
            } else {
                // Cancellation, a wrong result code or missing data all report an empty code with
                // status 0.
                deliverResult("", 0);
            }
        }
    }

    /**
     * Receives the auth code and a status of 1 for granted or 0 for failed.
     */
    public static interface H5AuthResultListener {
        public static PatchRedirect patchRedirect = null;

        void onAuthResult(String code, int status);

    }
}

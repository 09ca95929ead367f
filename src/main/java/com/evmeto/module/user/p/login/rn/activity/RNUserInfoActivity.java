/*
 * React Native activity for the personal info screen that also accepts a data URL. onCreate
 * supplies a default REACT_BUNDLE naming that screen. onNewIntent navigates either to the personal
 * info screen, for a matching data string, or to the screen named in the intent's bundle.
 * onDestroy releases the UMShareAPI instance after the base teardown, and getQueryParam is a
 * static helper that reads one query parameter from a URL.
 */
package com.evmeto.module.user.p.login.rn.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.rn.activity.DYReactActivity;
import com.evmeto.sdk.rn.common.DYRnViewType;
import com.evmeto.sdk.rn.helper.JsEventHelper;
import com.evmeto.sdk.rn.utils.LogUtil;
import com.umeng.socialize.UMShareAPI;

public class RNUserInfoActivity extends DYReactActivity {
    public static PatchRedirect patchRedirect;

    public RNUserInfoActivity() {
    }

    public static String getQueryParam(String url, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, key}, (Object) null, patchRedirect, true, "eb8c2b55", new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        } else {
            if (!TextUtils.isEmpty(url)) {
                try {
                    Uri uri = Uri.parse(url);
                    String temp = uri.getQueryParameter(key);
                    if (temp != null) {
                        return temp;
                    }
                } catch (Exception e) {
                    DYLogSdk.error("RNUserInfoActivity", "Uri解析内容解析失败");
                }
            }

            return "";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "328a96b8", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            try {
                // A failure while adding the default bundle is only logged, and super.onCreate
                // still runs.
                if (this.getIntent().getBundleExtra("REACT_BUNDLE") == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("screen", "DYRNPersonalCenter.PersonalInfo");
                    bundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
                    this.getIntent().putExtra("REACT_BUNDLE", bundle);
                }
            } catch (Exception e) {
                DYLogSdk.error("RNUserInfoActivity", e.getMessage());
            }

            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "066f49ef", new Class[0], Void.TYPE).isSupport) {
            super.onDestroy();
            // The share API is released only after super.onDestroy has finished.
            UMShareAPI.get(this).release();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, "850049f2", new Class[]{Intent.class}, Void.TYPE).isSupport) {
            super.onNewIntent(intent);
            LogUtil.logInfo(true, "ReactNativeJS", intent.getDataString() != null ? intent.getDataString() : "intent.getDataString() = null");

            try {
                Bundle bundle;
                // A data string with this prefix takes precedence over any REACT_BUNDLE. It
                // navigates to the personal info screen with a fresh empty bundle and ignores the
                // extras of the intent.
                if (!TextUtils.isEmpty(intent.getDataString()) && intent.getDataString().startsWith("douyu://page_userinfo")) {
                    bundle = new Bundle();
                    JsEventHelper.sendNavigateEvent("DYRNPersonalCenter.PersonalInfo", bundle);
                } else {
                    // Otherwise, only a bundle with a non-empty screen name is forwarded, as in
                    // the other React activities.
                    bundle = intent.getBundleExtra("REACT_BUNDLE");
                    if (bundle != null) {
                        String screen = bundle.getString("screen");
                        if (!TextUtils.isEmpty(screen)) {
                            JsEventHelper.sendNavigateEvent(screen, bundle);
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions from parsing or navigation are logged by message and go no further.
                DYLogSdk.error("RNUserInfoActivity", e.getMessage());
            }

        }
    }
}

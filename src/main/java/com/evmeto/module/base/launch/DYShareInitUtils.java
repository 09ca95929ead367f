/*
 * Configures the share SDK with keys, app ids, the file-provider authority and debug mode, then
 * installs a listener that turns share events into dots. Each listener callback moves its work
 * onto the RxJava io scheduler. There it builds a DotExt from the event's JSON extra and records
 * it through DYPointManager under the given dot name. Nothing here guards against a second call to
 * initShare, which would run every setter again and install another listener.
 */
package com.evmeto.module.base.launch;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.module.base.sdkkey.XLogParams;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;
import com.evmeto.sdk.share.listener.DYShareDotListener;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DYShareInitUtils {
    /**
     * Used by PatchProxy.proxy in initShare. When that call reports isSupport, the whole setup is
     * skipped.
     */
    public static PatchRedirect patchRedirect;

    public static void initShare(Context applicationContext) {
        if (PatchProxy.proxy(new Object[]{applicationContext}, null, patchRedirect, true, "35ab4c99", new Class[]{Context.class}, void.class).isSupport) {
            return;
        }
        MasterLog.debug("DYShareInitUtils", "share start");
        // Debug mode is only ever switched on here. When DYEnvConfig.debug is false, setDebug is
        // not called at all, and the SDK keeps its own default.
        if (DYEnvConfig.debug) {
            DYShareUtils.setDebug(true);
        }

        //友盟初始化
        DYShareUtils.initUmeng(applicationContext, "YOUR_UMENG_APP_KEY", "umeng");

        //微信分享
        DYShareUtils.initWechat(XLogParams.getWxAppId(), "YOUR_WECHAT_APP_SECRET");

        //分享文件的provider
        DYShareUtils.setShareFileProvider(DYAppUtils.getPackageName2() + ".provider");
        // The share-file provider and the FileProvider authority use the same "<package>.provider"
        // string, for example com.example.app.provider. A FileProvider resolves files only when
        // this string equals the authority the provider is registered under.
        DYShareUtils.setFileProviderAuthority(DYAppUtils.getPackageName2() + ".provider");


        //qq初始化
        DYShareUtils.initQQ(XLogParams.getQqAppId(), XLogParams.sdkKey);


        // The two callbacks share one body. The only difference is that onShareDotWithExtra first
        // stores the share type under _share_type and then adds the entries from extra.
        DYShareUtils.setShareDotListener(new DYShareDotListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onShareDotWithExtra(final String shareType, final String dotName, final String extra) {
                if (PatchProxy.proxy(new Object[]{shareType, dotName, extra}, this, patchRedirect, false, "cd80db4f",
                        new Class[]{String.class, String.class, String.class}, void.class).isSupport) {
                    return;
                }
                // Observable.just serves only to move the work onto io threads. call reads
                // shareType and extra captured from the enclosing method. subscribeOn(io) makes
                // the emission, and so the dot building, run off the caller's thread.
                Observable.just(extra).observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<String>() {
                            public static PatchRedirect patchRedirect;

                            @Override
                            public void call(String s) {
                                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "2a6fe43e", new Class[]{String.class},
                                        void.class).isSupport) {
                                    return;
                                }
                                DotExt dot = DotExt.obtain();

                                dot.putExt("_share_type", shareType);

                                // A null or empty extra leaves only _share_type in the dot.
                                // Otherwise extra is parsed as a flat JSON object: for example,
                                // {"room":"12","pos":"top"} adds room=12 and pos=top.
                                if (!TextUtils.isEmpty(extra)) {
                                    try {
                                        HashMap<String, String> tmp = JSON.parseObject(extra, HashMap.class);
                                        if (tmp != null) {
                                            for (Map.Entry<String, String> entry : tmp.entrySet()) {
                                                dot.putExt(entry.getKey(), entry.getValue());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The dot is recorded on every path, even when extra was empty or
                                // could not be parsed.
                                DYPointManager.getInstance().addDot(dotName, dot);
                            }
                        });
            }

            @Override
            public void onShareDot(final String dotName, final String extra) {
                if (PatchProxy.proxy(new Object[]{dotName, extra}, this, patchRedirect, false, "6aa70183",
                        new Class[]{String.class, String.class}, void.class).isSupport) {
                    return;
                }
                Observable.just(extra).observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<String>() {
                            public static PatchRedirect patchRedirect;

                            @Override
                            public void call(String s) {
                                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "dde84888", new Class[]{String.class},
                                        void.class).isSupport) {
                                    return;
                                }
                                // Same flow as onShareDotWithExtra but without _share_type, so the
                                // dot holds only the keys taken from extra.
                                DotExt dot = DotExt.obtain();

                                if (!TextUtils.isEmpty(extra)) {
                                    try {
                                        HashMap<String, String> tmp = JSON.parseObject(extra, HashMap.class);
                                        if (tmp != null) {
                                            for (Map.Entry<String, String> entry : tmp.entrySet()) {
                                                dot.putExt(entry.getKey(), entry.getValue());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Like the other callback, this records the dot even when extra is
                                // empty or invalid.
                                DYPointManager.getInstance().addDot(dotName, dot);
                            }
                        });
            }
        });

        // Logged once the listener is set. The dot work inside the listener runs later, on io
        // threads, whenever a share event arrives.
        MasterLog.debug("DYShareInitUtils", "share finished");
    }


}

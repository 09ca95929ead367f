/*
 * Routes an external launch to a landing page. dispatchExternalLaunch registers a callback with
 * LandingPageMgr. When that callback fires, it takes the stored landing bean from the manager. If
 * the bean has a schema URL and an activity is held, it opens that URL through PageSchemaJumper
 * from the activity.
 */
package com.evmeto.module.launch.external;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.launch.p.landingpage.LandingPageBean;
import com.evmeto.module.launch.p.landingpage.LandingPageLog;
import com.evmeto.module.launch.p.landingpage.LandingPageMgr;
import com.evmeto.sdk.pageschema.PageSchemaJumper;

/**
 * 外部启动相关的分发器
 */
public class ExternalLaunchDispatcher {

    public static PatchRedirect patchRedirect;

    public static final String TAG = "ExternalLaunchDispatcher";

    /**
     * May be null; the callback then skips the jump but still logs that landing data was found.
     */
    public final Activity activity;

    public ExternalLaunchDispatcher(Activity activity) {
        this.activity = activity;
    }

    /***
     * 分发外部启动的意图
     */
    public void dispatchExternalLaunch() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2780e265", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        dispatchLandingPage();
    }

    /**
     * 分发 LandingPage
     */
    private void dispatchLandingPage() {
        LandingPageMgr.getInstance().addCallback(new LandingPageMgr.LandingInfoCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onResult(@Nullable LandingPageBean pageBean) {
                if (PatchProxy.proxy(new Object[]{pageBean}, this, patchRedirect, false, "6532ecab", new Class[]{LandingPageBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The bean is read through takeLandingBean, whatever value onResult was called
                // with.
                pageBean = LandingPageMgr.getInstance().takeLandingBean();
                if (pageBean == null) {
                    LandingPageLog.debug("没有 LandingPage 数据，不进入 Landing 页面");
                    return;
                }
                String schemaUrl = pageBean.schemaUrl;
                // A null or empty schema URL ends the callback without a jump or a log.
                if (!TextUtils.isEmpty(schemaUrl)) {
                    LandingPageLog.debug("获取到了 LandingPage 数据， 准备跳转: " + pageBean);
                    if (activity != null) {
                        // Only a jump return value of 1 is logged as success.
                        boolean landingResult = PageSchemaJumper.Builder.create(schemaUrl, null).build().jump(activity) == 1;
                        LandingPageLog.debug("LandingPage 跳转结果: " + landingResult);
                    }
                }
            }
        });
    }
}

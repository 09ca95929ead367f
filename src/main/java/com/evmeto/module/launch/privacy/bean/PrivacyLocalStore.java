/*
 * Builds the bundled privacy dialog config from app string resources and fixed links.
 * buildConfigBean fills a PrivacyConfigBean at VERSION_CURRENT with second confirmation on. It
 * takes its highlight list from buildJumpUrls, which calls buildJumpUrl once for each agreement
 * type.
 */
package com.evmeto.module.launch.privacy.bean;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.module.launch.R;
import com.evmeto.sdk.net.DYHostAPI;

import java.util.ArrayList;
import java.util.List;

public class PrivacyLocalStore {
    public static PatchRedirect patchRedirect;
    public static final int TYPE_PRIVACY_POLICY = 1;//隐私政策
    public static final int TYPE_REGISTER_PROTOCOL = 2;//用户注册协议
    /**
     * Baseline for PrivacyMgr: a saved config must exceed it to be shown, and a shown version
     * below it makes the bundled text show again, so raising it prompts users who already
     * confirmed.
     */
    public static final int VERSION_CURRENT = 3;//本地协议版本号
    public static final int SECOND_CONFIRM_OFF = 0;
    /**
     * Values for PrivacyConfigBean.secondConfirm; buildConfigBean sets ON.
     */
    public static final int SECOND_CONFIRM_ON = 1;

    public interface StrConst {
         /**
          * Each title string serves as both the key and the title of its highlight entry.
          */
         String PRIVACY_POLICY_TITLE = "《隐私权政策》";
         String REGISTER_PROTOCOL_TITLE = "《用户注册协议》";
    }

    public static PrivacyConfigBean buildConfigBean(Context context) {
        // When the patch redirect reports support, its result is returned in place of the code
        // below; every method in these files opens with the same guard.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "e5da5f0f", new Class[]{Context.class}, PrivacyConfigBean.class);
        if (proxyResult.isSupport) {
            return (PrivacyConfigBean) proxyResult.result;
        }
        PrivacyConfigBean privacyConfigBean = new PrivacyConfigBean();
        privacyConfigBean.androidVersion = DYAppUtils.getVersionCode();
        privacyConfigBean.content = context.getString(R.string.user_privacy_content);
        privacyConfigBean.title = context.getString(R.string.user_privacy_title);
        privacyConfigBean.version = VERSION_CURRENT;
        // Two entries, the privacy policy first and the registration agreement second.
        privacyConfigBean.highlight = buildJumpUrls();
        privacyConfigBean.secondConfirm = SECOND_CONFIRM_ON;
        privacyConfigBean.confirmContent = context.getString(R.string.user_privacy_impact_content);
        return privacyConfigBean;
    }

    public static List<PrivacyJumpUrl> buildJumpUrls() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, "96a8bd81", new Class[]{}, List.class);
        if (proxyResult.isSupport) {
            return (List<PrivacyJumpUrl>) proxyResult.result;
        }
        List<PrivacyJumpUrl> jumpUrls = new ArrayList<>();
        jumpUrls.add(buildJumpUrl(TYPE_PRIVACY_POLICY));
        jumpUrls.add(buildJumpUrl(TYPE_REGISTER_PROTOCOL));
        return jumpUrls;
    }

    /**
     * An unknown type returns null; buildJumpUrls passes only the two known types, so its list
     * holds no nulls.
     */
    public static PrivacyJumpUrl buildJumpUrl(int type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(type)}, null, patchRedirect, true, "0fc9c8d9", new Class[]{Integer.TYPE}, PrivacyJumpUrl.class);
        if (proxyResult.isSupport) {
            return (PrivacyJumpUrl) proxyResult.result;
        }
        PrivacyJumpUrl jumpUrl = new PrivacyJumpUrl();
        jumpUrl.type = type;
        switch (type) {
            case TYPE_PRIVACY_POLICY:
                jumpUrl.key = StrConst.PRIVACY_POLICY_TITLE;
                jumpUrl.title = StrConst.PRIVACY_POLICY_TITLE;
                jumpUrl.url = "https://www.app-portal.example/cms/detail/20899.shtml";
                jumpUrl.localUrl = "file:///android_asset/html/privacy_protocol.html";
                jumpUrl.typeAndroidVersion = DYAppUtils.getVersionCode();
                return jumpUrl;
            case TYPE_REGISTER_PROTOCOL:
                jumpUrl.key = StrConst.REGISTER_PROTOCOL_TITLE;
                jumpUrl.title = StrConst.REGISTER_PROTOCOL_TITLE;
                // This remote address is built from the host value at call time, unlike the fixed
                // policy link; localUrl points to a page bundled in the app assets.
                jumpUrl.url = DYHostAPI.capiHost + "/protocal/client";
                jumpUrl.localUrl = "file:///android_asset/html/register_protocol.html";
                jumpUrl.typeAndroidVersion = DYAppUtils.getVersionCode();
                return jumpUrl;
            default:
                return null;
        }
    }
}

/*
 * Handles scheme links whose host is phoneBinde by opening a phone-number page that fits the
 * current user's state. prepareParams stores the optional dot query value in dotStr, and
 * switchPage reads it later. A user without a nickname is sent to settings through the routed user
 * provider. A user with a verified phone goes to ChangeMobileActivity. Any other user goes to
 * MobileBindActivity, which also receives dotStr when it is non-empty.
 */
package com.evmeto.module.user.p.login.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.SwitchUtil;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.user.p.login.changemobile.ChangeMobileActivity;
import com.evmeto.module.user.p.login.mobilebind.MobileBindActivity;
import com.evmeto.sdk.pageschema.annotation.DYScheme;
import com.evmeto.sdk.pageschema.parser.BaseSchemeParser;
import com.evmeto.sdk.user.UserInfoManger;
import com.orhanobut.logger.MasterLog;

/**
 * dotStr lives on the parser instance, so prepareParams and switchPage must run on the same
 * instance for the tracking value to reach the bind page.
 */
@DYScheme(host = "phoneBinde")
public class BindMobileSchemaParser extends BaseSchemeParser {
    public static PatchRedirect patchRedirect;
    /**
     * Tracking value copied from the dot query parameter; when it is null or empty,
     * MobileBindActivity opens with no extras.
     */
    public String dotStr;

    public BindMobileSchemaParser(@NonNull Context context, @NonNull Uri uri, @NonNull String schemeUrl, @Nullable String fallbackUrl, @Nullable Bundle schemeParams) {
        super(context, uri, schemeUrl, fallbackUrl, schemeParams);
    }

    @Override
    public void switchPage() {
        // When PatchProxy reports isSupport, the whole navigation below is skipped.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4989fbb4", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (UserInfoManger.getInstance().hasNickname()) {
            // Pages are started from the top activity rather than this.context, so nothing opens
            // when no activity is on top.
            Activity activity = DYActivityManager.getInstance().getTopActivity();
            if (activity == null) {
                // In debug builds the skipped navigation is logged; release builds return without
                // any output.
                if (DYEnvConfig.debug) {
                    MasterLog.info("SchemaParser", "activity == null 不跳转");
                    return;
                }
                return;
            }
            if (UserInfoManger.getInstance().isPhoneVerified()) {
                Intent intent = new Intent(activity, ChangeMobileActivity.class);
                // The change-number page receives the stored mobile_phone preference as its mobile
                // extra and is started with request code 0 and no options.
                intent.putExtra("mobile", UserInfoManger.getInstance().getStringPref("mobile_phone"));
                activity.startActivityForResult(intent, 0, null);
            } else if (TextUtils.isEmpty(dotStr)) {
                //没有埋点字段
                SwitchUtil.startActivity(activity, MobileBindActivity.class);
            } else {
                //有埋点字段，带上埋点参数进入绑定页面
                Bundle params = new Bundle();
                params.putString("key_dot_str", dotStr);
                SwitchUtil.startActivityWithExtras(activity, MobileBindActivity.class, params);
            }
        } else {
            // Without a nickname the user goes to settings instead. Nothing happens when no
            // provider is registered or when the parser's context is not an Activity.
            IModuleUserProvider provider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
            if (provider != null && this.context instanceof Activity) {
                provider.openSettings((Activity) this.context);
            }
        }
    }

    @Override
    public void prepareParams() {
        // If this guard returns early, dotStr is never read and stays null, so switchPage then
        // opens MobileBindActivity without extras.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "092ad3f5", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        //只有当跳转绑定手机时，带上这个参数，才有意义
        dotStr = getQueryParam("dot");
    }

    @Override
    public boolean isParamsValid() {
        // Every URI is accepted; a missing dot parameter only changes how MobileBindActivity is
        // launched.
        return true;
    }


}

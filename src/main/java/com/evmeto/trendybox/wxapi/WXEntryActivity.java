/*
 * Receives WeChat callbacks through the social SDK's callback activity and adds guards around that
 * handling. A failure during creation closes the activity instead of propagating. Requests are
 * checked for null and for empty show-message payloads after the parent has handled them. For
 * mini-program launch responses, the returned extra message is logged.
 */
package com.evmeto.trendybox.wxapi;

import android.os.Bundle;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.orhanobut.logger.MasterLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	public static PatchRedirect patchRedirect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "89098485", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
			return;
		}
		// An exception from the parent's setup is printed and the activity finishes, so the
		// failure ends the activity rather than crashing it.
		try {
			super.onCreate(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	public void onReq(BaseReq baseReq) {
		if (PatchProxy.proxy(new Object[]{baseReq}, this, patchRedirect, false, "90e5fc35", new Class[]{BaseReq.class}, Void.TYPE).isSupport) {
			return;
		}
		super.onReq(baseReq);
		if (baseReq == null) {
			return;
		}

		// Only show-message requests are inspected, and the type check is what makes the cast to
		// ShowMessageFromWX.Req valid. A null message returns early, and no further work follows
		// in either case.
		if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
			ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) baseReq;
			if (showReq.message == null) {
				return;
			}
		}
	}

	@Override
	public void onResp(BaseResp baseResp) {
		if (PatchProxy.proxy(new Object[]{baseResp}, this, patchRedirect, false, "a2cab39f", new Class[]{BaseResp.class}, Void.TYPE).isSupport) {
			return;
		}
		super.onResp(baseResp);

		// Only mini-program launch responses carry extMsg, so the type check guards the cast
		// before the value is logged.
		if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
			WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
			String extraData = launchMiniProgramResp.extMsg;

			MasterLog.info("app打开小程序回调拿到的数据:" + extraData);
		}

	}

}

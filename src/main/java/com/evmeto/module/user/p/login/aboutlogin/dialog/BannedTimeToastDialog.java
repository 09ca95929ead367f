/*
 * Shows a dialog that explains an account ban or freeze, using a JSON string. The constructor
 * parses the JSON into plain fields, and onCreate later renders them into text views. A
 * has_recharge value of 1 selects the frozen wording and hides the reason; any other value selects
 * the banned wording with a reason line. When the context is an Activity, show() queues a dismiss
 * message 5000 ms ahead, and dismiss() and onDetachedFromWindow() remove it. Two clickable texts
 * open H5 pages through the router: the content regulations page and an appeal page whose URL
 * carries the uid and token key.
 */
package com.evmeto.module.user.p.login.aboutlogin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.module.user.R;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.user.UserInfoManger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  封禁时长提示框
 *  依据后端返回json显示
 */
public class BannedTimeToastDialog extends Dialog implements DYIMagicHandler {
    /**
     * Passed to the PatchProxy.proxy call at the top of each method other than the constructors;
     * when the result reports isSupport, the method returns without running its own body.
     */
    public static PatchRedirect patchRedirect;

    // 5s 后自动消失
    public static final int DISMISS_MESSAGE_WHAT = 5;
    /**
     * Stays null when the context is not an Activity, so no auto-dismiss is ever scheduled; every
     * use checks it for null first.
     */
    public DYMagicHandler magicHandler;

    public final boolean enabled;
    public final Context context;
    public TextView titleText;
    public TextView reasonText;
    public TextView operateTimeText;
    public TextView expireTimeText;
    public TextView callKefuText;
    public TextView regulationsText;

    // json资料
    public int hasRecharge;
    /**
     * Filled by optString, so a missing key gives an empty string. If the JSON fails to parse,
     * these keep their Java defaults and hasRecharge stays 0, which selects the banned layout.
     */
    public String nickName;
    public String reason;
    public String operateTime;
    public String expireTime;

    /**
     * Uses the module's banned-time dialog style.
     */
    public BannedTimeToastDialog(@NonNull Context context,String json) {
        this(context, R.style.m_user_style_dialog_banned_time, json);
    }

    public BannedTimeToastDialog(@NonNull Context context, int styleId, String json) {
        super(context, styleId);
        enabled = true;
        this.context = context;
        // The handler is tied to an Activity, so only Activity contexts get the 5-second
        // auto-dismiss.
        if (context instanceof Activity) {
            magicHandler = DYMagicHandlerFactory.create((Activity) context, this);
            magicHandler.setMessageListener(new DYMagicHandler.MessageListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void magicHandleMessage(Message msg) {
                    if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, "30ab6373", new Class[]{Message.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Only the dismiss message closes the dialog; other message codes are ignored.
                    if(msg.what == DISMISS_MESSAGE_WHAT){
                        BannedTimeToastDialog.this.dismiss();
                    }
                }
            });
        }
        try {
            // The JSONException catch covers only parsing failures; a bad string leaves every
            // field unset instead of partly set.
            JSONObject jsonObj = new JSONObject(json);
            hasRecharge = jsonObj.optInt("has_recharge");
            nickName = jsonObj.optString("nick_name");
            reason = jsonObj.optString("reason");
            operateTime = jsonObj.optString("operate_time");
            expireTime = jsonObj.optString("expire_time");
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Lets the back key close the dialog while touches outside it do not.
        setupCancelable();
    }

    private void setupCancelable() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7d3afa83", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }


    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c664cf62", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Removing the pending message after a manual dismiss keeps the queued auto-dismiss from
        // firing later on a dialog that is already closed.
        super.dismiss();
        Handler handler = magicHandler;
        if (handler != null) {
            handler.removeMessages(DISMISS_MESSAGE_WHAT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "6b08eb54", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // 填充视图
        final View inflate = LayoutInflater.from(getContext()).inflate(R.layout.login_dialog_banned_time, null);
        setContentView(inflate);
        // 弹框控制大小
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams mParams = window.getAttributes();
            // Makes the window size itself to the inflated layout instead of the size set by the
            // dialog style.
            mParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(mParams);
        }
        // 绑控件
        titleText = (TextView) inflate.findViewById(R.id.banned_title);
        reasonText = (TextView) inflate.findViewById(R.id.banned_reason);
        operateTimeText = (TextView) inflate.findViewById(R.id.banned_operate_time);
        expireTimeText = (TextView) inflate.findViewById(R.id.banned_expire_time);
        callKefuText = (TextView) inflate.findViewById(R.id.banned_call_kefu);
        // The views are bound here, so every text set below depends on onCreate having run, which
        // happens on the first show().
        regulationsText = (TextView) inflate.findViewById(R.id.tv_content_management_regulations);
        // 加点击事件
        regulationsText.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "b4062c1d", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Drops rapid repeated taps so the H5 page is not opened twice.
                if (DYViewUtils.isFastClick()) {
                    return;
                }
                handleRegulationsClick(BannedTimeToastDialog.this);
            }

        });

        // 依据json进行资料渲染
        String titleStr = "";
        String reasonStr = "";
        String operateTimeStr = "";
        // 如果充值过
        if (hasRecharge == 1) {
            // For example, nickname "abc" gives "abc" plus a space plus the frozen text, while an
            // empty nickname gives the frozen text alone.
            titleStr = (DYStrUtils.isEmpty(nickName))? context.getString(R.string.m_user_login_frozen):nickName+" "+context.getString(R.string.m_user_login_frozen);
            // An empty operate time shows the label followed by "--" instead of a blank value.
            operateTimeStr = DYStrUtils.isEmpty(operateTime)?  context.getString(R.string.m_user_login_frozen_operate_time)+"--": context.getString(R.string.m_user_login_frozen_operate_time)+operateTime;
            titleText.setText(titleStr);
            // Frozen accounts show no reason line, so the reason field is ignored in this branch.
            reasonText.setVisibility(View.GONE);
            operateTimeText.setText(operateTimeStr);
        } else {
            // 如果没有充值过
            titleStr = (DYStrUtils.isEmpty(nickName))? context.getString(R.string.m_user_login_banned):nickName+" "+context.getString(R.string.m_user_login_banned);
            // Banned accounts use the banned labels, and the same "--" placeholder applies to an
            // empty reason or operate time.
            reasonStr = DYStrUtils.isEmpty(reason)?  context.getString(R.string.m_user_login_banned_reason)+"--": context.getString(R.string.m_user_login_banned_reason)+reason;
            operateTimeStr = DYStrUtils.isEmpty(operateTime)?  context.getString(R.string.m_user_login_banned_operate_time)+"--": context.getString(R.string.m_user_login_banned_operate_time)+operateTime;
            titleText.setText(titleStr);
            reasonText.setText(reasonStr);
            operateTimeText.setText(operateTimeStr);
        }
        // 到期时间，两个场景下都有
        String expireTimeStr = DYStrUtils.isEmpty(expireTime)? context.getString(R.string.m_user_login_banned_expire_time)+"--": context.getString(R.string.m_user_login_banned_expire_time)+expireTime;
        // The expire label and its "--" fallback are shared by both branches.
        expireTimeText.setText(expireTimeStr);
        // 点击跳kefu--申诉
        String fullStr = context.getString(R.string.m_user_login_commit_service_system);
        // The target text must occur inside the full text. pos is its first occurrence, and the
        // link covers pos up to pos plus the target length.
        String targetString = context.getString(R.string.m_user_commit_service_system);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullStr);
        int pos = fullStr.indexOf(targetString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View widget) {
                if (PatchProxy.proxy(new Object[]{widget}, this, patchRedirect, false, "93792bee", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (DYViewUtils.isFastClick()) {
                    return;
                }
                handleAppealClick(BannedTimeToastDialog.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (PatchProxy.proxy(new Object[]{ds}, this, patchRedirect, false, "19d72d43", new Class[]{TextPaint.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Draws the link text in a fixed blue with no underline.
                ds.setColor(Color.parseColor("#0095e2"));
                ds.setUnderlineText(false);
            }
        };
        // SPAN_INCLUSIVE_INCLUSIVE also extends the link over text later inserted at either edge.
        spannableStringBuilder.setSpan(clickableSpan, pos, pos + targetString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        callKefuText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the press background that the link would otherwise show.
        callKefuText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        callKefuText.setText(spannableStringBuilder);
    }

    /**
     * Static entry point used by the regulations click listener; it forwards to the instance
     * method on the given dialog.
     */
    public static void handleRegulationsClick(BannedTimeToastDialog bannedTimeToastDialog) {
        if (PatchProxy.proxy(new Object[]{bannedTimeToastDialog}, null, patchRedirect, true, "5eec8fe0", new Class[]{BannedTimeToastDialog.class}, Void.TYPE).isSupport) {
            return;
        }
        bannedTimeToastDialog.openRegulationsPage();
    }

    /**
     * Static entry point used by the appeal span; it forwards to the instance method on the given
     * dialog.
     */
    public static void handleAppealClick(BannedTimeToastDialog bannedTimeToastDialog) {
        if (PatchProxy.proxy(new Object[]{bannedTimeToastDialog}, null, patchRedirect, true, "bde10847", new Class[]{BannedTimeToastDialog.class}, Void.TYPE).isSupport) {
            return;
        }
        bannedTimeToastDialog.openAppealPage();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2c9fb096", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Removes the pending auto-dismiss once the window is detached, so no dismiss runs against
        // a window that is gone.
        super.onDetachedFromWindow();
        Handler handler = magicHandler;
        if (handler != null) {
            handler.removeMessages(DISMISS_MESSAGE_WHAT);
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7b486451", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The message is queued only after super.show(), so the 5-second countdown starts once the
        // dialog is showing.
        super.show();
        Handler handler = magicHandler;
        if (handler != null) {
            // Clearing first means a repeated show() restarts the 5-second countdown instead of
            // queueing a second dismiss.
            handler.removeMessages(DISMISS_MESSAGE_WHAT);
            // 播放5秒
            magicHandler.sendEmptyMessageDelayed(DISMISS_MESSAGE_WHAT, 5000L);
        }
    }

    /**
     * 开启申诉页面
     */
    private void openAppealPage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e686463c", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // The appeal page lives on the kefu host, and the uid and token are added by buildKefuUrl.
        String kefuUrl = DYHostAPI.kefuHost + "/mobile/#/accountban";
        String url = buildKefuUrl(getContext(), kefuUrl, UserInfoManger.getInstance().getUid());
        IModuleH5Provider iModuleH5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (iModuleH5Provider != null) {
            // A fixed appeal title is used with autoTitle off. When the router finds no H5
            // provider, nothing opens and the click has no effect.
            iModuleH5Provider.startH5ActivityWithParams(context, new H5ActParamsBuilder().setTitle(getContext().getString(R.string.m_user_account_appeal)).setUrl(url).setAutoTitle(false));
        }
    }

    /**
     * 开启内容管理规范
     */
    private void openRegulationsPage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a596c02b", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        IModuleH5Provider iModuleH5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (iModuleH5Provider != null) {
            // The regulations page uses autoTitle, so its title comes from the loaded page.
            iModuleH5Provider.startH5ActivityWithParams(getContext(), new H5ActParamsBuilder().setUrl(DYHostAPI.capiHost + "/protocal/content").setAutoTitle(true));
        }
    }

    public String buildKefuUrl(Context context, String baseUrl, String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, baseUrl, uid}, this, patchRedirect, false, "dae2c5f8", new Class[]{Context.class, String.class, String.class}, String.class);
        if (result.isSupport) {
            // When the patch result reports isSupport, its value is returned as the URL.
            return (String) result.result;
        }
        // The URL is the base URL with a suffix from a format string resource filled with the uid
        // and the current token key, in that order.
        return baseUrl + context.getResources().getString(R.string.m_user_txt_kefu_url_end, uid, UserInfoManger.getInstance().getTokenKey());
    }

}

/*
 * Shows the one-tap login authorization screen for a phone number the carrier already knows.
 * start() packs the number, the operator code and routing extras into an Intent; onCreate binds
 * the views, reads those extras through handleIntent and builds a QuickLoginProcessor from the
 * source activity name and login type. The agreement checkbox turns the login button on and off.
 * Tapping the button shows a loading dialog and asks the processor to log in, and the processor
 * reports back through onLoginAuthResult, which either closes the screen or shows a toast or the
 * banned dialog. The operator code picks both the rule text and the agreement page opened from it.
 */
package com.evmeto.module.user.p.login.aboutlogin.quicklogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.aboutlogin.controller.QuickLoginProcessor;
import com.evmeto.module.user.p.login.aboutlogin.dialog.BannedTimeToastDialog;
import com.evmeto.module.user.p.login.common.RegTranBean;
import com.evmeto.sdk.dot.DYDotUtils;
import com.evmeto.sdk.dot.PointManager;

import tv.douyu.lib.ui.dialog.LoadingDialog;

/**
 * description: 授权页
 */
public class QuickLoginConfirmActivity extends SoraActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, QuickLoginProcessor.IQuickLoginCallback {
    /**
     * Passed to every PatchProxy check in this class; when a check reports isSupport, the method
     * returns before its own body runs.
     */
    public static PatchRedirect patchRedirect131;
    /**
     * Failure code that opens the banned-time dialog instead of a toast.
     */
    public static final int BANNED_TIME_CODE = 31;
    public TextView chinaMobileRuleTv;
    public TextView phoneNumTv;
    public TextView quickLoginTv;
    public CheckBox agreementCb;
    public LoadingDialog loadingDialog;
    public QuickLoginProcessor quickLoginProcessor;
    /**
     * Operator code "CM", "CU" or "CT"; any other value leaves the rule text as the layout set it
     * and makes the rule link do nothing.
     */
    public String operateType;
    public String fromActivityName;
    public int loginType;
    public RegTranBean regTranBean;
    public String fac;

    /**
     * Runs from both onCreate and onNewIntent, so a reused instance shows the new number and
     * operator. The processor is built only in onCreate, so a later intent's source name and login
     * type do not reach it.
     */
    private void handleIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect131, false, "a7937dd1", new Class[]{Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null intent leaves every field as it was.
        if (intent == null) return;
        String phoneNum = intent.getStringExtra("key_phone_num");
        fromActivityName = intent.getStringExtra("fromActivityName");
        regTranBean = (RegTranBean) intent.getSerializableExtra("reg_tran_bean");
        fac = intent.getStringExtra("fac");
        loginType = intent.getIntExtra("key_login_type", 0);
        //设置用户手机号
        if (phoneNumTv != null) {
            phoneNumTv.setText(phoneNum);
        }
        //获取当前网络营运商
        operateType = intent.getStringExtra("key_operate_type");
        if ("CM".equals(operateType)) {//移动
            chinaMobileRuleTv.setText(R.string.m_user_china_mobile_rule);
        } else if ("CU".equals(operateType)) {//联通
            chinaMobileRuleTv.setText(R.string.m_user_china_union_rule);
        } else if ("CT".equals(operateType)) {//电信
            chinaMobileRuleTv.setText(R.string.m_user_china_net_rule);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect131, false, "332d01c5", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.login_m_user_quick_login_confirm_layout);

        chinaMobileRuleTv = findViewById(R.id.china_mobile_rule_tv);
        chinaMobileRuleTv.setOnClickListener(this);
        phoneNumTv = findViewById(R.id.phone_num_tv);
        quickLoginTv = findViewById(R.id.quick_login_tv);
        quickLoginTv.setOnClickListener(this);
        agreementCb = findViewById(R.id.agreement_cb);
        agreementCb.setOnCheckedChangeListener(this);

        // Called after the views are bound, because it writes into phoneNumTv and
        // chinaMobileRuleTv.
        handleIntent(getIntent());

        // Built after handleIntent so the bundle carries the values just read from the extras.
        Bundle params = new Bundle();
        params.putString("key_from_activity_name", fromActivityName);
        params.putInt("key_login_type", loginType);
        // This activity is passed as the processor's callback, which is how onLoginAuthResult and
        // dismissDlg get called.
        quickLoginProcessor = new QuickLoginProcessor(this, params, this);
        PointManager.getInstance().sendDotAsync("init_page_localphone_login_detail|page_localphone_login_detail");
    }


    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect131, false, "01ba4a05", new Class[]{Intent.class}, Void.TYPE).isSupport) {
            return;
        }

        super.onNewIntent(intent);
        handleIntent(intent);
    }


    @Override
    public void onLoginAuthResult(boolean auth, String type) {
        if (PatchProxy.proxy(new Object[]{new Byte(auth ? (byte) 1 : (byte) 0), type}, this, patchRedirect131, false, "4313423e", new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }

        // The short form passes code -1 and a null message, so it never opens the banned dialog
        // and a failure always shows the generic retry toast.
        onLoginAuthResult(auth, type, -1, null);
    }

    @Override
    public void onLoginAuthResult(boolean auth, String type, int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Byte(auth ? (byte) 1 : (byte) 0), type, new Integer(code), msg}, this, patchRedirect131, false, "ddea294a", new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }

        // The loading dialog is closed first, whether the login succeeded or failed.
        if (loadingDialog != null) loadingDialog.dismiss();
        String dotType = "";
        if (!TextUtils.isEmpty(type)) {
            // Example: type "1" is logged as "sign", any other non-empty type such as "0" as
            // "login", and a null or empty type as an empty string.
            dotType = "1".equals(type) ? "sign" : "login";
        }
        if (auth) {
            PointManager.getInstance().sendDotWithExtraAsync("show_localphone_login_success|page_localphone_login_detail", DYDotUtils.pairsToJson("type", dotType));
            // Closing the screen is the only visible result of a successful login here.
            finish();
        } else {
            PointManager.getInstance().sendDotWithExtraAsync("show_localphone_login_fail|page_localphone_login_detail", DYDotUtils.pairsToJson("type", dotType));
            // Example: code 31 with a message opens the banned dialog; code -1 with a message
            // shows that message; code -1 with no message shows the retry toast.
            if (code == BANNED_TIME_CODE) {
                showBannedDialog(code, msg);
            } else {
                if (!DYStrUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                } else {
                    ToastUtils.showToastRes(R.string.m_user_login_failed_retry);
                }
            }
        }
    }

    public void dismissLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect131, false, "263a4a4c", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // Unlike the dismiss in onLoginAuthResult, this one also checks isShowing before closing
        // the dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The processor's request to close a dialog does nothing on this screen.
     */
    @Override
    public void dismissDlg() {
    }

    public boolean shouldEnable() {
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, patchRedirect131, false, "f8effa9a", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        // The checkbox fully gates the login button: when unchecked, the button is disabled and
        // greyed, so onClick never gets to startQuickLogin.
        if (isChecked) {
            quickLoginTv.setBackgroundResource(R.drawable.login_m_user_gradient_orange_corner2);
            quickLoginTv.setTextColor(DYResUtils.getColor(R.color.white));
            quickLoginTv.setEnabled(true);
        } else {
            quickLoginTv.setBackgroundResource(R.drawable.login_m_user_ddd_corner2);
            quickLoginTv.setTextColor(DYResUtils.getColor(R.color.m_user_gray));
            quickLoginTv.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect131, false, "1b73506d", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }

        // Repeated fast taps are dropped, so a double tap cannot start two logins or open two
        // pages.
        if (DYViewUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.china_mobile_rule_tv) {
            applyDarkStyle();
        } else if (id == R.id.quick_login_tv) {
            startQuickLogin();
            PointManager.getInstance().sendDotAsync("click_pagedetail_localphone_login|page_localphone_login_detail");

        }
    }

    /**
     * Opens the selected operator's agreement page in the H5 activity found through the router;
     * the page is chosen by operateType, and an unknown code opens nothing.
     */
    private void applyDarkStyle() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect131, false, "744601cc", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        IModuleH5Provider h5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if ("CM".equals(operateType)) {//移动
            h5Provider.startH5ActivityWithParams(this, new H5ActParamsBuilder().setUrl("https://wap.cmpassport.com/resources/html/contract.html").setAutoTitle(true));
        } else if ("CU".equals(operateType)) {//联通
            h5Provider.startH5ActivityWithParams(this, new H5ActParamsBuilder().setUrl("https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true").setAutoTitle(true));

        } else if ("CT".equals(operateType)) {//电信
            h5Provider.startH5ActivityWithParams(this, new H5ActParamsBuilder().setUrl("https://e.189.cn/sdk/agreement/detail.do?hidetop=true").setAutoTitle(true));

        }
    }

    private void startQuickLogin() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect131, false, "68e5724e", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // The dialog is created lazily and then reused, so onLoginAuthResult and dismissLoading
        // always close the same instance.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // The login starts even when the dialog is not shown, for example while the activity is
        // finishing.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.showLoading();
        }
        quickLoginProcessor.startOneLogin();
    }

    private void showBannedDialog(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, patchRedirect131, false, "91b9da42", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }

        // Checks the code again, so a call with any other code does nothing.
        if (code == BANNED_TIME_CODE) {
            // Skipped once the activity is finishing or destroyed, since a dialog cannot be shown
            // on a window that is going away.
            if (!isFinishing() && !isDestroyed()) {
                BannedTimeToastDialog dlg = new BannedTimeToastDialog(this, msg);
                dlg.show();
            }
        }
    }

    public static void start(Context context, String phoneNum, String fromActivityName, String fac, int loginType, RegTranBean regTranBean, String operateType) {
        if (PatchProxy.proxy(new Object[]{context, phoneNum, fromActivityName, fac, new Integer(loginType), regTranBean, operateType}, null, patchRedirect131, true, "4369bc7c", new Class[]{Context.class, String.class, String.class, String.class, Integer.TYPE, RegTranBean.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        Intent intent = new Intent(context, QuickLoginConfirmActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // These extra keys must match the ones handleIntent reads, or the screen opens with empty
        // fields.
        intent.putExtra("fromActivityName", fromActivityName);
        intent.putExtra("fac", fac);
        intent.putExtra("reg_tran_bean", regTranBean);
        intent.putExtra("key_phone_num", phoneNum);
        intent.putExtra("key_login_type", loginType);
        intent.putExtra("key_operate_type", operateType);
        context.startActivity(intent);
    }


}

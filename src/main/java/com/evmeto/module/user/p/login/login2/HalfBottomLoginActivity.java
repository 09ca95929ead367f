/*
 * Shows the login widget in a wrap-content window anchored to the bottom of the screen, with a day
 * or night theme. onCreate picks the widget's mode, applies the intent's fullScreen flag and sends
 * an exposure dot. Activity results, back presses and destruction are then forwarded to the same
 * widget, and finish posts a LoginCanceledMsgEvent while the user is not logged in. loginWidget is
 * set only in onCreate, so the other callbacks depend on it having run.
 */
package com.evmeto.module.user.p.login.login2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.api.user.event.LoginCanceledMsgEvent;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.common.RegTranBean;
import com.evmeto.module.user.p.login.login2.onekey.OneKeyLoginCase;
import com.evmeto.module.user.p.login.login2.remember.RememberLoginCase;
import com.evmeto.module.user.p.login.login2.widget.HalfWinLoginWidget;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

/**
 * Class description:半窗登录底部弹出版本
 */
public class HalfBottomLoginActivity extends FragmentActivity {
    public static PatchRedirect patchRedirect;

    public HalfWinLoginWidget loginWidget;

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9b47747b",
                new Class[0], Void.TYPE).isSupport) {
            return;
        }

        super.finish();

        // This runs after super.finish(): it plays login_anim_top_to_bottom_out as the exit
        // animation and uses 0 for the enter animation.
        overridePendingTransition(0, R.anim.login_anim_top_to_bottom_out);

        DYLogSdk.debug("path", "HalfBottomLoginActivity finished");
        // Any finish without a logged-in user counts as a cancel for EventBus subscribers, whether
        // it comes from a back press, an outside touch or code.
        if (!UserBox.getUserInfoApi().isLogin()) {
            EventBus.getDefault().post(new LoginCanceledMsgEvent());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, patchRedirect, false, "91bc8f9e",
                new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupport) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        loginWidget.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3a57abd5",
                new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // While the widget's forget view is showing, a back press only hides that view and the
        // activity stays open.
        if(loginWidget.hideForgetIfShowing()) {
            return;
        }

        super.onBackPressed();
        overridePendingTransition(0, R.anim.login_anim_top_to_bottom_out);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "7187a1f8",
                new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }

        // The theme is set before super.onCreate so that it applies when the window and content
        // view are built.
        if (BaseThemeUtils.isDarkMode()) {
            setTheme(R.style.LoginHalfNight);
        } else {
            setTheme(R.style.LoginHalf);
        }

        super.onCreate(savedInstanceState);
        // Wrap-content height and bottom gravity keep the window to its content's height at the
        // screen bottom; touching outside it calls the finish() override.
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setFinishOnTouchOutside(true);

        setContentView(R.layout.login_layout_half_win);

        loginWidget = (HalfWinLoginWidget) findViewById(R.id.half_win_login);
        // A remembered account takes priority and gives mode 1. Otherwise the widget gets mode 2
        // when one-key login is possible, or keeps its own default mode.
        if (RememberLoginCase.INSTANCE.hasRemembered()) {
            loginWidget.setMode(1);
        } else if (OneKeyLoginCase.INSTANCE.canOneKeyLogin()) {
            loginWidget.setMode(2);
        }
        initFromIntent();

        DotExt dotExt = DotExt.obtain();
        IModuleUserProvider provider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        // rid is the provider's bind-mobile value, or "-1" when there is no provider or the value
        // is empty. It is sent both as the dot's r field and as the _rid extra.
        String rid=provider != null ? provider.getBindMobile() : "";
        if(TextUtils.isEmpty(rid)){
            rid="-1";
        }
        dotExt.r=rid;
        dotExt.putExt("_rid",rid);
        DYPointManager.getInstance().addDot("110202R02.2.1",dotExt);
    }

    private void initFromIntent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "811e9aec",
                new Class[0], Void.TYPE).isSupport) {
            return;
        }

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String fromActivityName = intent.getStringExtra("fromActivityName");
        String registerChannel = intent.getStringExtra("fac");
        RegTranBean bn = (RegTranBean) intent.getSerializableExtra("reg_tran_bean");
        int coverStartType = intent.getIntExtra("key_login_type", 0);
        boolean isFullSreen = intent.getBooleanExtra("fullScreen", false);
        // A true fullScreen extra sets FLAG_FULLSCREEN on the window; onCreate calls this method
        // after setContentView.
        if(isFullSreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f8e901a4",
                new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // The widget is released before super.onDestroy, while the activity is still intact.
        loginWidget.release2();
        super.onDestroy();
    }
}

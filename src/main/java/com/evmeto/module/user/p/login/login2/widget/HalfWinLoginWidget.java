/*
 * Half-screen login panel built on a fixed frame: a title, the main login button, a protocol
 * checkbox and QQ, WeChat and Weibo buttons. Below the frame sit two bodies, inflated from
 * ViewStubs on first use, and only one is visible at a time: the remembered-account body and the
 * one-key phone body. showRememberLogin or showOneKeyLogin shows a body and passes the widget to
 * RememberLoginCase or OneKeyLoginCase through handleUi. The protocolChecked flag controls both
 * the main button, through its activated state, and the three third-party buttons, which go
 * through thirdPartLoginCase. Loading, error and close paths all end in dismissLoading and the
 * hosting Activity, so the widget must be created with an Activity context.
 */
package com.evmeto.module.user.p.login.login2.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.lib.utils.DYViewStubUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.launch.DYShareInitUtils;
import com.evmeto.module.base.utils.DYBuglyUtil;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.aboutlogin.controller.ThirdLoginProcessor;
import com.evmeto.module.user.p.login.aboutlogin.dialog.BannedTimeToastDialog;
import com.evmeto.module.user.p.login.login2.NewLoginActivity;
import com.evmeto.module.user.p.login.login2.onekey.OneKeyLoginCase;
import com.evmeto.module.user.p.login.login2.remember.RememberLoginCase;
import com.evmeto.module.user.p.login.login2.remember.RememberLoginWindow;
import com.evmeto.module.user.p.login.login2.third.ThirdPartLoginCase;
import com.umeng.commonsdk.UMConfigure;

import tv.douyu.lib.ui.dialog.LoadingDialog;

/**
 * Implements three window interfaces so the generic login flow, the one-key case and the remember
 * case can all drive one view instance.
 */
public class HalfWinLoginWidget extends ConstraintLayout implements LoginWindow, OneKeyLoginCase.OneKeyLoginWindow, RememberLoginWindow {
    /**
     * Redirect handed to PatchProxy.proxy by every method of this class; if the proxy reports
     * isSupport, the method returns before running its own body.
     */
    public static PatchRedirect patchRedirect174;
    
    /**
     * The only values setMode reacts to; any other int leaves the bodies as they are.
     */
    public static final int MODE_REMEMBER = 1;
    public static final int MODE_ONE_KEY = 2;

    public TextView title;

    public TextView loginButton;

    /**
     * Both stay null until their stub is inflated, and the remember-body setters below return
     * early while rememberContent is null.
     */
    public View rememberContent;
    public View oneKeyContent;

    public View otherAccountView;

    /**
     * Set by the owning flow; a null listener makes the click a no-op after the protocol check.
     */
    public OnClickListener loginClickListener;
    public OnClickListener otherClickListener;

    /**
     * Not final because release2 sets it to null; onActivityResult checks for that.
     */
    public ThirdPartLoginCase thirdPartLoginCase = new ThirdPartLoginCase();

    //登录协议
    public ImageView protocolCheck;
    public TextView protocolText;
    /**
     * Mirrors protocolCheck's selected state and starts false on every construction, so the box
     * must be ticked before any login path goes ahead.
     */
    public boolean protocolChecked;

    //第三方登录
    public View qqLoginView;
    public View wechatLoginView;
    public View weiboLoginView;

    /**
     * Inflated on the first setBackVisible(true) and null before that.
     */
    public View backView;
    public View placeholderView;

    public HalfWinLoginWidget(Context context) {
        this(context, null);
    }

    public HalfWinLoginWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so initViews runs exactly once per instance.
     */
    public HalfWinLoginWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect174, false, "f3e9e993", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // attachToRoot is true, so the layout's children become children of this ConstraintLayout
        // and the findViewById calls below find them directly.
        LayoutInflater.from(getContext()).inflate(R.layout.login_widget_half_win, this, true);
        setBackgroundResource(R.drawable.login_bg_half_win);
        Resources res = getResources();
        int hPadding = res.getDimensionPixelOffset(R.dimen.login_dlg_padding_horizontal);
        int topPadding = res.getDimensionPixelOffset(R.dimen.login_dlg_padding_top);
        int bottomPadding = res.getDimensionPixelOffset(R.dimen.login_dlg_padding_bottom);
        setPadding(hPadding, topPadding, hPadding, bottomPadding);

        title = (TextView) findViewById(R.id.tv_title);

        loginButton = (TextView) findViewById(R.id.tv_login);
        loginButton.setOnClickListener(new OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "67b744a6", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The button's activated state follows protocolChecked, so with the box unticked a
                // click shows the read-protocol toast and is not forwarded.
                if (loginButton.isActivated()) {
                    if (loginClickListener != null) {
                        loginClickListener.onClick(v);
                    }
                } else {
                    ToastUtils.showResource(R.string.login_read_protocol);
                }
            }
        });

        otherAccountView = findViewById(R.id.tv_other_account);
        otherAccountView.setOnClickListener(new OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "65b48bdc", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (otherClickListener != null) {
                    otherClickListener.onClick(v);
                }
            }
        });


        //协议，默认不选中
        protocolCheck = (ImageView) findViewById(R.id.iv_check);
        protocolText = (TextView) findViewById(R.id.tv_protocol);
        // The drawable is picked once at construction, so a dark-mode change later is not
        // reflected until the widget is rebuilt.
        protocolCheck.setImageResource(BaseThemeUtils.isDarkMode() ? R.drawable.login_selector_iv_protocol_dark : R.drawable.login_selector_iv_protocol);
        // LinkMovementMethod makes clickable spans in the text passed to setProtocol react to
        // taps, and the transparent highlight color hides the tap flash.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setHighlightColor(getContext().getResources().getColor(R.color.transparent));
        protocolChecked = false;
        protocolCheck.setSelected(false);

        //三方登录
        qqLoginView = findViewById(R.id.iv_qq_login);
        qqLoginView.setOnClickListener(new OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "79b99fe2", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Third-party login is refused until the protocol is ticked. The cast requires the
                // widget's context to be an Activity.
                if (protocolChecked) {
                    thirdPartLoginCase.loginWithThirdParty((Activity) getContext(), ThirdLoginProcessor.ThirdParty.QQ);
                    // The first argument equals the loginType value that setLoginType maps to the
                    // QQ badge.
                    NewLoginActivity.sendLoginDot("4", "110202R08001.1.1");
                } else {
                    ToastUtils.showResource(R.string.login_read_protocol);
                }
            }
        });
        wechatLoginView = findViewById(R.id.iv_wechat_login);
        wechatLoginView.setOnClickListener(new OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "d0d67d0b", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (protocolChecked) {
                    thirdPartLoginCase.loginWithThirdParty((Activity) getContext(), ThirdLoginProcessor.ThirdParty.WEIXIN);
                    NewLoginActivity.sendLoginDot("5", "110202R08002.1.1");
                } else {
                    ToastUtils.showResource(R.string.login_read_protocol);
                }
            }
        });
        weiboLoginView = findViewById(R.id.iv_weibo_login);
        weiboLoginView.setOnClickListener(new OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "c340bc3c", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (protocolChecked) {
                    thirdPartLoginCase.loginWithThirdParty((Activity) getContext(), ThirdLoginProcessor.ThirdParty.WEIBO);
                    NewLoginActivity.sendLoginDot("6", "110202R08003.1.1");
                } else {
                    ToastUtils.showResource(R.string.login_read_protocol);
                }
            }
        });

        // Puts the button in the unticked state before the toggle listener exists.
        loginButton.setActivated(protocolChecked);

        protocolCheck.setOnClickListener(new OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "064e8677", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Flips the box, then copies the new state into protocolChecked and the button.
                // After construction, this is the only place in the class that changes the flag.
                v.setSelected(!v.isSelected());
                protocolChecked = v.isSelected();
                loginButton.setActivated(protocolChecked);
            }
        });

        placeholderView = findViewById(R.id.v_placeholder);
        // The placeholder only takes up layout space, so its own draw pass is skipped.
        placeholderView.setWillNotDraw(true);

        // 友盟未初始化时，上报并补充初始化分享组件
        if (!UMConfigure.getInitStatus()) {
            DYBuglyUtil.logError("友盟授权登陆", new Exception("NewLoginActivity授权登陆发现第三方没有初始化完成！").toString());
            DYShareInitUtils.initShare(DYEnvConfig.application);
        }
    }
    

    @Override
    public void setOnLoginClickListener(OnClickListener loginClickListener) {
        this.loginClickListener = loginClickListener;
    }

    /**
     * 展示另一个登陆
     */
    @Override
    public void setOnOtherClickListener(OnClickListener listener) {
        this.otherClickListener = listener;
    }

    /**
     * Unknown values are ignored without error. For example, setMode(2) shows the one-key body and
     * hides the remember body if it is visible.
     */
    public void setMode(int loginModel) {
        if (PatchProxy.proxy(new Object[]{loginModel}, this, patchRedirect174, false, "2b21283a", new Class[]{int.class}, Void.TYPE).isSupport) {
            return;
        }
        switch (loginModel) {
            case MODE_REMEMBER:
                showRememberLogin();
                break;
            case MODE_ONE_KEY:
                showOneKeyLogin();
                break;
        }
    }


    @Override
    public void setForgetVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect174, false, "beded58b", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (null == rememberContent) {
            return;
        }
        ImageView iv = rememberContent.findViewById(R.id.iv_forget);
        if (visible) {
            if (null == iv) {
                // Runs only when the id lookup finds nothing, which means the stub has not been
                // inflated yet.
                iv = (ImageView) DYViewStubUtils.inflateStub(rememberContent, R.id.vs_forget, R.id.iv_forget);
                iv.setOnClickListener(new OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "dd4c35e8", new Class[]{View.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        RememberLoginCase.INSTANCE.forget();
                    }
                });
            }
            if (iv.getVisibility() != VISIBLE) {
                iv.setVisibility(VISIBLE);
            }
        } else {
            if (null != iv && iv.getVisibility() == VISIBLE) {
                iv.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setBackVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect174, false, "e0230f1e", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (visible) {
            if (null == backView) {
                backView = DYViewStubUtils.inflateStub(this, R.id.vs_back, R.id.iv_back);
                backView.setOnClickListener(new OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "f47434b0", new Class[]{View.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Switches back to the remember body first, then hides the back button
                        // itself.
                        returnToRememberLogin(HalfWinLoginWidget.this);
                        setBackVisible(false);
                    }
                });
            }
            if (backView.getVisibility() != VISIBLE) {
                backView.setVisibility(VISIBLE);
            }
        } else {
            if (null != backView && backView.getVisibility() == VISIBLE) {
                backView.setVisibility(GONE);
            }
        }
    }

    /**
     * On first use, inflates the remember stub and makes it visible, then hides the one-key body
     * if it is showing. handleUi comes last, once rememberContent is known to be non-null, which
     * the remember setters here need.
     */
    private void showRememberLogin() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect174, false, "53fc67d8", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (null == rememberContent) {
            rememberContent = DYViewStubUtils.inflateStub(this, R.id.vs_remember_content, R.id.cl_remember_root);
        }
        if (rememberContent.getVisibility() != VISIBLE) {
            rememberContent.setVisibility(VISIBLE);
        }
        if (null != oneKeyContent && oneKeyContent.getVisibility() == VISIBLE) {
            oneKeyContent.setVisibility(GONE);
        }
        RememberLoginCase.INSTANCE.handleUi(this);
    }

    @Override
    public void showOneKeyLogin() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect174, false, "c84306af", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (null == oneKeyContent) {
            // setPhoneNum writes into this view only if it is a TextView. Before inflation the
            // field is null, the instanceof check fails and nothing happens.
            oneKeyContent = DYViewStubUtils.inflateStub(this, R.id.vs_one_key_content, R.id.tv_one_key_content);
        }
        if (oneKeyContent.getVisibility() != VISIBLE) {
            oneKeyContent.setVisibility(VISIBLE);
        }
        if (null != rememberContent && rememberContent.getVisibility() == VISIBLE) {
            rememberContent.setVisibility(GONE);
        }
        OneKeyLoginCase.INSTANCE.handleUi(this);
    }

    @Override
    public void setLoginBtText(CharSequence text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect174, false, "834d8df9", new Class[]{CharSequence.class}, Void.TYPE).isSupport) {
            return;
        }
        loginButton.setText(text);
    }

    @Override
    public void setPhoneNum(CharSequence phone) {
        if (PatchProxy.proxy(new Object[]{phone}, this, patchRedirect174, false, "de5d05e4", new Class[]{CharSequence.class}, Void.TYPE).isSupport) {
            return;
        }
        if (oneKeyContent instanceof TextView) {
            ((TextView) oneKeyContent).setText(phone);
            oneKeyContent.requestLayout();
        }
    }

    @Override
    public void setNickname(CharSequence nickname) {
        if (PatchProxy.proxy(new Object[]{nickname}, this, patchRedirect174, false, "9cb23cec", new Class[]{CharSequence.class}, Void.TYPE).isSupport) {
            return;
        }
        if (null == rememberContent) {
            return;
        }
        if (!TextUtils.isEmpty(nickname)) {
            TextView tvNickName = rememberContent.findViewById(R.id.tv_nickname);
            tvNickName.setText(nickname);
        }
    }


    @Override
    public void setLoginType(String loginType) {
        if (PatchProxy.proxy(new Object[]{loginType}, this, patchRedirect174, false, "ee56a1ab", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (null == rememberContent) {
            return;
        }
        TextView tv = rememberContent.findViewById(R.id.tv_third_login);
        if (TextUtils.equals("4", loginType) || TextUtils.equals("5", loginType) || TextUtils.equals("6", loginType)) {
            if (null == tv) {
                tv = (TextView) DYViewStubUtils.inflateStub(rememberContent, R.id.vs_third_login, R.id.tv_third_login);
            }
            if (tv.getVisibility() != VISIBLE) {
                tv.setVisibility(VISIBLE);
            }
            switch (loginType) {
                case "4":
                    tv.setBackgroundResource(R.drawable.login_bg_login_type_qq);
                    tv.setText(R.string.login_type_qq);
                    break;
                case "5":
                    tv.setBackgroundResource(R.drawable.login_bg_login_type_wechat);
                    tv.setText(R.string.login_type_wechat);
                    break;
                case "6":
                    tv.setBackgroundResource(R.drawable.login_bg_login_type_weibo);
                    tv.setText(R.string.login_type_weibo);
                    break;
                default:
                    tv.setVisibility(GONE);
                    break;
            }
        } else {
            if (null != tv) {
                tv.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setAvatar(String avatar) {
        if (PatchProxy.proxy(new Object[]{avatar}, this, patchRedirect174, false, "7b8e7626", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (null == rememberContent || TextUtils.isEmpty(avatar)) {
            return;
        }
        DYImageView ivAvatar = rememberContent.findViewById(R.id.iv_avatar);
        DYImageLoader.getInstance().loadImage(getContext(), ivAvatar, avatar);
    }


    /**
     * Static entry used by the back button's listener to switch this widget back to the remember
     * body.
     */
    public static void returnToRememberLogin(HalfWinLoginWidget widget) {
        if (PatchProxy.proxy(new Object[]{widget}, null, patchRedirect174, true, "d6ab1d44", new Class[]{HalfWinLoginWidget.class}, Void.TYPE).isSupport) {
            return;
        }
        widget.showRememberLogin();
    }


    //----------------如下处理第三方授权相关的回调事件----------------
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect174, false, "48721567", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        if (thirdPartLoginCase != null) {
            thirdPartLoginCase.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect174, false, "88720bde", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Activity act = ((Activity) getContext());
        if (!act.isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getContext());
            } else {
                dismissLoading();
            }

            loadingDialog.showMessageCancelable(getResources().getString(R.string.m_user_logining), true);
        }
    }




    @Override
    public void setProtocol(CharSequence protocol) {
        if (PatchProxy.proxy(new Object[]{protocol}, this, patchRedirect174, false, "75d8effd", new Class[]{CharSequence.class}, Void.TYPE).isSupport) {
            return;
        }
        protocolText.setText(protocol);
    }


    @Override
    public void onLoginError(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, patchRedirect174, false, "81d7f305", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        dismissLoading();
        if (TextUtils.isEmpty(msg)) {
            msg = "登录失败";
        }
        if (code == 31) {
            if (!((Activity) getContext()).isFinishing () && !((Activity) getContext()).isDestroyed ()) {
                new BannedTimeToastDialog(getContext(), msg).show();
            }
        } else {
            ToastUtils.showText((CharSequence) msg);
            dismiss();
        }
    }

    @Override
    public void openLoginActivity() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect174, false, "561456e7", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(getContext(), NewLoginActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect174, false, "81cabb1a", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        dismissLoading();
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void dismissLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect174, false, "4b16ee69", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (null != loadingDialog && loadingDialog.isShowing() && !((Activity) getContext()).isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onForget() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect174, false, "90e4379b", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        //如果记住了手机号，就切换界面到一键登录界面
        if (OneKeyLoginCase.INSTANCE.canOneKeyLogin()) {
            showOneKeyLogin();
        } else {
            //如果没有记住手机号，就弹出新的登录界面
            dismiss();
            openLoginActivity();
        }
        ToastUtils.showResource(R.string.login_success_forget);
    }

    //----------------释放相关资源----------------
    public void release2() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect174, false, "b6894e59", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        RememberLoginCase.INSTANCE.release();
        OneKeyLoginCase.INSTANCE.release();

        if (thirdPartLoginCase != null) {
            thirdPartLoginCase.release();
            thirdPartLoginCase = null;
        }
    }

    /**
     * Null until the first showLoading call, then kept for reuse by showLoading and
     * dismissLoading.
     */
    public LoadingDialog loadingDialog;

    /**
     * 忘记控件正在显示时将其隐藏
     *
     * @return true 表示忘记控件原本显示且已隐藏, false 表示没有显示的忘记控件
     */
    public boolean hideForgetIfShowing() {
        // Unlike the void methods, a supported proxy result here carries the boolean return value,
        // which is unboxed and returned as is.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect174, false, "f3ae138d", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Returns false when the remember body was never inflated, when the forget icon was never
        // inflated, or when the icon is already hidden. Otherwise it hides the icon and returns
        // true.
        if (null == rememberContent) {
            return false;
        }
        ImageView iv = rememberContent.findViewById(R.id.iv_forget);
        if (null != iv && iv.getVisibility() == VISIBLE) {
            setForgetVisible(false);
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Drives the remembered-account quick login window. It fills a RememberLoginWindow with the stored
 * avatar, masked nickname, login type and agreement links, wires the window's buttons, and handles
 * results that RememberLoginProcessor reports back. Stored data sits behind
 * RememberLoginRepository: avatar and nickname are saved at logout start or login success, the
 * token at logout success, and everything is wiped on forget, failed logout or specific login
 * error codes. The enum singleton holds the current window and processor, so handleUi must run
 * before any click, and finish or release drops both. Result callbacks check mView for null
 * because release may already have run.
 */
package com.evmeto.module.user.p.login.login2.remember;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.api.h5.launcher.WebPageType;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.binder.PhoneBinder;
import com.evmeto.module.user.p.login.login2.LoginRepository;
import com.evmeto.module.user.p.login.login2.onekey.OneKeyLoginCase;
import com.evmeto.module.user.p.login.login2.widget.RulesLinkSpanUtil;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;
import com.evmeto.sdk.user.UserInfoManger;

public enum RememberLoginCase {
    INSTANCE;

    /**
     * Created in handleUi with this enum as its callback target; release cancels its subscriptions
     * before dropping it.
     */
    public RememberLoginProcessor mRememberLoginProcessor;
    /**
     * Window currently shown; null before handleUi and after release.
     */
    public RememberLoginWindow mView;


    /**
     * Starts from the protocol prefix and appends the privacy and conduct links only when a window
     * is attached, since they need its context; without a window only the prefix is returned.
     */
    private CharSequence generateProtocol() {
        SpannableStringBuilder builder = RulesLinkSpanUtil.createProtocolPrefix();
        if (mView != null) {
            builder = RulesLinkSpanUtil.appendPageLink(mView.getView().getContext(), builder, DYResUtils.getString(R.string.login_protocol_privacy), WebPageType.PRIVACY_AGREEMENT);
            builder = RulesLinkSpanUtil.appendPageLink(mView.getView().getContext(), builder, DYResUtils.getString(R.string.login_protocol_conduct), WebPageType.SUNNY);
        }
        return builder;
    }

    /**
     * Masks with four stars, keeping up to three leading chars and the last one: "abcdef" gives
     * "abc****f", "abcd" gives "ab****d", "abc" gives "a****c", "ab" gives "a****", one char is
     * shown as is, and null or empty gives an empty string.
     */
    private CharSequence starNickname(CharSequence nickname) {
        if (TextUtils.isEmpty(nickname)) return "";
        int length = nickname.length();
        CharSequence result;
        switch (length) {
            case 1:
                result = nickname;
                break;
            case 2:
                result = nickname.subSequence(0, 1) + "****";
                break;
            case 3:
                result = nickname.subSequence(0, 1) + "****" + nickname.toString().substring(length - 1);
                break;
            case 4:
                result = nickname.subSequence(0, 2) + "****" + nickname.toString().substring(length - 1);
                break;
            default:
                result = nickname.subSequence(0, 3) + "****" + nickname.toString().substring(length - 1);
                break;
        }
        return result;
    }

    /**
     * Tells the window first, then wipes the token, user info and login type.
     */
    public void forget() {
        if (mView != null) {
            mView.onForget();
        }
        RememberLoginRepository.INSTANCE.clearMemoryToken();
        RememberLoginRepository.INSTANCE.clearUserInfo();
        RememberLoginRepository.INSTANCE.clearLoginType();
    }

    /**
     * Saves the current user's avatar and nickname before logging out; the token that makes them
     * usable arrives later through onLogoutSuccess.
     */
    public void startLogout() {
        RememberLoginRepository.INSTANCE.saveAvatar(UserInfoManger.getInstance().getAvatar());
        RememberLoginRepository.INSTANCE.saveNickname(UserInfoManger.getInstance().getNickname());
    }

    public void onLogoutSuccess(RememberLogoutBean logoutBean){
        RememberLoginRepository.INSTANCE.saveLogoutBean(logoutBean);
    }

    /**
     * Wipes all remembered data, so the avatar and nickname saved by startLogout are not kept
     * without a token.
     */
    public void onLogoutFail() {
        RememberLoginRepository.INSTANCE.clearMemoryToken();
        RememberLoginRepository.INSTANCE.clearUserInfo();
        RememberLoginRepository.INSTANCE.clearLoginType();
    }

    /**
     * Besides answering, this clears everything when the token is missing or expired; see
     * hasRememberData.
     */
    public boolean hasRemembered() {
        return RememberLoginRepository.INSTANCE.hasRememberData();
    }

    /**
     * The window is not dismissed here when PhoneBinder says the type still needs binding. The old
     * remembered token is dropped and the new user's avatar, nickname and type are stored for a
     * later logout.
     */
    public void onLoginSuccess(String type) {
        if (mView != null && !PhoneBinder.isBindRequiredType(type)) {
            mView.dismiss();
        }
        //清除密码令牌
        RememberLoginRepository.INSTANCE.clearMemoryToken();

        //保存记住密码用的昵称和头像
        RememberLoginRepository.INSTANCE.saveAvatar(UserInfoManger.getInstance().getAvatar());
        RememberLoginRepository.INSTANCE.saveNickname(UserInfoManger.getInstance().getNickname());
        RememberLoginRepository.INSTANCE.saveLoginType(type);
    }

    public void dismissLoading() {
        if (mView != null) {
            mView.dismissLoading();
        }
    }

    /**
     * Dismiss must come before release, because release sets mView to null.
     */
    public void finish() {
        if (mView != null) {
            mView.dismiss();
        }
        release();
    }

    /**
     * Drops the window and cancels the processor's subscriptions so pending requests stop
     * reporting back.
     */
    public void release() {
        if (mView != null) {
            mView = null;
        }
        if (mRememberLoginProcessor != null) {
            mRememberLoginProcessor.cancelSubscriptions();
            mRememberLoginProcessor = null;
        }
    }

    /**
     * A null view is ignored and nothing is wired.
     */
    public void handleUi(RememberLoginWindow view) {
        if (view == null) return;
        this.mView = view;
        // The view's context is cast to Activity, so the window must be hosted by one or a
        // ClassCastException is thrown.
        mRememberLoginProcessor = new RememberLoginProcessor((Activity) view.getView().getContext(), null, this);
        view.setLoginBtText(DYResUtils.getString(R.string.login_remember_login));
        // Shows the spinner, starts the token login and sends a dot with the mapped type; the
        // failure and cancel callbacks below hide the spinner, and success dismisses the window.
        view.setOnLoginClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mView != null) {
                    mView.showLoading();
                }
                if (mRememberLoginProcessor != null) {
                    mRememberLoginProcessor.startRememberLogin();
                }
                dotMemLogin();
            }
        });

        // Switches to one-key login inside the window, with a back button, when OneKeyLoginCase
        // allows it; otherwise opens the full login activity.
        view.setOnOtherClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OneKeyLoginCase.INSTANCE.canOneKeyLogin()){
                    view.showOneKeyLogin();
                    view.setBackVisible(true);
                }else {
                    view.openLoginActivity();
                }
                DYPointManager.getInstance().addDot("110202R02003.1.1", LoginRepository.INSTANCE.getLoginSuperDotExt());
            }
        });
        view.setProtocol(generateProtocol());
        view.setAvatar(RememberLoginRepository.INSTANCE.getAvatarUrl());
        view.setNickname(starNickname(RememberLoginRepository.INSTANCE.getNickname()));
        view.setLoginType(RememberLoginRepository.INSTANCE.getLoginType());
        // The forget option stays hidden until the avatar is long-pressed.
        view.setForgetVisible(false);

        DYImageView imageView = view.getView().findViewById(R.id.iv_avatar);
        // Returning true consumes the long press so no click follows it.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                view.setForgetVisible(true);
                DotExt dot = DotExt.obtain();
                DYPointManager.getInstance().addDot("110202R02001.1.1", dot);
                return true;
            }
        });

    }

    /**
     * Only hides the spinner; the window stays open for another try.
     */
    public void onRemoteLoginCancel() {
        if (mView != null) {
            mView.dismissLoading();
        }
    }


    public void onGeeTestBegin() {

    }

    public void onGeeTestSuccess() {

    }

    public void onGeeTestFail() {
        if (mView != null) {
            mView.dismissLoading();
        }
    }

    /**
     * Any captcha cancel, with or without an exception, only hides the spinner.
     */
    public void onGeeTestCancel(boolean isException) {
        if (mView != null) {
            mView.dismissLoading();
        }
    }

    /**
     * Closes the window; the toast shows only when the caller asks for it.
     */
    public void onRememberLoginSuccess(boolean showSuccessToast) {
        if (mView != null) {
            mView.dismiss();
        }
        if (showSuccessToast) {
            ToastUtils.showRes(R.string.m_user_login_success);
        }
    }

    /**
     * Four error codes count as the remembered login failing: the failure is reported, all
     * remembered data is wiped and true is returned. Any other code hides the spinner, toasts the
     * message and returns false, keeping the stored token.
     */
    public boolean onLoginFailedOnSSO(int errorCode, String message) {
        if (errorCode == 130023 || errorCode == 130024 || errorCode == 110022 || errorCode == 120013) {
            onMemLoginFail(errorCode, message);
            RememberLoginRepository.INSTANCE.clearMemoryToken();
            RememberLoginRepository.INSTANCE.clearUserInfo();
            RememberLoginRepository.INSTANCE.clearLoginType();
            return true;
        } else {
            if (mView != null) {
                mView.dismissLoading();
            }
            ToastUtils.show(message);
            return false;
        }
    }

    /**
     * Maps the stored type with convertToMemLoginType, so "3" becomes "10", and puts it in the
     * login dot ext before sending.
     */
    private void dotMemLogin(){
        String memLoginType = convertToMemLoginType(RememberLoginRepository.INSTANCE.getLoginType());
        DotExt loginSuperDotExt = LoginRepository.INSTANCE.getLoginSuperDotExt();
        loginSuperDotExt.putExt("_login_type", memLoginType);
        DYPointManager.getInstance().addDot("110202R02004.1.1", loginSuperDotExt);
    }

    /**
     * Shows the error in an attached window, then sends a failure dot carrying the message and the
     * mapped login type.
     */
    public void onMemLoginFail(int code, String msg){
        if (mView != null) {
            mView.onLoginError(code, msg);
        }
        DotExt loginSuperDotExt = LoginRepository.INSTANCE.getLoginSuperDotExt();
        loginSuperDotExt.putExt("_em", msg);
        loginSuperDotExt.putExt("_login_type", convertToMemLoginType(LoginRepository.INSTANCE.getLoginType()));
        DYPointManager.getInstance().addDot("110202R07.2.1", loginSuperDotExt);// 记住密码快速登录，等同于登录，登陆失败dot,多加一个type参数;
    }

    /**
     * Maps types "2" to "8" onto "9" to "15" by adding seven, so "5" gives "12"; null or any other
     * value gives an empty string.
     */
    public static String convertToMemLoginType(String loginType){
        String memLoginType = "";
        if ("2".equals(loginType)) {
            memLoginType = "9";
        } else if ("3".equals(loginType)) {
            memLoginType = "10";
        } else if ("4".equals(loginType)) {
            memLoginType = "11";
        } else if ("5".equals(loginType)) {
            memLoginType = "12";
        } else if ("6".equals(loginType)) {
            memLoginType = "13";
        } else if ("7".equals(loginType)) {
            memLoginType = "14";
        } else if ("8".equals(loginType)) {
            memLoginType = "15";
        }
        return memLoginType;
    }

}

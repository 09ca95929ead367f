/*
 * Builds and sends the Intent that opens the login screen class supplied by LoginWayHandler.
 * Callers get a Builder from with(activity), chain setters that only store values, and call
 * start(). start() wraps the builder in a LoginManager and runs launch, which calls
 * startLoginActivity. That method copies the builder's fields into Intent extras, grouping the
 * room, category, tag, child and video ids in a RegTranBean. It then starts the screen from the
 * builder's activity.
 */
package com.evmeto.module.user.p.login.aboutlogin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.user.p.login.common.IntentKeys;
import com.evmeto.module.user.p.login.common.RegTranBean;
import com.evmeto.module.user.p.login.login2.misc.LoginWayHandler;

/**
 * 对外提供的统一跳转登录界面入口。<br>
 * 调用方式:<br>
 * {@code
 * LoginManager
 * .with(activity)
 * .setLoginType(loginType)
 * .setFromActivityName("MainActivity") //不传的话，默认用activity.getClass().getName()替代
 * .setFullScreen(true) //是否全屏跳转
 * .setRoomId("1234") //可选的
 * .start();
 * }
 */

public class LoginManager implements IntentKeys {
    public static PatchRedirect patchRedirect;

    public static void launch(LoginManager loginManager) {
        if (PatchProxy.proxy(new Object[]{loginManager}, null, patchRedirect, true, "35f6ecb0", new Class[]{LoginManager.class}, Void.TYPE).isSupport) {
            return;
        }
        loginManager.startLoginActivity();
    }

    /**
     * Holds login options as public fields. It can only be created through LoginManager.with, and
     * each setter returns the same builder so calls can be chained.
     */
    public static class Builder {
        public static PatchRedirect patchRedirect;

        /**
         * Sent as the key_login_type extra; it stays 0 when setLoginType is never called.
         */
        public int loginType = 0;
        public Activity activity;//默认的activity，基本一定需要
        public String fromActivityName;
        public boolean fullScreen = false;//默认是非全屏
        public boolean autoFinish = true;
        public boolean silentLogin;
        public String fac;//登录来源
        public String roomId;//房间号
        public String cateId;
        public String tagId;
        public String childId;
        public String vid;

        public Builder setLoginType(int loginType) {
            this.loginType = loginType;
            return this;
        }

        public Builder setTagId(String tagId) {
            this.tagId = tagId;
            return this;
        }

        public Builder setChildId(String childId) {
            this.childId = childId;
            return this;
        }

        public Builder setSilentLogin(boolean silentLogin) {
            this.silentLogin = silentLogin;
            return this;
        }

        public Builder setFac(String fac) {
            this.fac = fac;
            return this;
        }

        public Builder setFromActivityName(String fromActivityName) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fromActivityName}, this, patchRedirect, false, "659e4991", new Class[]{String.class}, Builder.class);
            if (proxyResult.isSupport) {
                return (Builder) proxyResult.result;
            }
            if (TextUtils.isEmpty(fromActivityName) && activity != null) {
                this.fromActivityName = activity.getClass().getName();
            }
            this.fromActivityName = fromActivityName;
            return this;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setVid(String vid) {
            this.vid = vid;
            return this;
        }

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder setAutoFinish(boolean autoFinish) {
            this.autoFinish = autoFinish;
            return this;
        }

        public Builder setCateId(String cateId) {
            this.cateId = cateId;
            return this;
        }

        /**
         * Each call creates a new LoginManager around this builder and starts one activity, so
         * calling it twice opens the login screen twice.
         */
        public void start() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "91dff284", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            LoginManager.launch(new LoginManager(this));
        }
    }

    /**
     * The builder is held rather than copied, and startLoginActivity reads its fields at launch
     * time.
     */
    public final Builder builder;

    /**
     * Private so that instances come only from Builder.start.
     */
    private LoginManager(Builder builder) {
        this.builder = builder;
    }

    /**
     * The activity becomes both the Intent's context and the one that starts the login screen, so
     * it must not be null.
     */
    public static Builder with(@NonNull Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "ab4ee5bf", new Class[]{Activity.class}, Builder.class);
        if (proxyResult.isSupport) {
            return (Builder) proxyResult.result;
        }
        return new Builder(activity);
    }

    private void startLoginActivity() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e06cbd82", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The target class is looked up from LoginWayHandler on every launch rather than fixed
        // here.
        Intent intent = new Intent(builder.activity, LoginWayHandler.getLoginActivityClass());
        // When fromActivityName is null or empty, the caller's class name is used. For example,
        // with no value set and a calling activity of class com.app.MainActivity, the extra is
        // "com.app.MainActivity".
        intent.putExtra("fromActivityName", TextUtils.isEmpty(builder.fromActivityName) ? builder.activity.getClass().getName() : builder.fromActivityName);
        intent.putExtra("fac", builder.fac);
        intent.putExtra("fullScreen", builder.fullScreen);
        // The optional ids travel together in one bean under reg_tran_bean, and any id never set
        // stays null in it.
        RegTranBean regTranBean = new RegTranBean();
        regTranBean.roomId = builder.roomId;
        regTranBean.cateId = builder.cateId;
        regTranBean.tagId = builder.tagId;
        regTranBean.childId = builder.childId;
        regTranBean.vid = builder.vid;
        intent.putExtra("reg_tran_bean", regTranBean);
        // Uses the same key string as LoginProcessor.loginTypeKey.
        intent.putExtra("key_login_type", builder.loginType);

        // The screen is started from the builder's activity, so it opens over that caller.
        builder.activity.startActivity(intent);

    }

}

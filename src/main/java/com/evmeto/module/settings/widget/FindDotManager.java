/*
 * Manages a quick find-dot floating window that shows a six-digit code and a switch, and keeps its
 * state in a DYKV store named by TAG so the window can be rebuilt later. showFindDotDialog
 * generates a code from the current time and offers to enable the float; accepting goes through
 * showFloatViewOn into showFloatView. showFloatView builds the float with EasyFloat, passes the
 * code and switch state to the launch provider found through DYRouter, and saves the code, the
 * shown flag and the switch flag. Later switch changes and the close button report to the same
 * provider and update the saved flags, and restoreFloatView reads those flags back to redraw the
 * float.
 */
package com.evmeto.module.settings.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evmeto.api.launch.IModuleLaunchProvider;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.settings.R;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.text.SimpleDateFormat;
import java.util.Date;

import tv.douyu.lib.ui.DYSwitchButton;
import tv.douyu.lib.ui.dialog.CMDialog;

public class FindDotManager {

    public static PatchRedirect patchRedirect;
    public static final String TAG = "FindDotManager";
    public static final String FLOAT_WIN_TAG = "FIND_DOT_FLOAT_WIN_TAG";
    /**
     * Keys in the TAG store: the code shown in the float, whether the float should be shown, and
     * the last switch state.
     */
    public static final String KEY_IDENTIFY = "key_identify";
    public static final String KEY_IS_SHOW = "key_is_show";
    public static final String KEY_SWITCH = "key_switch";
    /**
     * Needed to build the dialog and the float; showFloatView refuses to run when it is null.
     */
    public Activity activity;

    public FindDotManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the saved flag rather than EasyFloat's live state, so it reports what was last saved,
     * which the close button resets to false.
     */
    public static boolean isFloatShowing() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "c5be563e", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }
        return DYKV.getInstance(TAG).getBoolean(KEY_IS_SHOW);
    }

    /**
     * Static entry point that only delegates to the private showFloatView on the given manager;
     * the dialog's right button reaches the float through it.
     */
    public static void showFloatViewOn(FindDotManager manager, String code, boolean switchOn) {
        if (PatchProxy.proxy(new Object[]{manager, code, new Byte(switchOn ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "c51c865b", new Class[]{FindDotManager.class, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        manager.showFloatView(code, switchOn);
    }

    /**
     * Example: at 09:05:03 the HHmmss pattern gives "090503"; hours are 24-hour and leading zeros
     * are kept, so codes run from 000000 to 235959.
     */
    public String generateVerifyCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2e9c53c7", new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        //采用时-分-秒的形式生成六位验证码
        Date date = new Date();
        //时分秒的形式
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
        String format = sdf.format(date);
        if (format == null || format.length() != 6) {
            format = String.valueOf((1 + Math.random() * 9) * 100000);
        }
        return format;
    }

    public void showFindDotDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "72b9782a", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // When the float is already on screen, no new code is generated and the user only gets a
        // toast.
        if (EasyFloat.appFloatIsShow(FLOAT_WIN_TAG)) {
            ToastUtils.show("快捷找点悬浮球已开启");
            return;
        } else {
            // Declared final so the right-button listener can capture it and pass on the same code
            // the dialog displayed.
            final String code = generateVerifyCode();

            CMDialog dialog = new CMDialog.Builder(activity)
                    .setTitle("快捷找点")
                    .setContent("验证码: " + code)
                    .setLeftButton("朕不用了", new CMDialog.CMOnClickListener() {
                        @Override
                        public boolean onClick(View v) {
                            return false;
                        }
                    })
                    .setRightButton("启用悬浮球", new CMDialog.CMOnClickListener() {
                        @Override
                        public boolean onClick(View v) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "a6e9d915", new Class[]{View.class}, Boolean.TYPE);
                            if (proxyResult.isSupport) {
                                return (boolean) proxyResult.result;
                            }
                            // A float enabled from this dialog always starts with its switch off.
                            FindDotManager.showFloatViewOn(FindDotManager.this, code, false);
                            return false;
                        }
                    })
                    .build();
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    private void showFloatView(final String code, final boolean switchOn) {
        if (PatchProxy.proxy(new Object[]{code, new Byte(switchOn ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "3b4d3b9e", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // With no activity, nothing is shown and nothing is saved, so the stored state stays as it
        // was.
        if (activity == null) {
            ToastUtils.show("悬浮球未能展示，请重新启用");
            return;
        }
        // When the float is already showing only a toast appears, but the code after this branch
        // still runs, so the provider is notified again and the given code and switch state
        // overwrite the saved ones.
        if (EasyFloat.appFloatIsShow(FLOAT_WIN_TAG)) {
            ToastUtils.show("快捷找点悬浮球已开启");
        } else {
            EasyFloat.with(activity).setTag(FLOAT_WIN_TAG)
                    .setShowPattern(ShowPattern.ALL_TIME)
                    .setGravity(Gravity.RIGHT,0,0)
                    .setLayout(R.layout.layout_find_dot_float_view, new OnInvokeView() {
                        @Override
                        public void invoke(View itemView) {
                            if (PatchProxy.proxy(new Object[]{itemView}, this, patchRedirect, false, "93c65cbf", new Class[]{View.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            ((TextView) itemView.findViewById(R.id.find_dot_verifycode_tv)).setText(code);
                            itemView.findViewById(R.id.find_dot_close_btn).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "847b6dcc", new Class[]{View.class}, Void.TYPE).isSupport) {
                                        return;
                                    }
                                    // Closing dismisses the float, tells the provider the feature
                                    // is off for this code, and clears the shown flag so that
                                    // restoreFloatView will not bring it back.
                                    EasyFloat.dismissAppFloat(FLOAT_WIN_TAG);
                                    IModuleLaunchProvider launchProvider = DYRouter.getInstance().navigation(IModuleLaunchProvider.class);
                                    if (launchProvider != null) {
                                        launchProvider.handleLaunchResult(false, code);
                                    }
                                    DYKV.getInstance(TAG).putBoolean2(KEY_IS_SHOW, false);
                                }
                            });
                            DYSwitchButton switchView = (DYSwitchButton) itemView.findViewById(R.id.find_dot_switch);
                            // The switch is set before its listener is attached, so setting the
                            // initial state does not trigger a provider call from this listener.
                            switchView.setChecked(switchOn);
                            switchView.setOnCheckedChangeListener(new DYSwitchButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(DYSwitchButton dySwitchButton, boolean isChecked) {
                                    if (PatchProxy.proxy(new Object[]{dySwitchButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "cb0b262f", new Class[]{DYSwitchButton.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                                        return;
                                    }
                                    IModuleLaunchProvider launchProvider = DYRouter.getInstance().navigation(IModuleLaunchProvider.class);
                                    if (launchProvider != null) {
                                        launchProvider.handleLaunchResult(isChecked, code);
                                    }
                                    // Only the switch flag changes here; the saved code and shown
                                    // flag are left as they are.
                                    DYKV.getInstance(TAG).putBoolean2(KEY_SWITCH, isChecked);
                                }

                            });
                        }
                    }).show();

            EasyFloat.show(activity, FLOAT_WIN_TAG);
        }

        // Runs in both the new-float and the already-showing case and reports the requested switch
        // state together with this code.
        IModuleLaunchProvider launchProvider = DYRouter.getInstance().navigation(IModuleLaunchProvider.class);
        if (launchProvider != null) {
            launchProvider.handleLaunchResult(switchOn, code);
        }

        // These writes are what isFloatShowing and restoreFloatView later read back.
        DYKV.getInstance(TAG).putString2(KEY_IDENTIFY, code);
        DYKV.getInstance(TAG).putBoolean2(KEY_IS_SHOW, true);
        DYKV.getInstance(TAG).putBoolean2(KEY_SWITCH, switchOn);
    }

    public void restoreFloatView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b1b90d3f", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Rebuilds the float only when the saved shown flag is true, using the saved code and
        // switch state; because showFloatView saves them again, a restore rewrites the same
        // values.
        if (isFloatShowing()) {
            String code = DYKV.getInstance(TAG).getString(KEY_IDENTIFY);
            boolean switchOn = DYKV.getInstance(TAG).getBoolean(KEY_SWITCH);
            showFloatView(code, switchOn);
        }
    }
}

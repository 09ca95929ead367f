/*
 * Controller behind the account-switch popup. show builds an IMultiAccountProvider backed by
 * MultiAccountManager once and keeps it, then creates a MultiAccountDialog whenever none exists
 * and wires its callback to that provider. Dialog actions (add, remove, switch) flow through the
 * callback into the provider, and list changes come back through the provider's listener into the
 * current dialog's setAccounts. Dismissal clears the dialog field, so the next show builds a fresh
 * dialog, while the provider and its listener survive across dialogs.
 */
package com.evmeto.module.user.p.login.multiaccount;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Point;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.user.p.login.login2.remember.RememberLogoutBean;
import com.evmeto.sdk.dot2.DYPointManager;

import java.util.List;

/**
 * 多账号业务层合约，多账号业务除纯展示外的业务都在此处体现
 */
public class MultiAccountBizContract {

    public static PatchRedirect patchRedirect;
    /**
     * Created on the first successful show and never reset, so its listener is registered only
     * once.
     */
    public IMultiAccountProvider accountProvider;
    /**
     * Set by show and cleared by the dismiss listener, so it holds at most the one current dialog.
     */
    public MultiAccountDialog dialog;

    /**
     * @param activity showAt 的 activity
     * @param point    showAt 的 point
     * @return 功能开关关闭时返回 false
     */
    public boolean show(Activity activity, Point point) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, point}, this, patchRedirect, false, "ce96535c", new Class[]{Activity.class, Point.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // When the feature switch is off, nothing is created or reported and the caller gets
        // false.
        if (!MultiAccountFuncSwitch.refreshLocalSwitch()) {
            return false;
        }
        // 点击显示切号弹窗
        DYPointManager.getInstance().addDotWithoutExt(BizConstant.SHOW_DIALOG_POINT_ID);
        // The provider is built before the dialog because every callback below reads
        // accountProvider without a null check.
        if (accountProvider == null) {
            accountProvider = new MultiAccountManager(MultiAccountBizContract.this);
            accountProvider.addListener(new IMultiAccountProvider.IAccountListStatusChangeListener() {


                public static PatchRedirect patchRedirect;

                @Override
                public void onAccountListChanged(List<AccountBean> accounts, boolean isFull) {
                    Object[] objArr1 = {accounts, new Byte(isFull ? (byte) 1 : (byte) 0)};
                    Class[] clsArr = {List.class, Boolean.TYPE};
                    PatchProxyResult proxyResult = PatchProxy.proxy(objArr1, this, patchRedirect, false, "f0b623da", clsArr, Void.TYPE);
                    if (proxyResult.isSupport) {
                        return;
                    }

                    DYLogSdk.error(BizConstant.TAG, "[]" + "多账号列表变更 - " + accounts + "\n isFull = " + isFull);
                    // Updates that arrive while no dialog exists are dropped; a later dialog can
                    // read the list through getAccountList instead.
                    if (dialog != null) {
                        dialog.setAccounts(accounts, isFull);
                    }
                }
            });
        }
        // activity is used only here. If a dialog from an earlier show still exists, it is reused
        // and only moved to the new point.
        if (dialog == null) {
            dialog = new MultiAccountDialog(activity);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {


                public static PatchRedirect patchRedirect;

                @Override
                public void onDismiss(DialogInterface dialog) {

                    Object[] objArr1 = {dialog};
                    Class[] clsArr = {DialogInterface.class};
                    PatchProxyResult proxyResult = PatchProxy.proxy(objArr1, this, patchRedirect, false, "2a9fe3f1", clsArr, Void.TYPE);
                    if (proxyResult.isSupport) {
                        return;
                    }

                    // Qualified because the parameter is also named dialog. Assigning to the
                    // parameter would leave the field pointing at the closed dialog, and the next
                    // show would reuse it.
                    MultiAccountBizContract.this.dialog = null;
                }
            });
            dialog.setCallback(new MultiAccountDialog.Callback() {
                public static PatchRedirect patchRedirect;

                @Override
                public int getLimit() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "937731c0", new Class[0], Integer.TYPE);
                    if (proxyResult.isSupport) {
                        return ((Integer) proxyResult.result).intValue();
                    }

                    DYLogSdk.error(BizConstant.TAG, "[V]" + "展示 - 获取列表上限");
                    return accountProvider.getAccountLimit();
                }

                @Override
                public void onAddAccount() {

                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "cf66d96f", new Class[0], Void.TYPE);
                    if (proxyResult.isSupport) {
                        return;
                    }

                    DYLogSdk.error(BizConstant.TAG, "[V]" + "点击 - 添加帐号");
                    accountProvider.addAccount();
                }

                @Override
                public void onAccountsChanged() {

                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5d8f58fe", new Class[0], Void.TYPE);
                    if (proxyResult.isSupport) {
                        return;
                    }

                    // Only logged; no provider call is made for this action.
                    DYLogSdk.error(BizConstant.TAG, "[V]" + "点击 - 去个人中心");
                }

                @Override
                public List<AccountBean> getAccountList() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b6249c1c", new Class[0], List.class);
                    if (proxyResult.isSupport) {
                        return (List) proxyResult.result;
                    }

                    DYLogSdk.error(BizConstant.TAG, "[V]" + "展示 - 获取列表数据");
                    return accountProvider.getAccounts();
                }

                @Override
                public boolean removeAccount(String uid) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uid}, this, patchRedirect, false, "fd8cfaef", new Class[]{String.class}, Boolean.TYPE);
                    if (proxyResult.isSupport) {
                        return ((Boolean) proxyResult.result).booleanValue();
                    }

                    DYLogSdk.error(BizConstant.TAG, "[V]" + "删除帐号 - uid = " + uid);
                    return accountProvider.removeAccount(uid);
                }

                @Override
                public void onSwitchAccount(String uid) {

                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uid}, this, patchRedirect, false, "4a7af71d", new Class[]{String.class}, Void.TYPE);
                    if (proxyResult.isSupport) {
                        return;
                    }

                    DYLogSdk.error(BizConstant.TAG, "[V]" + "切换帐号 - uid = " + uid);
                    // The switch dot is sent after the provider call returns, once per tap.
                    accountProvider.switchAccount(uid);
                    // 点击切换账号按钮
                    DYPointManager.getInstance().addDotWithoutExt(BizConstant.SWITCH_ACCOUNT_POINT_ID);
                }
            });
        }
        // Runs for both a new and a reused dialog; true tells the caller the switch was on and
        // showAt was called.
        dialog.showAt(point);
        return true;
    }

    /**
     * 隐藏对话框
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2980ab7f", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        if (dialog != null) {
            // Only asks the dialog to close; the field itself is cleared by the OnDismissListener
            // set in show.
            dialog.dismiss();
        }
    }

    public void rememberAccount(String uid, RememberLogoutBean memoryInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uid, memoryInfo}, this, patchRedirect, false, "95d378a8", new Class[]{String.class, RememberLogoutBean.class}, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        // Goes straight to the static MultiAccountManager.saveRememberInfo, so it works even if
        // show has never created accountProvider.
        MultiAccountManager.saveRememberInfo(uid, memoryInfo);
    }

}

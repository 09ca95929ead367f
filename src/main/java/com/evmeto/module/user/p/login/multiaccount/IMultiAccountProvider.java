/*
 * Contract between the account-switch popup logic and the store of accounts. It exposes the list,
 * its limit and fullness, and add, remove and switch actions, and it pushes list changes to
 * registered listeners.
 */
package com.evmeto.module.user.p.login.multiaccount;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.List;

/**
 * 多账号数据提供接口
 */
public interface IMultiAccountProvider {

    PatchRedirect patchRedirect = null;

    /**
     * 账号列表发生变化
     */
    interface IAccountListStatusChangeListener {
        PatchRedirect patchRedirect = null;

        void onAccountListChanged(List<AccountBean> accounts, boolean isFull);
    }

    /**
     * 获取上限
     */
    int getAccountLimit();

    /**
     * 列表是否已满
     */
    boolean isFull();

    /**
     * 获取账号列表
     */
    List<AccountBean> getAccounts();

    /**
     * 新增账号
     */
    void addAccount();

    /**
     * 删除账号，返回是否删除成功
     */
    boolean removeAccount(String uid);

    /**
     * 切换账号
     */
    void switchAccount(String uid);

    /**
     * MultiAccountBizContract registers one listener here, which forwards each change into its
     * current dialog.
     */
    void addListener(IAccountListStatusChangeListener listener);

    void removeListener(IAccountListStatusChangeListener listener);

}

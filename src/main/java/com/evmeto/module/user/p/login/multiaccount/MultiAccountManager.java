/*
 * Keeps the remembered list of up to five switchable accounts on top of MultiAccountRepository and
 * reacts when the account list changes. The constructor registers the manager with EventBus, so
 * each login success refreshes or adds the current user; when the list is full, the entry with the
 * oldest createTime is dropped. Mutations that reach notifyAccountListChanged call every
 * registered listener and then persist the list. Each public operation first checks
 * MultiAccountFuncSwitch and does nothing, or returns empty or false, when the feature is off.
 * Switching hands the stored memory token to MultiAccountSwitchLoginProcessor and handles its
 * callbacks.
 */
package com.evmeto.module.user.p.login.multiaccount;

import android.app.Activity;
import android.content.Intent;

import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.api.user.event.LoginSuccesMsgEvent;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.user.p.login.aboutlogin.controller.MultiAccountSwitchLoginProcessor;
import com.evmeto.module.user.p.login.aboutlogin.dialog.BannedTimeToastDialog;
import com.evmeto.module.user.p.login.login2.NewLoginActivity;
import com.evmeto.module.user.p.login.login2.remember.RememberLogoutBean;
import com.evmeto.sdk.user.UserInfoManger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MultiAccountManager implements IMultiAccountProvider {
    /**
     * Every method passes its arguments to PatchProxy.proxy first; when the result has isSupport
     * set, the method returns that result, or just returns, and skips its own body.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Created lazily by addListener, so it stays null until the first listener is added;
     * removeListener and notifyAccountListChanged both handle null. Adding the same listener twice
     * keeps both entries, so it is called twice per change.
     */
    public List<IMultiAccountProvider.IAccountListStatusChangeListener> accountListStatusListeners;
    // 搞个变量，标记一下要不要做初次同步，第一次取列表的时候同步，只做一次即可
    public boolean pendingFirstSync = true;
    /**
     * Its dismiss() is called after a successful switch; the anonymous callback reaches it through
     * the static getBizContract accessor.
     */
    public final MultiAccountBizContract bizContract;

    /**
     * From construction on, this instance receives LoginSuccesMsgEvent on the main thread through
     * onEventMainThread.
     */
    public MultiAccountManager(MultiAccountBizContract bizContract) {
        this.bizContract = bizContract;
        // 监听登录成功的event
        EventBus.getDefault().register(this);
    }

    public static MultiAccountBizContract getBizContract(MultiAccountManager manager) {
        return manager.bizContract;
    }

    /**
     * Starts NewLoginActivity from whatever activity DYActivityManager reports as top; used both
     * to add an account and to log in again when a stored token can't be used.
     */
    private void openLoginPage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0e744dbf", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Activity activity = DYActivityManager.getInstance().getTopActivity();
        activity.startActivity(new Intent(activity, NewLoginActivity.class));
    }

    @Override
    public void addListener(IMultiAccountProvider.IAccountListStatusChangeListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, "48613ee5", new Class[]{IMultiAccountProvider.IAccountListStatusChangeListener.class}, Void.TYPE).isSupport) {
            return;
        }
        if (accountListStatusListeners == null) {
            accountListStatusListeners = new ArrayList<>();
        }
        accountListStatusListeners.add(listener);
    }

    @Override
    public void addAccount() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "62dd3754", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYLogSdk.error("[Multi-Account]", "[P]添加帐号 - start");
        if (!MultiAccountFuncSwitch.isFeatureEnabled()) {
            DYLogSdk.error("[Multi-Account]", "[P]添加帐号 - 功能不可用");
            return;
        }
        // isAccountLimitReached goes through getAccounts, so this call may also run the one-time
        // first sync that inserts the current user.
        if (isAccountLimitReached()) {
            // 已到上限
            DYLogSdk.error("[Multi-Account]", "[P]添加帐号 - 已达上限");
            return;
        }

        // 跳登录页
        DYLogSdk.error("[Multi-Account]", "[P]添加帐号 - 跳转登录页");
        openLoginPage();

        DYLogSdk.error("[Multi-Account]", "[P]添加帐号 - end");
    }

    @Override
    public boolean isFull() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "070dab4c", new Class[0], Boolean.TYPE);
        // Reports full only when the feature is on; with the switch off, the && skips the list
        // lookup entirely.
        return proxy.isSupport ? ((Boolean) proxy.result).booleanValue() : MultiAccountFuncSwitch.isFeatureEnabled() && isAccountLimitReached();
    }

    @Override
    public int getAccountLimit() {
        // The same literal five is repeated in isAccountLimitReached, onEventMainThread and
        // notifyAccountListChanged instead of being read from here, so changing the cap means
        // changing every occurrence.
        return 5;
    }

    private boolean isAccountLimitReached() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "957c3e8f", new Class[0], Boolean.TYPE);
        // Example: with five accounts stored, 5 >= 5 gives true, and addAccount stops before
        // opening the login page.
        return proxy.isSupport ? ((Boolean) proxy.result).booleanValue() : getAccounts().size() >= 5;
    }

    /**
     * Reads the now-current uid, nickname and avatar from UserBox and UserInfoManger; the event
     * object itself is never inspected.
     */
    public void onEventMainThread(LoginSuccesMsgEvent loginSuccesMsgEvent) {
        if (PatchProxy.proxy(new Object[]{loginSuccesMsgEvent}, this, patchRedirect, false, "6cdc89bc", new Class[]{LoginSuccesMsgEvent.class}, Void.TYPE).isSupport) {
            return;
        }
        DYLogSdk.error("xxxxx", "接受event");
        DYLogSdk.error("[Multi-Account]", "[P]when 登录成功" + UserBox.getInstance().getUid() + " - start");
        if (!MultiAccountFuncSwitch.isFeatureEnabled()) {
            DYLogSdk.error("[Multi-Account]", "[P]when 登录成功 - 功能不可用");
            return;
        }
        String uid = UserBox.getInstance().getUid();

        MultiAccountRepository multiAccountRepository = MultiAccountRepository.INSTANCE;
        // For a known account, display info is refreshed first and the account is then marked
        // active; listeners are notified, and the list saved, only if activation returned true.
        if (multiAccountRepository.uidInList(uid)) {
            // 是列表中的帐号，则自动切换到该账号，刷新头像和昵称信息
            DYLogSdk.error("[Multi-Account]", "[P]when 登录成功 - 是列表中的帐号，则自动切换到该账号，刷新头像和昵称信息");
            multiAccountRepository.updateAccountUserInfo(uid, UserBox.getInstance().getNickName(), UserInfoManger.getInstance().getAvatar());
            boolean activeAccount = multiAccountRepository.activeAccount(uid);
            if (activeAccount) {
                notifyAccountListChanged();
            }
        } else {
            AccountBean accountBean = new AccountBean(uid);
            accountBean.avatar = UserInfoManger.getInstance().getAvatar();
            accountBean.nickName = UserBox.getInstance().getNickName();
            // Below the cap, the new account goes to the head of the list and becomes the only
            // active entry.
            if (getAccounts().size() < 5) {
                // 未达上限，直接添加并选中
                DYLogSdk.error("[Multi-Account]", "[P]when 登录成功 - 未达上限，直接添加并选中" + accountBean);
                boolean addResult = multiAccountRepository.addAccount(accountBean);
                if (addResult && multiAccountRepository.activeAccount(uid)) {
                    notifyAccountListChanged();
                }
            } else {
                // 已达上限，将列表中最早的帐号移除，添加并选中当前帐号，showToast
                List<AccountBean> accountList = getAccounts();
                // Starts from index 0 and switches to any entry with a strictly smaller
                // createTime, so on ties the earlier entry in list order wins. Example:
                // createTimes 500, 300, 300, 400, 100 select the last entry (100).
                AccountBean firstAccount = accountList.get(0);
                // 找出列表中最早登录的帐号。
                for (AccountBean tempAccount : accountList) {
                    if (tempAccount.createTime < firstAccount.createTime) {
                        firstAccount = tempAccount;
                    }
                }
                DYLogSdk.error("[Multi-Account]", "[P]when 登录成功 - 已达上限, 将" + firstAccount + "替换为" + accountBean);
                boolean removeResult = multiAccountRepository.removeAccount(firstAccount.uid);
                // The three steps short-circuit: if removal fails nothing is added, and listeners
                // hear about the change only when all three succeed. The toast below is shown
                // whatever those results are.
                if (removeResult && multiAccountRepository.addAccount(accountBean) && multiAccountRepository.activeAccount(uid)) {
                    notifyAccountListChanged();
                }
                ToastUtils.show("帐号数已达上限，系统将自动替换掉最早帐号");
            }
        }
    }

    /**
     * Returns the repository's getAccountList result, or a new empty list when the feature is off.
     */
    @Override
    public List<AccountBean> getAccounts() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "43a16833", new Class[0], List.class);
        if (proxy.isSupport) {
            return (List) proxy.result;
        }
        if (!MultiAccountFuncSwitch.isFeatureEnabled()) {
            return new ArrayList();
        }
        // The flag is cleared before the sync work, so the sync runs at most once per manager even
        // if nobody is logged in at that moment; a later login is then handled only by
        // onEventMainThread.
        if (pendingFirstSync) {
            pendingFirstSync = false;
            // 理论上在添加一些额外处理，比如确保帐号数据中有当前帐号，等
            if (UserBox.getInstance().isLogin()) {
                String uid = UserBox.getInstance().getUid();
                String nickName = UserBox.getInstance().getNickName();
                String avatar = UserInfoManger.getInstance().getAvatar();
                if (MultiAccountRepository.INSTANCE.uidInList(uid)) {
                    MultiAccountRepository.INSTANCE.updateAccountUserInfo(uid, nickName, avatar);
                } else {
                    AccountBean accountBean = new AccountBean(uid);
                    accountBean.nickName = nickName;
                    accountBean.avatar = avatar;
                    // This path neither notifies listeners nor saves; the inserted entry reaches
                    // storage only on a later saveDataPersistently call.
                    MultiAccountRepository.INSTANCE.addAccount(accountBean);
                    MultiAccountRepository.INSTANCE.activeAccount(accountBean.uid);
                }
            }
        }
        return MultiAccountRepository.INSTANCE.getAccountList();
    }

    @Override
    public void removeListener(IMultiAccountProvider.IAccountListStatusChangeListener listener) {
        // Returns quietly when no listener was ever added; List.remove drops only the first
        // matching occurrence.
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, "0ce23ec2", new Class[]{IMultiAccountProvider.IAccountListStatusChangeListener.class}, Void.TYPE).isSupport || this.accountListStatusListeners == null) {
            return;
        }
        this.accountListStatusListeners.remove(listener);
    }

    @Override
    public boolean removeAccount(String uid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uid}, this, patchRedirect, false, "9091a065", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        DYLogSdk.error("[Multi-Account]", "[P]删除帐号-" + uid + " - start");
        if (!MultiAccountFuncSwitch.isFeatureEnabled()) {
            DYLogSdk.error("[Multi-Account]", "[P]删除帐号 - 功能不可用");
            return false;
        }
        // Fetched before removal so that its isActive flag can still be read after the entry is
        // gone from the repository.
        AccountBean account = MultiAccountRepository.INSTANCE.getAccount(uid);
        if (account == null) {
            DYLogSdk.error("[Multi-Account]", "[P]删除帐号 - Account is null");
            return false;
        } else if (MultiAccountRepository.INSTANCE.removeAccount(uid)) {
            notifyAccountListChanged();
            // Removing the active account opens IModuleUserProvider's rule dialog on the top
            // activity.
            if (account.isActive) {
                DYLogSdk.error("[Multi-Account]", "[P]删除帐号 - Account is active, logout ");
                Activity topActivity = DYActivityManager.getInstance().getTopActivity();
                DYRouter.getInstance().navigation(IModuleUserProvider.class).openRuleDialog(topActivity);
            }
            DYLogSdk.error("[Multi-Account]", "[P]删除帐号-" + uid + " - end");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void switchAccount(final String uid) {
        if (PatchProxy.proxy(new Object[]{uid}, this, patchRedirect, false, "e3b0374e", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DYLogSdk.error("[Multi-Account]", "[P]切换帐号-" + uid + " - start");
        if (!MultiAccountFuncSwitch.isFeatureEnabled()) {
            DYLogSdk.error("[Multi-Account]", "[P]切换帐号 - 功能不可用");
            return;
        }
        // Guards run in order: unknown uid, already active, then memoryAvailable() false. The last
        // case tells the user the login has expired and sends them to the login page instead.
        AccountBean accountBean = MultiAccountRepository.INSTANCE.getAccount(uid);
        if (accountBean == null) {
            DYLogSdk.error("[Multi-Account]", "[P]切换帐号 - Account is null");
            return;
        } else if (accountBean.isActive) {
            DYLogSdk.error("[Multi-Account]", "[P]切换帐号 - Account is already active");
            return;
        } else if (!accountBean.memoryAvailable()) {
            DYLogSdk.error("[Multi-Account]", "[P]切换帐号 - Account memory info error");
            ToastUtils.show(accountBean.nickName + " 登录信息已失效，请重新登录");
            openLoginPage();
            return;
        }
        // The stored memoryToken goes to the processor's switchAccount, and the callbacks below
        // report the outcome. They use the captured uid, which is why the parameter is final.
        new MultiAccountSwitchLoginProcessor(DYActivityManager.getInstance().getTopActivity(), new MultiAccountSwitchLoginProcessor.Callback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onLoginError(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, patchRedirect, false, "40feb909", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                DYLogSdk.error("[Multi-Account]", "[P]切换帐号-" + uid + " - 用户信息接口失败，code = " + code + ",msg = " + msg);
                // Only logs and shows the server message; the stored memory info is left as it is
                // on this path.
                ToastUtils.show(msg);
            }

            @Override
            public void onOtherError(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, patchRedirect, false, "1fddc577", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                DYLogSdk.error("[Multi-Account]", "[P]切换帐号-" + uid + " - 登录接口失败，code = " + code + ",msg = " + msg);
                // Code 31 shows BannedTimeToastDialog instead of a toast, skipped if the top
                // activity is finishing or destroyed. The listed codes set the account's memory
                // info to null and save at once; they and any other code then fall through to the
                // toast.
                switch (code) {
                    case 31:
                        Activity topActivity = DYActivityManager.getInstance().getTopActivity();
                        if (topActivity.isFinishing() || topActivity.isDestroyed()) {
                            return;
                        }
                        new BannedTimeToastDialog(topActivity, msg).show();
                        return;
                    case 110022:
                    case 120013:
                    case 130023:
                    case 130024:
                        // 记忆登录信息失效，清除
                        MultiAccountRepository.INSTANCE.updateAccountMemoryInfo(uid, null);
                        MultiAccountRepository.INSTANCE.saveDataPersistently();
                        break;
                }
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "042c32a6", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                DYLogSdk.error("[Multi-Account]", "[P]切换帐号-" + uid + " - 成功");
                // Only dismisses bizContract; this callback does not change the account list
                // itself.
                MultiAccountManager.getBizContract(MultiAccountManager.this).dismiss();
            }
        }).switchAccount(accountBean.memoryInfo.memoryToken);
    }

    /**
     * Static, so it needs no manager instance and touches only the repository singleton. It takes
     * the uid from UserInfoManger rather than UserBox and opens the rule dialog only when that uid
     * is listed.
     */
    public static void reLoginRememberedAccount() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "e93c1d94", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYLogSdk.error("[Multi-Account]", "[P]when getToken - start");
        if (!MultiAccountFuncSwitch.isFeatureEnabled()) {
            DYLogSdk.error("[Multi-Account]", "[P]when getToken - 功能不可用");
            return;
        }
        String uid = UserInfoManger.getInstance().getUid();
        if (!MultiAccountRepository.INSTANCE.uidInList(uid)) {
            DYLogSdk.error("[Multi-Account]", "[P]when getToken - 即将退出的用户不在列表中");
            return;
        }
        DYLogSdk.error("[Multi-Account]", "[P]when getToken - 记忆登出列表当前帐号，" + uid);
        Activity topActivity = DYActivityManager.getInstance().getTopActivity();
        DYRouter.getInstance().navigation(IModuleUserProvider.class).openRuleDialog(topActivity);
    }

    /**
     * Attaches logout memory info to an account already in the list and saves at once; for an
     * unlisted uid the update returns false and nothing is written.
     */
    public static void saveRememberInfo(String uid, RememberLogoutBean rememberLogoutBean) {
        if (PatchProxy.proxy(new Object[]{uid, rememberLogoutBean}, null, patchRedirect, true, "11fa685c", new Class[]{String.class, RememberLogoutBean.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!MultiAccountFuncSwitch.isFeatureEnabled()) {
            return;
        }
        boolean updateResult = MultiAccountRepository.INSTANCE.updateAccountMemoryInfo(uid, rememberLogoutBean);
        if (updateResult) {
            DYLogSdk.error("[Multi-Account]", "[P]保存记忆信息 - " + uid + "rememberInfo = " + rememberLogoutBean);
            MultiAccountRepository.INSTANCE.saveDataPersistently();
        }
    }

    /**
     * getAccounts yields a new ArrayList built by the repository, so a listener adding or removing
     * items does not change the stored list.
     */
    private void notifyAccountListChanged() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "11996953", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        List<AccountBean> accountList = getAccounts();
        // Example: after a sixth login replaces the oldest account the size is 5, so listeners
        // receive isAccountListFull = true.
        boolean isAccountListFull = accountList.size() >= 5;
        if (this.accountListStatusListeners != null) {
            for (IMultiAccountProvider.IAccountListStatusChangeListener listener : this.accountListStatusListeners) {
                listener.onAccountListChanged(accountList, isAccountListFull);
            }
        }
        // Each change reported to listeners is also written to DYKV here, after all listeners have
        // run.
        MultiAccountRepository.INSTANCE.saveDataPersistently();
    }
}

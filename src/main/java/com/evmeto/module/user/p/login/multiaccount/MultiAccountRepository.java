/*
 * Holds the account list in a single enum instance and persists it as one JSON array under a fixed
 * DYKV file and key. The list is loaded lazily by getAccountListInternal, which every other method
 * goes through, so after the first access it is never null. Mutating methods change memory only;
 * nothing reaches storage until saveDataPersistently serializes the whole list again. Reads return
 * clone() results, and getAccountList builds a new list, so callers change stored data only
 * through the update methods.
 */
package com.evmeto.module.user.p.login.multiaccount;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.module.user.p.login.login2.remember.RememberLogoutBean;
import com.evmeto.sdk.net.DYNetTime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public enum MultiAccountRepository {
    INSTANCE;
    public static final String LOCAL_FILENAME = "multi_account_data";
    public static final String LOCAL_KEY_ACCOUNT_LIST = "account_list";
    public static PatchRedirect patch$Redirect;
    /**
     * Null until first loaded; after that it is a non-null list in which addAccount puts the
     * newest entry first.
     */
    public List<AccountBean> mAccountList;

    MultiAccountRepository() {
    }

    private List<AccountBean> getAccountListInternal() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "dd4677ba", new Class[0], List.class);
        if (proxy.isSupport) {
            return (List) proxy.result;
        }
        // 首次访问时从本地读取，读取或解析失败则使用空列表
        if (mAccountList == null) {
            String json = DYKV.getInstance(LOCAL_FILENAME).getString(LOCAL_KEY_ACCOUNT_LIST);
            try {
                try {
                    mAccountList = JSON.parseArray(json, AccountBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mAccountList == null) {
                        mAccountList = new ArrayList();
                    }
                }
            } finally {
                // The finally block runs for every outcome, including parseArray yielding null for
                // a missing key, so the field always ends up as a non-null, possibly empty list.
                if (mAccountList == null) {
                    mAccountList = new ArrayList();
                }
            }
        }
        return mAccountList;
    }

    public boolean addAccount(AccountBean accountBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{accountBean}, this, patch$Redirect, false, "ef1b97df", new Class[]{AccountBean.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (accountBean == null) {
            return false;
        }
        // The clone() result is stored, not the caller's reference, and createTime is stamped with
        // server time in seconds; the manager's eviction compares these stamps.
        AccountBean copy = accountBean.clone();
        copy.createTime = DYNetTime.getServerTimeSeconds();
        // Inserting at index 0 keeps newest first. No duplicate-uid check happens here, so callers
        // test uidInList beforehand.
        getAccountListInternal().add(0, copy);
        return true;
    }

    public boolean removeAccount(String uid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uid}, this, patch$Redirect, false, "8a6cbf71", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        DYLogSdk.info("[Multi-Account]", "[M]移除uid = " + uid);
        Iterator<AccountBean> iterator = getAccountListInternal().iterator();
        while (iterator.hasNext()) {
            // TextUtils.equals treats two nulls as equal, so a null uid matches an entry whose uid
            // is null. Only the first match is removed.
            if (TextUtils.equals(uid, iterator.next().uid)) {
                iterator.remove();
                DYLogSdk.info("[Multi-Account]", "[M]移除完成, list = " + getAccountListInternal());
                return true;
            }
        }
        return false;
    }

    public boolean activeAccount(String uid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uid}, this, patch$Redirect, false, "9c7b2ad4", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        DYLogSdk.info("[Multi-Account]", "[M]激活uid = " + uid);
        // An unknown uid returns false before the loop, leaving the current active flags
        // untouched.
        if (!uidInList(uid)) {
            return false;
        }
        for (AccountBean accountBean : getAccountListInternal()) {
            // Sets true on matching entries and false on all others, so after success the given
            // uid is the only active one unless it appears more than once.
            accountBean.isActive = TextUtils.equals(uid, accountBean.uid);
        }
        DYLogSdk.info("[Multi-Account]", "[M]激活完成, list = " + getAccountListInternal());
        return true;
    }

    public boolean updateAccountMemoryInfo(String uid, RememberLogoutBean rememberLogoutBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uid, rememberLogoutBean}, this, patch$Redirect, false, "e309d3a0", new Class[]{String.class, RememberLogoutBean.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        DYLogSdk.info("[Multi-Account]", "[M]修改特定帐号的记忆信息 uid = " + uid);
        // A null bean clears the memory info; the manager does this when a switch reports one of
        // the listed error codes.
        if (!uidInList(uid)) {
            return false;
        }
        Iterator<AccountBean> it = getAccountListInternal().iterator();
        while (true) {
            if (!it.hasNext()) {
                return false;
            }
            AccountBean next = it.next();
            if (TextUtils.equals(next.uid, uid)) {
                // Only the first entry with this uid is updated; the change stays in memory until
                // saveDataPersistently.
                next.memoryInfo = rememberLogoutBean;
                return true;
            }
        }
    }

    public boolean updateAccountUserInfo(String uid, String nickName, String avatar) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uid, nickName, avatar}, this, patch$Redirect, false, "cf152fa4", new Class[]{String.class, String.class, String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        DYLogSdk.info("[Multi-Account]", "[M]修改特定帐号的记忆信息 uid = " + uid);
        if (!uidInList(uid)) {
            return false;
        }
        for (AccountBean accountBean : getAccountListInternal()) {
            if (TextUtils.equals(accountBean.uid, uid)) {
                accountBean.nickName = nickName;
                accountBean.avatar = avatar;
                return true;
            }
        }
        return false;
    }

    /**
     * Each call builds a new ArrayList of clone() results, so adding or removing on it never
     * reaches mAccountList.
     */
    public List<AccountBean> getAccountList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "ff340251", new Class[0], List.class);
        if (proxy.isSupport) {
            return (List) proxy.result;
        }
        ArrayList arrayList = new ArrayList();
        for (AccountBean accountBean : getAccountListInternal()) {
            arrayList.add(accountBean.clone());
        }
        DYLogSdk.info("[Multi-Account]", "[M]查询mAccountList ,返回 =" + arrayList);
        return arrayList;
    }

    public boolean uidInList(String uid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uid}, this, patch$Redirect, false, "861cecb0", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        for (AccountBean accountBean : getAccountListInternal()) {
            if (TextUtils.equals(accountBean.uid, uid)) {
                DYLogSdk.info("[Multi-Account]", "[M]查询uidInList, uid = " + uid + ",返回 " + accountBean);
                return true;
            }
        }
        return false;
    }

    @Nullable
    public AccountBean getAccount(String uid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uid}, this, patch$Redirect, false, "ede6f0de", new Class[]{String.class}, AccountBean.class);
        if (proxy.isSupport) {
            return (AccountBean) proxy.result;
        }
        for (AccountBean accountBean : getAccountListInternal()) {
            if (TextUtils.equals(accountBean.uid, uid)) {
                DYLogSdk.info("[Multi-Account]", "[M]查询uidInList, uid = " + uid + ",返回 " + accountBean);
                // Returns a clone() so the caller's reads do not depend on later changes to the
                // stored entry; a miss returns null.
                return accountBean.clone();
            }
        }
        DYLogSdk.info("[Multi-Account]", "[M]查询uidInList, uid = " + uid + ",返回 null");
        return null;
    }

    public void saveDataPersistently() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "0d56790e", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Serializes the entire in-memory list with fastjson and overwrites the previous value
        // under account_list.
        String json = JSON.toJSONString(getAccountListInternal());
        DYKV.getInstance(LOCAL_FILENAME).putString2(LOCAL_KEY_ACCOUNT_LIST, json);
        DYLogSdk.info("[Multi-Account]", "[M]保存数据 - " + getAccountListInternal());
    }
}

/*
 * Shows the identity card binding page. The MVP base loads card info through
 * IdentityCardPresenter, and showData maps the returned status string to either a read-only show
 * fragment or an edit fragment, placed in R.id.identity_fragment_view. editChangeListener is
 * created in initData and handed to each fragment, so a fragment shown before initData runs
 * receives null. The listener sends an edit request back to the edit page and turns a committed
 * edit into a locally built bean shown as submitted.
 */
package com.evmeto.module.user.p.login.identitycardbind.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.base.mvpextends.BaseMvpActivity;
import com.evmeto.module.base.mvpextends.BaseMvpFragment;
import com.evmeto.module.base.mvpextends.params.ActivityParams;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentCommitBean;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentityCardInfoBean;
import com.evmeto.module.user.p.login.identitycardbind.fragment.editfragment.IdCardEditFragment;
import com.evmeto.module.user.p.login.identitycardbind.fragment.showfragment.IdCardShowFragment;

/***
 * 实名制认证页
 */
public class IdentityCardActivity extends BaseMvpActivity<IdentityCardView, IdentityCardPresenter, IdentityCardInfoBean> implements IdentityCardView {

    public static PatchRedirect patchRedirect157;
    /**
     * Passed to every fragment that showStatusFragment builds, so both page types report back
     * through this one instance.
     */
    public IdentityEditChangeListener editChangeListener; // 编辑更改监听

    // 状态常量
    public static final String STATUS_EDITABLE = "0"; // 可编辑状态
    /**
     * All four statuses are compared as strings with equals, so a value such as "01" or " 1"
     * matches none of them and falls through to the edit page in showCardStatus.
     */
    public static final String STATUS_SUBMITTED = "1"; // 已提交/审核中
    public static final String STATUS_APPROVED = "2"; // 审核已通过
    public static final String STATUS_REJECTED = "3"; // 审核拒绝

    @Override
    public int getStatusViewId() {
        return R.id.identity_status_view;
    }

    /**
     * 生成实例
     */
    @NonNull
    @Override
    public IdentityCardPresenter requirePresenter() {
        // Delegates to newIdentityCardPresenter, which builds the presenter from the inherited
        // params field.
        return newIdentityCardPresenter();
    }

    @Override
    public int applyDarkStyle() {
        return R.layout.login_activity_identity_card_base_layout;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void showData(IdentityCardInfoBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect157, false, "883dc164", new Class[]{Object.class}, Void.TYPE).isSupport) {
            return;
        }
        // Data delivered by the base view goes straight to the status switch below.
        showCardStatus(data);
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect157, false, "66b7509b", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.initData();
        // The anonymous listener calls back into this activity through launchStatusFragment, so it
        // keeps a reference to the activity.
        editChangeListener = new IdentityEditChangeListener() {

            public static PatchRedirect patchRedirect;

            @Override
            public void onEditRequested() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "218d78e2", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // STATUS_EDITABLE with no bean makes showStatusFragment create a fresh
                // IdCardEditFragment, which is never given the bean.
                launchStatusFragment(IdentityCardActivity.this, STATUS_EDITABLE, null);
            }

            @Override
            public void onEditCommitted(IdentCommitBean bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "643df466", new Class[]{IdentCommitBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Copies the commit fields into a new bean flagged currentLocal and shows it as
                // submitted, with no call to the model.
                IdentityCardInfoBean builder = new IdentityCardInfoBean();
                builder.currentLocal = true;
                builder.photoFront = bean.photoFrontPath;
                builder.photoBack = bean.photoBackPath;
                builder.name = bean.name;
                builder.identNo = bean.identNo;
                builder.identAddr = bean.identAddr;
                builder.expireData = bean.expireData;
                launchStatusFragment(IdentityCardActivity.this, STATUS_SUBMITTED, builder);
            }
        };
    }

    @Override
    public ActivityParams createParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect157, false, "7977d80b", new Class[0], ActivityParams.class);
        if (result.isSupport) {
            return (ActivityParams) result.result;
        }
        return new ActivityParams.Builder().setEnabled(true).setUrlSet(true).setUrl("绑定身份证").build();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect157, false, "d022ac48", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @NonNull
    public IdentityCardPresenter newIdentityCardPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect157, false, "2fd7fabf", new Class[0], IdentityCardPresenter.class);
        if (result.isSupport) {
            return (IdentityCardPresenter) result.result;
        }
        return new IdentityCardPresenter(params);
    }

    public void onCardInfoReceived(IdentityCardInfoBean identityInfo) {
    }

    @Override
    public void appendData(IdentityCardInfoBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect157, false, "bfa58638", new Class[]{Object.class}, Void.TYPE).isSupport) {
            return;
        }
        // appendData ends in onCardInfoReceived, whose body is empty, so appended data leaves the
        // screen unchanged.
        onCardInfoReceived(data);
    }

    /**
     * 根据卡片状态跳转到对应的页面（编辑/显示）
     */
    public void showCardStatus(IdentityCardInfoBean cardInfo) {
        if (PatchProxy.proxy(new Object[]{cardInfo}, this, patchRedirect157, false, "26237679", new Class[]{IdentityCardInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // 检查卡片信息是否存在
        if (cardInfo == null) {
            // Returns without touching the fragment container; an empty status or an empty id
            // below does the same.
            return;
        }
        // 检查卡片状态是否有效
        if (TextUtils.isEmpty(cardInfo.status)) {
            return;
        }
        // 检查卡片ID是否有效
        if (TextUtils.isEmpty(cardInfo.id)) {
            return;
        }
        // 如果卡片ID大于0且状态为可编辑，显示提交状态页面
        if (DYNumberUtils.parseNumber(cardInfo.id) > 0 && cardInfo.status.equals(STATUS_EDITABLE)) {
            // A saved record (parsed id above zero) whose status is still editable is shown as
            // submitted. For example, id "12" with status "0" gives the show fragment, while id
            // "0" with status "0" fails this test and reaches the final else, the edit page.
            showStatusFragment(STATUS_SUBMITTED, cardInfo);
        }
        // 如果状态为已提交
        else if (cardInfo.status.equals(STATUS_SUBMITTED)) {
            showStatusFragment(STATUS_SUBMITTED, cardInfo);
        }
        // 如果状态为审核已通过
        else if (cardInfo.status.equals(STATUS_APPROVED)) {
            showStatusFragment(STATUS_APPROVED, cardInfo);
        }
        // 如果状态为审核被拒绝
        else if (cardInfo.status.equals(STATUS_REJECTED)) {
            showStatusFragment(STATUS_REJECTED, cardInfo);
        }
        // 兜底使用预编辑页面
        else {
            // Covers an editable status whose id is not above zero, and any status that matches no
            // constant.
            showStatusFragment(STATUS_EDITABLE, cardInfo);
        }
    }

    // 启动身份证卡状态Fragment
    public static void launchStatusFragment(IdentityCardActivity activity, String status, IdentityCardInfoBean cardInfo) {
        if (PatchProxy.proxy(new Object[]{activity, status, cardInfo}, null, patchRedirect157, true, "1395fa20", new Class[]{IdentityCardActivity.class, String.class, IdentityCardInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // Static entry point used by the listener; it runs the private showStatusFragment of the
        // given activity.
        activity.showStatusFragment(status, cardInfo);
    }

    // 显示对应状态的Fragment
    private void showStatusFragment(String status, IdentityCardInfoBean cardInfo) {
        if (PatchProxy.proxy(new Object[]{status, cardInfo}, this, patchRedirect157, false, "dbed0001", new Class[]{String.class, IdentityCardInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // 开启Fragment事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Submitted, approved and rejected all get an IdCardShowFragment built from the bean; any
        // other status gets a new IdCardEditFragment, which is never given the bean.
        BaseMvpFragment targetFragment;
        // 根据状态类型创建对应的Fragment
        if (status.equals(STATUS_SUBMITTED) || status.equals(STATUS_APPROVED) || status.equals(STATUS_REJECTED)) {
            // 显示状态Fragment
            targetFragment = IdCardShowFragment.newInstance(cardInfo);
            ((IdCardShowFragment)targetFragment).setEditChangeListener(editChangeListener);
        } else {
            // 编辑状态Fragment
            targetFragment = new IdCardEditFragment();
            ((IdCardEditFragment)targetFragment).setEditChangeListener(editChangeListener);
        }

        // 替换Fragment容器中的内容
        transaction.replace(R.id.identity_fragment_view, targetFragment);
        // replace removes whatever fragment held the container, so only one status page is shown
        // at a time; commit schedules the change rather than applying it at once.
        transaction.commit();
        // 设置Fragment可见性
        targetFragment.setUserVisibleHint(true);
    }

    public static void start(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect157, true, "061ec65f", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        context.startActivity(new Intent(context, IdentityCardActivity.class));
    }

    /**
     * Both fragments get the same instance: onEditRequested swaps in the edit page, and
     * onEditCommitted swaps in a submitted show page built from the commit bean.
     */
    public interface IdentityEditChangeListener {

        public static PatchRedirect patchRedirect = null;

        void onEditRequested();

        void onEditCommitted(IdentCommitBean bean);
    }
}

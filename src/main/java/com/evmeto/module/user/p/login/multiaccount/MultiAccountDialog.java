/*
 * Shows a popup pinned to the top of the window that lists up to five saved accounts, points an
 * arrow at a spot the caller gives, and passes add, switch and delete taps to a Callback. The
 * caller builds the dialog, sets the Callback, then calls showAt. showAt places the padding and
 * the arrow, pulls the list from the Callback and shows the window; plain show() only raises a
 * debug toast. MyAdapter reads the dialog's accounts field, so rows appear only after setAccounts
 * has run. A delete tap dismisses the dialog first, asks for confirmation only when the account is
 * the active one, and then asks the Callback to remove it.
 */
package com.evmeto.module.user.p.login.multiaccount;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.user.R;
import com.evmeto.sdk.crash.DYNewDebugException;

import java.util.List;

import tv.douyu.lib.ui.dialog.CMDialog;

/**
 * 多账号切换对话框
 */
public class MultiAccountDialog extends Dialog {

    /**
     * The owner supplies this through setCallback. Every handler that uses it checks for null, so
     * with no callback showAt leaves the list empty and the add, switch and delete taps do
     * nothing.
     */
    public interface Callback {
        /**
         * 多账号额度
         *
         * @return 账号数量
         */
        int getLimit();

        /**
         * 添加账号
         */
        void onAddAccount();

        /**
         * 切换账号
         *
         * @param uid UID
         */
        void onSwitchAccount(String uid);

        /**
         * 删除账号
         *
         * @param uid UID
         * @return true - 删除成功
         */
        boolean removeAccount(String uid);

        /**
         * 账号列表变化通知
         */
        void onAccountsChanged();

        /**
         * 获取已有的账号列表
         */
        List<AccountBean> getAccountList();
    }

    public static PatchRedirect patchRedirect;

    /**
     * Used to inflate layouts, resolve theme colours and load avatars, and passed to the
     * confirmation dialog builder.
     */
    private final Activity activity;

    private View rootView;
    private RecyclerView recyclerView;

    private MyAdapter adapter;
    /**
     * Rows read by MyAdapter. It is null until setAccounts runs, and after that it holds at most
     * five entries, possibly as a subList view backed by the caller's list.
     */
    private List<AccountBean> accounts;

    private TextView addAccountButton;
    private Callback callback;

    /**
     * The whole view tree is built here in the constructor, so setAccounts and showAt can use
     * rootView, adapter and addAccountButton straight away.
     */
    public MultiAccountDialog(@NonNull Activity context) {
        super(context, R.style.multi_dialog_style);
        activity = context;

        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // When PatchProxy reports isSupport, the call has been handled by the proxy and the
        // method's own body is skipped; the same guard opens every method below.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f8740ca4", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // The view is inflated with no parent, so the XML root's own layout params are dropped;
        // the window attributes set below decide the dialog's size instead.
        rootView = LayoutInflater.from(activity).inflate(R.layout.login_dialog_multi_account, null);
        // A tap anywhere on the root that no clickable child claims closes the dialog, including
        // the padded area above the arrow that showAt creates.
        rootView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "774a10a6", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                dismiss();
            }
        });
        setContentView(rootView);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();

            // Pinning the window to the top gives showAt's top padding a fixed reference edge;
            // 0.65 dims whatever lies behind the popup.
            window.setGravity(Gravity.TOP);
            window.setDimAmount(0.65f);

            // Full width with wrapped height lets the arrow's left margin line up with horizontal
            // positions measured across the whole width.
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(lp);
        }

        addAccountButton = rootView.findViewById(R.id.tv_add_account);
        addAccountButton.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "5b50b1b3", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (callback != null) {
                    callback.onAddAccount();
                }
            }
        });

        recyclerView = rootView.findViewById(R.id.recycler_view);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // Divider lines come from leaving gaps between rows and filling the list background with
        // the cutline colour, so the gaps show that colour.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static PatchRedirect patchRedirect;
            final int dividerSize = DYDensityUtils.dpToPx(0.5f);
            final int cutlineColor = BaseThemeUtils.getAttrColor(activity, R.attr.cutline_01);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, "7f1db7f2", new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.getItemOffsets(outRect, view, parent, state);

                // For example, with 3 rows total is 2: rows 0, 1 and 2 each get a 0.5dp gap above
                // them, and row 2 also gets one below, closing the list.
                final int total = state.getItemCount() - 1;
                final int index = parent.getChildLayoutPosition(view);
                // A negative position means the view has no layout position, for example while it
                // is being removed, so it gets no offsets.
                if (index < 0) {
                    return;
                }

                outRect.top = dividerSize;
                if (index == total) {
                    outRect.bottom = dividerSize;
                }
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{c, parent, state}, this, patchRedirect, false, "1dfa28d8", new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onDraw(c, parent, state);

                // This fills the whole RecyclerView canvas before the rows draw, so the colour
                // shows only through the gaps made in getItemOffsets.
                c.drawColor(cutlineColor);
            }
        });
    }

    /**
     * 显示在指定的箭头位置
     *
     * @param offset 偏移位置
     */
    public void showAt(Point offset) {
        if (PatchProxy.proxy(new Object[]{offset}, this, patchRedirect, false, "0581a3f9", new Class[]{Point.class}, Void.TYPE).isSupport) {
            return;
        }

        // Worked example: offset.y 200px, a 60px status bar and 6dp at density 3 (18px) give a top
        // padding of 158px, which pushes the arrow and list down to the anchor.
        int topPadding = offset.y - DYWindowUtils.getStatusBarResourceHeight() + DYDensityUtils.dpToPx(6.0f);
        rootView.setPadding(0, topPadding, 0, 0);

        ImageView arrowView = rootView.findViewById(R.id.top_arrow);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
        // Subtracting 7.5dp moves the arrow so that offset.x falls on its centre, assuming the
        // arrow is 15dp wide; at density 2 an offset.x of 300 gives a left margin of 285.
        lp.leftMargin = offset.x - DYDensityUtils.dpToPx(7.5f);
        arrowView.setLayoutParams(lp);

        arrowView.setImageResource(BaseThemeUtils.isDarkMode() ? R.drawable.login_multi_account_dialog_ic_arrow_dark : R.drawable.login_multi_account_dialog_ic_arrow);

        // The limit test compares the full list size, not the trimmed one: with a limit of 3 and 3
        // saved accounts, isLimit is true and the add button is hidden.
        if (callback != null) {
            List<AccountBean> accountBeans = callback.getAccountList();
            setAccounts(accountBeans, accountBeans.size() >= callback.getLimit());
        }

        // Any exception thrown while showing the window is printed and swallowed, so showAt does
        // not throw from this step.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    @Override
    public void show() {
        // super.show() is never called here, so the dialog only appears through showAt; this path
        // just raises the debug toast.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "03d38d04", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYNewDebugException.toast("帐号切换对话框应当使用自定义的show(Point offset)方法");
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 设置账号列表
     */
    public void setAccounts(List<AccountBean> accounts, boolean isLimit) {
        // accounts must not be null, because its size is read right away.
        if (PatchProxy.proxy(new Object[]{accounts, new Byte(isLimit ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f5375b90", new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // 最多显示 5 个账号
        if (accounts.size() > 5) {
            // subList returns a view backed by the caller's list rather than a copy, so later
            // structural changes to that list can affect the rows shown.
            this.accounts = accounts.subList(0, 5);
        } else {
            this.accounts = accounts;
        }
        adapter.notifyDataSetChanged();

        // 是否达到多账号额度限制
        addAccountButton.setVisibility(isLimit ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 账号删除二次确认对话框
     */
    private void showDeleteConfirm(AccountBean bean, Runnable onConfirm) {
        if (PatchProxy.proxy(new Object[]{bean, onConfirm}, this, patchRedirect, false, "d134eac9", new Class[]{AccountBean.class, Runnable.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only the active account gets a confirmation prompt, because its content says deleting it
        // also logs the user out.
        if (bean.isActive) {
            new CMDialog.Builder(activity)
                    .setContent("删除当前帐号同时会退出登录，确定要删除吗？")
                    .setLeftButton("取消", null)
                    .setRightButton("确定", new CMDialog.CMOnClickListener() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public boolean onClick(View v) {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "a37f901e", new Class[]{View.class}, Boolean.TYPE);
                            if (result.isSupport) {
                                return (Boolean) result.result;
                            }
                            onConfirm.run();
                            return false;
                        }
                    })
                    .build()
                    .show();
        } else {
            // Inactive accounts skip the prompt and go straight to removal.
            onConfirm.run();
        }
    }

    /**
     * Reads accounts from the outer dialog, and every row handler reports to the same callback
     * field.
     */
    public class MyAdapter extends RecyclerView.Adapter {
        public static PatchRedirect patchRedirect;

        private MyAdapter() {
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "cb5f9623", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            bindItem(((ViewHolder) holder), position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "e7ea20dc", new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            if (result.isSupport) {
                return (RecyclerView.ViewHolder) result.result;
            }
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "caa14846", new Class[0], Integer.TYPE);
            if (result.isSupport) {
                return (Integer) result.result;
            }
            // Returns 0 before the first setAccounts, so the list stays empty instead of failing.
            return accounts != null ? accounts.size() : 0;
        }

        public void bindItem(@NonNull ViewHolder holder, int position) {
            if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "598811a1", new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            // account is captured as final, so the click handlers set below act on the account
            // bound at this position even after the holder is rebound.
            final AccountBean account = accounts.get(position);

            ViewHolder.getCheckView(holder).setImageResource(BaseThemeUtils.isDarkMode() ? R.drawable.login_multi_account_iv_check_dark : R.drawable.login_multi_account_iv_check);
            // The check mark marks the active account. INVISIBLE keeps the row layout the same
            // whether or not it is shown.
            ViewHolder.getCheckView(holder).setVisibility(account.isActive ? View.VISIBLE : View.INVISIBLE);

            DYImageLoader.getInstance().loadUrlIntoImageView(activity, ViewHolder.getAvatarView(holder), account.avatar);

            ViewHolder.getNicknameView(holder).setText(account.nickName);

            // Each bind replaces the previous listener, so a recycled holder never keeps a handler
            // from an older row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "8a0c51f8", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (callback != null) {
                        callback.onSwitchAccount(account.uid);
                    }
                }
            });

            ViewHolder.getDeleteView(holder).setImageResource(BaseThemeUtils.isDarkMode() ? R.drawable.login_multi_account_iv_delete_dark : R.drawable.login_multi_account_iv_delete);
            ViewHolder.getDeleteView(holder).setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "b2b5032a", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The popup is dismissed before the confirmation appears, so the two dialogs
                    // never stack. It stays closed even if the user cancels.
                    dismiss();

                    showDeleteConfirm(account, new Runnable() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9f2e6f2b", new Class[0], Void.TYPE).isSupport) {
                                return;
                            }
                            // The success toast appears only when removeAccount returns true; a
                            // false result gives no feedback here.
                            if (callback != null) {
                                if (callback.removeAccount(account.uid)) {
                                    ToastUtils.showToast("删除成功");
                                }
                            }
                        }
                    });
                }
            });
        }

        @NonNull
        public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            // This uses the same proxy key as onCreateViewHolder but declares ViewHolder as its
            // return type.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "e7ea20dc", new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
            if (result.isSupport) {
                return (ViewHolder) result.result;
            }
            return new ViewHolder(
                    LayoutInflater.from(activity).inflate(R.layout.login_dialog_multi_account_item, parent, false)
            );
        }
    }

    /**
     * Caches the four row views found once per inflated item, so bindItem does not repeat
     * findViewById on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public static PatchRedirect patchRedirect;
        private final ImageView checkView;
        private final DYImageView avatarView;
        private final TextView nicknameView;
        private final ImageView deleteView;

        public ViewHolder(View itemView) {
            super(itemView);
            checkView = itemView.findViewById(R.id.iv_check);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            deleteView = itemView.findViewById(R.id.iv_delete);
        }

        static ImageView getCheckView(ViewHolder viewHolder) {
            return viewHolder.checkView;
        }

        static DYImageView getAvatarView(ViewHolder viewHolder) {
            return viewHolder.avatarView;
        }

        static TextView getNicknameView(ViewHolder viewHolder) {
            return viewHolder.nicknameView;
        }

        static ImageView getDeleteView(ViewHolder viewHolder) {
            return viewHolder.deleteView;
        }
    }
}

/*
 * Lists the scope entries of an AuthStateBean in a RecyclerView, optionally led by a header row
 * with the user's avatar and nickname. When userInfo is present, the header takes position 0 and
 * every scope entry shifts down one. So getItemCount adds one row, and onBindViewHolder reads
 * entry position - 1. Without userInfo, positions map straight to entries. getItemViewType and
 * onCreateViewHolder turn that choice into header or content holders through the ITEM_TYPE
 * ordinals.
 */
package com.evmeto.module.user.p.login.socialauth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.socialauth.bean.AuthStateBean;
import com.facebook.drawee.view.SimpleDraweeView;

public class SocialUnauthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static PatchRedirect patchRedirect;


    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Set once. A null state, or one with neither userInfo nor a scope list, yields an empty list.
     */
    public final AuthStateBean authState;

    public SocialUnauthAdapter(Context context, AuthStateBean response) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.authState = response;
    }

    @Override
    public int getItemCount() {
        // When isSupport is set, the proxy's integer replaces the count computed below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "67d97db7", new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        } else if (authState == null) {
            return 0;
        } else if (authState.userInfo != null && authState.scope == null) {
            return 1;
        } else if (authState.userInfo != null && authState.scope != null && authState.scope.list == null) {
            return 1;
        } else if (authState.userInfo != null && authState.scope != null && authState.scope.list != null) {
            // userInfo plus a list of 3 entries gives 4 rows: the header at 0 and the entries at 1
            // to 3.
            return authState.scope.list.size() + 1;
        } else if (authState.userInfo == null && authState.scope != null && authState.scope.list != null) {
            // Without userInfo the list fills every row, so 3 entries give 3 rows; the final else,
            // with no userInfo and no list, gives 0.
            return authState.scope.list.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, "3361a815", new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        } else {
            // Positions here are below getItemCount, which is 0 for a null state, so authState is
            // set when this runs.
            if (position == 0) {
                //第一个item，有用户信息时为头部
                if (authState.userInfo != null) {
                    // The header ordinal 0 and the content ordinal 1 are the view-type integers
                    // that onCreateViewHolder switches on.
                    return ITEM_TYPE.ITEM_HEADER.ordinal();
                } else {
                    return ITEM_TYPE.ITEM_CONTENT.ordinal();
                }
            } else {
                return ITEM_TYPE.ITEM_CONTENT.ordinal();
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "9803de9a", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // The tag is set to the position before any data check, so it is present even when
            // authState is null.
            headerViewHolder.itemView.setTag(position);
            if (authState == null) {
                return;
            } else if (authState.userInfo != null) {
                headerViewHolder.getAvatar().setImageURI(authState.userInfo.icon);
                headerViewHolder.getNickname().setText(DYStrUtils.formatText(authState.userInfo.nickname));
            }

        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            contentViewHolder.itemView.setTag(position);
            // Without userInfo, the position indexes the list directly, and the size check keeps
            // get in range: with 2 entries, positions 0 and 1 are bound.
            if (authState != null && authState.userInfo == null && authState.scope != null && authState.scope.list != null && !authState.scope.list.isEmpty() && authState.scope.list.size() > position) {
                //没有用户信息
                AuthStateBean.Scope.ListEntity listEntity = authState.scope.list.get(position);
                contentViewHolder.getContentText().setText(DYStrUtils.formatText(listEntity.title));
            }
            // With userInfo, row position maps to entry position - 1: with entries [A, B], rows 1
            // and 2 show A and B. The userInfo tests make exactly one of these two blocks eligible
            // for a given state.
            if (authState != null && authState.userInfo != null && authState.scope != null && authState.scope.list != null && !authState.scope.list.isEmpty() && authState.scope.list.size() > position - 1) {
                //有用户信息，第一个item为头部
                AuthStateBean.Scope.ListEntity listEntity = authState.scope.list.get(position - 1);
                contentViewHolder.getContentText().setText(DYStrUtils.formatText(listEntity.title));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "6075e35e", new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupport) {
            return (RecyclerView.ViewHolder) result.result;
        } else {
            if (viewType == ITEM_TYPE.ITEM_HEADER.ordinal()) {
                // Any type other than the header ordinal gets the content layout. Both are
                // inflated with attachToRoot false so RecyclerView attaches them itself.
                return new HeaderViewHolder(inflater.inflate(R.layout.login_view_social_unauth_header, parent, false));
            } else {
                return new ContentViewHolder(inflater.inflate(R.layout.login_view_social_unauth_content, parent, false));
            }

        }
    }

    /**
     * Finds the avatar and nickname views once per inflated header and reuses them on every bind.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public static PatchRedirect patchRedirect;

        public final SimpleDraweeView avatar;
        public final TextView nickname;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.sdv_social_unauth_avatar);
            nickname = itemView.findViewById(R.id.tv_social_unauth_nickname);
        }

        public SimpleDraweeView getAvatar() {
            return avatar;
        }

        public TextView getNickname() {
            return nickname;
        }
    }

    /**
     * Caches the single text view that onBindViewHolder fills with a scope entry's formatted
     * title.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public static PatchRedirect patchRedirect;

        public final TextView contentText;


        public ContentViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.txt_social_content);
        }

        public TextView getContentText() {
            return contentText;
        }
    }

    /**
     * The declaration order fixes the ordinals used as view types, so ITEM_HEADER must stay first
     * for the header checks to match 0.
     */
    public enum ITEM_TYPE {
        ITEM_HEADER, ITEM_CONTENT;

        public static PatchRedirect patchRedirect;
    }
}

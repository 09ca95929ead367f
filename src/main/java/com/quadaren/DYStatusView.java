/*
 * FrameLayout that shows one of three page states, loading, empty or error, inside a container
 * inflated from layout_status_view_new at construction. Empty and error content live in ViewStubs
 * inflated once, on the first showEmpty or showError, choosing full or half layouts from the
 * show_in_half attribute, while loading content is rebuilt into loading_view_fl on every
 * showLoading. Each show call makes this view visible and hides the other states; the hide methods
 * set the whole view GONE. Icon, text and listener setters store into fields and also update live
 * views if present, whereas background colors are read only when a state's view is built. Button
 * clicks go to the static clickErrorPage hook or to errorListener.onRetry.
 */
package com.quadaren;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.scan.DYScanApi;
import com.evmeto.lib.utils.DYNetUtils;
import com.quadaren.emptylayout.R;

@DYScanApi
public class DYStatusView extends FrameLayout implements View.OnClickListener, IStatusView {

    public static PatchRedirect patchRedirect4;

    /**
     * 自定义页面点击事件接口
     */
    public interface IClickErrorPage {
        PatchRedirect patchRedirect = null;

        /**
         * Receives the networkOk value sampled at the last showError, not a fresh check.
         */
        void onMoreClick(boolean isNetworkOk);
    }

    public ErrorEventListener errorListener;
    public View errorView;
    public TextView errorTip;
    public TextView errorMoreButton;
    public ImageView errorIcon;

    public FrameLayout loadingContainer;
    public ImageView loadingImage;
    public ImageView emptyIcon;
    public TextView emptyMessage;
    public CharSequence emptyText;
    public View.OnClickListener emptyClickListener;

    /**
     * Stays true until showError samples DYNetUtils.isConnected().
     */
    public boolean networkOk = true;
    public boolean errorIconVisible = true;
    /**
     * Read only when customLoadingLayout is true; setLoadingLayout sets both together.
     */
    public int loadingLayoutRes = -1;
    public boolean customLoadingLayout = false;
    /**
     * Static, so one handler is shared by every instance and the last assignment wins.
     */
    public static IClickErrorPage clickErrorPage;
    public boolean channelEmptyStyle = false;
    public boolean channelErrorStyle = false;
    public boolean channelLoadingStyle = false;
    public int emptyStrRes;
    public int emptyIconRes;
    public View emptyView;
    public boolean loadingBgSet;
    /**
     * -1 as an ARGB int is opaque white, but each color is applied only when its matching BgSet
     * flag is true.
     */
    public int loadingBgColor = -1;
    public boolean errorBgSet;
    public int errorBgColor = -1;
    public boolean emptyBgSet;
    public int emptyBgColor = -1;
    public boolean showInHalf;

    /**
     * Pixel sizes from attributes; 0 (unset) keeps the size given by the layout.
     */
    public int emptyImgWidth;
    public int loadingImgWidth;
    public int errorImgWidth;

    /**
     * The base getters choose by the channel flags; callers pick the full or half variant from
     * showInHalf.
     */
    public int getDefaultEmptyIcon() {
        return channelEmptyStyle ? R.drawable.icon_empty_new : R.drawable.icon_empty;
    }

    public int getEmptyLayoutId() {
        return channelEmptyStyle ? R.layout.channel_view_empty : R.layout.view_empty;
    }

    public int getDefaultErrorIcon() {
        return channelErrorStyle ? R.drawable.icon_error_new : R.drawable.icon_empty;
    }

    public int getErrorLayoutId() {
        return channelErrorStyle ? R.layout.channel_view_error : R.layout.view_error;
    }

    public int getDefaultLoadingAnim() {
        return channelLoadingStyle ? R.drawable.channel_load_anim : R.drawable.load_anim;
    }

    public int getLoadingLayoutId() {
        return channelLoadingStyle ? R.layout.channel_view_loading : R.layout.view_loading;
    }

    public int getHalfEmptyLayoutId() {
        return channelEmptyStyle ? R.layout.channel_view_empty_half : R.layout.view_empty_half;
    }

    public int getHalfErrorLayoutId() {
        return channelErrorStyle ? R.layout.channel_view_error_half : R.layout.view_error_half;
    }

    public int getHalfLoadingLayoutId() {
        return channelLoadingStyle ? R.layout.channel_view_loading_half : R.layout.view_loading_half;
    }

    public DYStatusView(Context context) {
        this(context, null);
    }

    public DYStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so attributes are read and the container inflated once
     * per instance.
     */
    public DYStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DYStatusView, defStyleAttr, defStyleAttr);
        showInHalf = typedArray.getBoolean(R.styleable.DYStatusView_show_in_half, false);

        // getDimension returns pixels as a float and the cast truncates, e.g. 48.7 becomes 48.
        emptyImgWidth = (int) typedArray.getDimension(R.styleable.DYStatusView_empty_img_width, 0);
        loadingImgWidth = (int) typedArray.getDimension(R.styleable.DYStatusView_loading_img_width, 0);
        errorImgWidth = (int) typedArray.getDimension(R.styleable.DYStatusView_error_img_width, 0);
        typedArray.recycle();

        // Attached to this view, so the stubs and loading_view_fl become its children and can be
        // found with findViewById.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_status_view_new, this);

    }

    private void inflateEmptyView() {
        // The stub is found only before inflation, because inflate replaces it in the hierarchy;
        // callers therefore guard with emptyView == null.
        ViewStub vs = findViewById(R.id.empty_view);
        vs.setLayoutResource(showInHalf ? getHalfEmptyLayoutId() : getEmptyLayoutId());
        emptyView = vs.inflate();
        emptyIcon = findViewById(R.id.empty_icon);
        emptyMessage = findViewById(R.id.textViewMessage);
        TextView retryButton = findViewById(R.id.buttonEmpty);
        if (retryButton != null) {
            retryButton.setVisibility(View.GONE);
        }
        // A string resource from setEmptyContent wins over text from setEmptyStr; with neither,
        // the layout's own text stays.
        if (emptyStrRes != 0) {
            emptyMessage.setText(emptyStrRes);
        } else if (emptyText != null) {
            emptyMessage.setText(emptyText);
        }
        if (emptyClickListener != null) {
            emptyMessage.setOnClickListener(emptyClickListener);
        }
        updateEmptyIcon();
        // Background colors take effect only here, so setting one after the first showEmpty does
        // not change the existing view.
        if (emptyBgSet) {
            View mEmptyLayerout = findViewById(R.id.empty_layout);
            mEmptyLayerout.setBackgroundColor(emptyBgColor);
        }
    }

    private void inflateErrorView() {
        ViewStub vs = findViewById(R.id.error_view);
        vs.setLayoutResource(showInHalf ? getHalfErrorLayoutId() : getErrorLayoutId());
        errorView = vs.inflate();
        errorIcon = findViewById(R.id.empty_layout_empty_icon_iv);
        if (errorIcon != null) {
            errorIcon.setVisibility(errorIconVisible ? VISIBLE : GONE);
            errorIcon.setImageResource(errorIconVisible ? getDefaultErrorIcon() : android.R.color.transparent);
            if (errorImgWidth > 0) {
                setViewSize(errorIcon, errorImgWidth);
            }
        }
        // Unlike the icon, buttonMore and buttonError are dereferenced without a null check, so
        // every error layout must contain both.
        View mMoreButton = findViewById(R.id.buttonMore);
        mMoreButton.setOnClickListener(this);
        View mErrorButton = findViewById(R.id.buttonError);
        mErrorButton.setOnClickListener(this);
        if (errorBgSet) {
            View mErrorLayout = findViewById(R.id.error_layout);
            mErrorLayout.setBackgroundColor(errorBgColor);
        }
    }

    private void inflateLoadingView() {
        // Clearing first means repeated showLoading calls never stack layouts in the container.
        clearContent();
        if (!customLoadingLayout) {
            // With attachToRoot true, inflate returns loadingContainer itself, so the lookups
            // below search its new children.
            View layoutView = LayoutInflater.from(getContext()).inflate(showInHalf ? getHalfLoadingLayoutId() : getLoadingLayoutId(), loadingContainer, true);
            loadingImage = layoutView.findViewById(R.id.imageViewLoading);
            if (loadingImgWidth > 0) {
                setViewSize(loadingImage, loadingImgWidth);
            }
            loadingImage.setImageResource(getDefaultLoadingAnim());
            // The cast requires the loading drawable to be an AnimationDrawable; any other
            // drawable type throws ClassCastException.
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
            animationDrawable.start();
            if (loadingBgSet) {
                View mLoadingLayout = layoutView.findViewById(R.id.load_layout);
                mLoadingLayout.setBackgroundColor(loadingBgColor);
            }
        } else {
            // A custom layout gets no animation start, size or background handling.
            LayoutInflater.from(getContext()).inflate(loadingLayoutRes, loadingContainer, true);
        }
    }

    /**
     * Called by each show method and by hide, so loading content never lingers after switching
     * state; setting resource 0 drops the image's drawable.
     */
    private void clearContent() {
        if (loadingImage != null) {
            loadingImage.clearAnimation();
            loadingImage.setImageResource(0);
        }
        if (loadingContainer != null && loadingContainer.getChildCount() > 0) {
            loadingContainer.removeAllViews();
        }
    }

    private void updateEmptyIcon() {
        // 0 means no custom icon, falling back to the style default.
        if (emptyIconRes != 0) {
            emptyIcon.setImageResource(emptyIconRes);
        } else {
            emptyIcon.setImageResource(getDefaultEmptyIcon());
        }
        if (emptyImgWidth > 0) {
            setViewSize(emptyIcon, emptyImgWidth);
        }
    }

    @Override
    public void showLoading() {
        setVisibility(VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        // Looked up lazily and cached for later calls.
        if (loadingContainer == null) {
            loadingContainer = findViewById(R.id.loading_view_fl);
        }
        inflateLoadingView();
    }

    @Override
    public void showEmpty() {
        setVisibility(VISIBLE);
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        clearContent();
        if (emptyView == null) {
            inflateEmptyView();
        }
        // Re-applied on every show so an icon blanked by hideEmpty comes back.
        updateEmptyIcon();
        emptyView.setVisibility(VISIBLE);
    }

    @Override
    public void showError() {
        setVisibility(VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        clearContent();
        if (errorView == null) {
            inflateErrorView();
        }
        // Re-set each call because hideError blanks it to transparent.
        errorIcon.setImageResource(getDefaultErrorIcon());
        errorView.setVisibility(VISIBLE);
        if (errorTip == null) {
            errorTip = errorView.findViewById(R.id.empty_view_error_tip_tv);
        }
        // Sampled on each showError and kept in networkOk for the more-button callback.
        networkOk = DYNetUtils.isConnected();
        if (errorTip != null) {
            if (channelErrorStyle) {
                errorTip.setText(networkOk ? "网络异常，请检查你的网络设置" : "未连接网络，请检查你的网络设置");
            } else {
                // Example: disconnected in the non-channel style gives
                // empty_view_network_is_unavailable as the tip and empty_view_net_unavailable_more
                // as the button text.
                errorTip.setText(networkOk ? R.string.empty_view_114_tip : R.string.empty_view_network_is_unavailable);
            }
        }
        if (errorMoreButton == null) {
            errorMoreButton = errorView.findViewById(R.id.buttonMore);
        }
        if (errorMoreButton != null) {
            if (channelErrorStyle) {
                errorMoreButton.setText(R.string.empty_view_net_unavailable_more);
            } else {
                errorMoreButton.setText(networkOk ? R.string.empty_view_114_more : R.string.empty_view_net_unavailable_more);
            }
        }
    }

    @Override
    public void hideError() {
        // Hides the whole view, not just the error state, and keeps errorView for reuse.
        setVisibility(GONE);
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        if (errorIcon != null) {
            errorIcon.setImageResource(android.R.color.transparent);
        }
    }

    @Override
    public void hideEmpty() {
        setVisibility(GONE);
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        if (emptyIcon != null) {
            emptyIcon.setImageResource(android.R.color.transparent);
        }
    }

    @Override
    public void hide() {
        setVisibility(GONE);
        clearContent();
    }

    /**
     * These flags only affect views built afterwards; an inflated empty or error stub keeps its
     * layout, while loading picks its layout on each showLoading.
     */
    public void enableChannelErrorStyle() {
        channelErrorStyle = true;
    }

    public void enableChannelEmptyStyle() {
        channelEmptyStyle = true;
    }

    public void enableChannelLoadingStyle() {
        channelLoadingStyle = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buttonMore) {
            if (clickErrorPage != null) {
                clickErrorPage.onMoreClick(networkOk);
            }
        } else if (id == R.id.buttonError) {
            // Hiding happens before onRetry, so a listener that calls showLoading or showError is
            // not undone afterwards.
            hideError();
            if (errorListener != null) {
                errorListener.onRetry();
            }
        }
    }

    /**
     * Only records the color for all three states; loading applies it on each showLoading, empty
     * and error only on their first inflation.
     */
    public void setAllStatusLayoutBackgroundColor(int color) {
        setLoadingLayoutBackgroundColor(color);
        setErrorLayoutBackgroundColor(color);
        setEmptyLayoutBackgroundColor(color);
    }

    public void setEmptyIcon(int resId) {
        emptyIconRes = resId;
        if (emptyIcon != null) {
            emptyIcon.setImageResource(resId);
        }
    }

    public void setEmptyLayoutBackgroundColor(int color) {
        this.emptyBgSet = true;
        this.emptyBgColor = color;
    }

    public void setEmptyStr(CharSequence emptyStr) {
        emptyText = emptyStr;
        if (emptyMessage != null) {
            emptyMessage.setText(emptyStr);
        }
    }

    public void setEmptyStrClickListener(OnClickListener listener) {
        emptyClickListener = listener;
        if (emptyMessage != null) {
            emptyMessage.setOnClickListener(emptyClickListener);
        }
    }

    /**
     * Changes visibility only; the drawable choice in inflateErrorView reads this flag just once,
     * at first inflation.
     */
    public void setErrorIconVisiable(boolean visiable) {
        errorIconVisible = visiable;
        if (errorIcon != null) {
            errorIcon.setVisibility(visiable ? VISIBLE : GONE);
        }
    }

    public void setErrorLayoutBackgroundColor(int color) {
        this.errorBgSet = true;
        this.errorBgColor = color;
    }

    @Override
    public void setErrorListener(ErrorEventListener errorEventListener) {
        this.errorListener = errorEventListener;
    }

    public void setLoadingLayout(int resId) {
        // Non-positive ids are ignored, and nothing resets customLoadingLayout to false once set.
        if (resId > 0) {
            customLoadingLayout = true;
            loadingLayoutRes = resId;
        }
    }

    public void setLoadingLayoutBackgroundColor(int color) {
        this.loadingBgSet = true;
        this.loadingBgColor = color;
    }

    /**
     * A 0 iconRes or strRes makes later builds fall back: updateEmptyIcon uses the default icon,
     * and inflateEmptyView lets setEmptyStr text show.
     */
    public void setEmptyContent(int strRes, int iconRes) {
        emptyIconRes = iconRes;
        emptyStrRes = strRes;
        if (emptyIcon != null) {
            emptyIcon.setImageResource(iconRes);
        }
        if (emptyMessage != null) {
            emptyMessage.setText(strRes);
        }
    }

    /**
     * Width and height get the same pixel size, so the view becomes square; it must already have
     * layout params, as inflated children do.
     */
    private void setViewSize(View view, int size) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = size;
        lp.height = size;
        view.invalidate();
    }

    public interface ErrorEventListener {
        PatchRedirect patchRedirect = null;

        void onRetry();
    }
}
